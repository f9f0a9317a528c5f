/*
 * Shows the user's private message groups as a paged list of 20 per request, and only the first
 * page can be filled from the HTTP cache. The toolbar action asks for confirmation, then zeroes
 * every unread count on screen and posts a request to ignore unread messages on the server.
 * Deleting a group posts its id and then either reloads the list or removes the row locally,
 * depending on the group type. Leaving the screen sends a websocket request for the new unread
 * total.
 */
package com.obvanix.app.account.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.adapter.BetterAdapter;
import com.obvanix.app.account.adapter.MessageAdapter;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.base.BaseListActivity;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.SendSocketBean.UserGetMsgNewTotal;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.listener.ItemListener;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class PrivateMessageActivity extends BaseListActivity implements OnFragmentInteractionListener
{
	/**
	 * Assigned only when the base class calls getAdapter, so ignoreRead and ignoreAllMessage both
	 * check it for null before use.
	 */
	private MessageAdapter adapter;

	@Override
	protected int getDividerHeight()
	{
		return 1;
	}

	@Override
	protected void initLoading()
	{
		MobclickAgent.onEvent(this, "PAGE_PRIVATE");
		setTitle("我的私信");
		showHideRight(true, "忽略未读", 0, new ItemListener()
		{
			@Override
			public void onSelectItems(int position)
			{
				super.onSelectItems(position);
				ignoreRead();
			}
		});
		loading();
	}


	@Override
	protected BetterAdapter getAdapter()
	{
		adapter = new MessageAdapter(this, this);
		return adapter;
	}

	@Override
	protected Call getCall(int currentPage)
	{
		HashMap<String, String> map = new HashMap<>();
		// Offset is page times page size, e.g. page 2 gives offset "40" with limit "20".
		map.put("offset", currentPage * 20 + "");
		map.put("limit", "20");
		// Only page 0 asks for cached data; the same flag is checked again in onCache, so later
		// pages ignore any cache payload delivered to them.
		boolean bCache = currentPage == 0 ? true : false;
		Call call = BetterHttpService.getInstance().post(R.string.url_getImGroup_list, map, new BetterListener<List<Message>>()
		{
			@Override
			public void onSuccess(List<Message> data)
			{
				onResponseSuccess(data, "暂时没有消息");
			}

			@Override
			public void onOver()
			{
				onResponseOver();
			}

			@Override
			public void onFail()
			{
				onResponseFail();
			}

			@Override
			public void onError()
			{
				onResponseError();
			}

			@Override
			public void onCache(String cache)
			{
				// Cached JSON is parsed with the shared Gson into a message list and goes through
				// the same success path as a network result.
				if (bCache)
				{
					List<Message> data = BaseApplication.gson.fromJson(cache, new TypeToken<List<Message>>()
					{
					}.getType());
					onResponseSuccess(data, "暂时没有消息");
				}
			}
		}, bCache);
		return call;
	}

	/**
	 * 忽略未读按钮
	 */
	private void ignoreRead()
	{
		// With no rows there is nothing to ignore, so a toast is shown instead of the confirmation
		// dialog.
		if (adapter == null || adapter.getCount() == 0)
		{
			ToastBetter.show("暂时没有消息", Toast.LENGTH_SHORT);
		}
		else
		{
			// Only the right-hand button acts; it calls ignoreAllMessage, while the left one just
			// runs the default handler.
			DialogCenter dialogCenter = new DialogCenter(this, 2, "您确定要忽略所有未读吗？", new String[]{"取消", "确定"}, true, new OnDialogListener()
			{
				@Override
				public void onLeftButton()
				{
					super.onLeftButton();
				}

				@Override
				public void onRightButton()
				{
					super.onRightButton();
					ignoreAllMessage();
				}
			});
		}
	}

	/**
	 * 忽略未读请求
	 */
	public void ignoreAllMessage()
	{
		if (adapter == null || adapter.getCount() == 0)
		{
			return;
		}
		// Unread counts are cleared locally before the request is sent, so the list updates at
		// once whatever the server replies; the listener below handles no callbacks.
		for (int i = 0; i < adapter.getCount(); i++)
		{
			Message Message = (Message) adapter.getItem(i);
			Message.unread_cnt = 0;
		}
		adapter.notifyDataSetChanged();
		mActivityCall = BetterHttpService.getInstance().post(R.string.url_ignore_unread, null, new BetterListener<String>()
		{
		});
	}


	@Override
	public void deleteMessageListener(String id, Message message, int group_type)
	{
		deleteMessage(id, message, group_type);
	}

	public void deleteMessage(String id, Message message, int group_type)
	{
		BetterDialog betterDialog = new BetterDialog(this);
		betterDialog.setTextTip("正在删除");
		HashMap<String, String> map = new HashMap<>();
		map.put("group_id", id);
		// The BetterDialog is passed with the request and carries the "正在删除" tip while it runs.
		mActivityCall = BetterHttpService.getInstance().post(R.string.url_delete_private, map, new BetterListener<String>()
		{
			@Override
			public void onError()
			{
				// A null message selects the "clear" wording for the failure toast rather than the
				// "delete" wording.
				ToastBetter.show(message == null ? "清空失败" : "删除失败", Toast.LENGTH_SHORT);
			}

			@Override
			public void onFail()
			{
				ToastBetter.show(message == null ? "清空失败" : "删除失败", Toast.LENGTH_SHORT);
			}

			@Override
			public void onSuccess(String data)
			{
				// Group type 1 reloads the whole list after a one-second delay; any other type
				// passes adapter.remove a new Message built from just the id.
				if (group_type == 1)
				{
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							mRecycler.setRefreshing();
						}
					}, 1000);

				}
				else
				{
					adapter.remove(new Message(id));
				}
			}
		}, betterDialog);
	}

	@Override
	public void intoMessageInfo(Bundle bundle)
	{
		Intent intent = new Intent(this, PrivateMessageInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy()
	{
		// Sent before super.onDestroy so the unread total can be requested again once this screen
		// has changed it.
		WebSocketManager.getInstance().sendObjectMessage(new UserGetMsgNewTotal());
		super.onDestroy();
	}
}
