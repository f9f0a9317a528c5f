/*
 * Shows the avatars of the users in a live room in a RecyclerView. The list starts empty and
 * changes only through `addItem`, `removeItem` and `updateList`, and each of these issues its
 * matching RecyclerView notification. Each holder stores its current `UserInfo` as the row tag. A
 * tap sends that user, the context, the listener and the room id to `listener.openDialog`. `isAdd`
 * lets callers check a position against the current size and a limit of 20 entries.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;

import java.util.ArrayList;

public class UserListLiveTranAdapter extends RecyclerView.Adapter<UserListLiveTranAdapter.ViewHolder> {
	private final LivingListener listener;
	private Context context;
	private ArrayList<UserInfo> userList;
	private final String room_id;

	public UserListLiveTranAdapter(Context context, String room_id, LivingListener listener) {
		this.context = context;
		this.room_id = room_id;
		this.userList = new ArrayList<>();
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_list_live_tran_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final UserInfo userInfo = userList.get(position);
		holder.bindData(userInfo);
	}

	@Override
	public int getItemCount() {
		return userList != null ? userList.size() : 0;
	}

	/**
	 * This method takes no data and only redraws the current list.
	 */
	public void setUserList() {
		notifyDataSetChanged();
	}

	public void removeItem(UserInfo item) {
		// `indexOf` matches by `equals`. An item that is not in the list gives -1, and nothing
		// changes.
		int index = userList.indexOf(item);
		if (index < userList.size() && index >= 0) {
			//移除item
			userList.remove(index);
			notifyItemRemoved(index);
			//更新数据
			if (index != userList.size()) {
				// The rows after the removed one change position, so their range is rebound. For
				// example, removing index 2 from 5 items leaves 4 items, giving range (2, 2). This
				// is skipped when the last row was removed.
				notifyItemRangeChanged(index, userList.size() - index);
			}
		}
	}

	public void addItem(int position, UserInfo userInfo) {
		// A position inside the list inserts there, and any other position, including one equal to
		// the size or a negative one, appends.
		if (position >= 0 && position < userList.size()) {
			userList.add(position, userInfo);
			// `indexOf` returns the first equal element, so it can point before `position` if an
			// equal user is already listed.
			int index = userList.indexOf(userInfo);
			notifyItemInserted(index);
			notifyItemRangeChanged(position, userList.size() - position);
		} else {
			userList.add(userInfo);
			int index = userList.indexOf(userInfo);
			notifyItemInserted(index);
		}
	}

	public void updateList(boolean isFooter, ArrayList<UserInfo> list) {
		if (isFooter) {
			// For a footer load, incoming users already present are dropped from the caller's
			// list, and the rest are appended in order.
			list.removeAll(userList);
			userList.addAll(list);
		} else {
			// Otherwise, existing copies of the incoming users are removed and the whole incoming
			// list is placed at the front.
			userList.removeAll(list);
			userList.addAll(0, list);
		}
		notifyDataSetChanged();
	}

	public boolean isAdd(int position) {
		// This returns true for a position inside the list, or whenever the list holds at most 20
		// users. For example, with 25 users and position 30 it returns false, and with 20 users
		// and position 30 it returns true.
		if ((position >= 0 && position < userList.size()) || userList.size() <= 20) {
			return true;
		} else {
			return false;
		}

	}

	public interface ListBottomInterface {
		void isListBottom();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private View itemView;
		private CircleImageView civHead;

		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			// The holder registers itself as the click handler once, at creation, and later binds
			// only change the tag.
			itemView.setOnClickListener(this);
			civHead = (CircleImageView) itemView.findViewById(R.id.civ_head_user_list_item);
		}

		public void bindData(UserInfo userInfo) {
			// The tag is updated on every bind, including a null user, so a click always uses the
			// latest binding.
			itemView.setTag(userInfo);
			if (userInfo != null) {
				civHead.setLevel(userInfo.level);
				HttpBetter.applyShowImage(userInfo.avatar_url + "@80w", R.drawable.default_icon, civHead);
			}
		}

		@Override
		public void onClick(View v) {
			listener.openDialog(context, (UserInfo) itemView.getTag(), listener, room_id);
		}
	}
}
