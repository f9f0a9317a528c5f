package com.obvanix.app.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.emoji.EmojiParser;
import com.obvanix.app.account.emoji.ParseEmojiMsgUtil;
import com.obvanix.app.account.listener.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.net.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.UserInfoView;

public class MessageAdapter extends BetterAdapter {
    private Context context;
    private OnFragmentInteractionListener mListener;

    public MessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public MessageAdapter(Context activity, OnFragmentInteractionListener listener) {
        super(activity);
        context = activity;
        this.mListener = listener;
    }

    @Override
    protected void executeHolder(Object Holder, Object obj, final int position) {
        final MessageViewHolder holder = (MessageViewHolder) Holder;
        final Message message = (Message) obj;
        if (message.users != null && !message.users.isEmpty()) {
            try {
                UserInfo user = message.users.get(0);
                if (TextUtils.equals(user.id, BaseApplication.getLoginInfo().user_id))
                    user = message.users.get(1);
                HttpBetter.applyShowImage(user.avatar_url + "@80w", R.drawable.default_icon, holder.mIvHead);
                holder.mIvHead.setLevel(user.level);
                holder.mTvUserName.setData(user.nickname,user.gender,user.level);
                holder.mTvUser.setText(user.nickname);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (message.unread_cnt == 0) {
            holder.mIvRead.setVisibility(View.INVISIBLE);
            holder.mIvRead.setText(String.valueOf(message.unread_cnt));
            holder.mTvInfo.setTextColor(context.getResources().getColor(R.color.gray_color));
        } else {
            holder.mIvRead.setVisibility(View.VISIBLE);
            holder.mIvRead.setText(String.valueOf(message.unread_cnt));
            holder.mTvInfo.setTextColor(context.getResources().getColor(R.color.center_gray_color));
        }
        if (message.last_message_type!=3) {
            String unicode = EmojiParser.getInstance(context).parseEmoji(message.last_message);
            SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(context, unicode, 30);
            holder.mTvInfo.setText(spannableString);
            holder.mTvInfo.setTextColor(Color.parseColor("#999999"));
        }
        else {
            holder.mTvInfo.setText("[语音]");
            holder.mTvInfo.setTextColor(Color.parseColor("#5F9F00"));
        }
        if (TextUtils.isEmpty(message.last_message)) {
            holder.mTvInfo.setVisibility(View.GONE);
        } else {
            holder.mTvInfo.setVisibility(View.VISIBLE);
        }
        if (message.last_message_time != 0) {
            holder.mTvTime.setText(BaseUtil.getTimeCompare(message.last_message_time));
            holder.mTvTime.setVisibility(View.VISIBLE);
        } else
            holder.mTvTime.setVisibility(View.GONE);
        holder.mTvUser.setVisibility(message.group_type == 1 ? View.VISIBLE : View.GONE);
        holder.mTvUserName.setVisibility(message.group_type == 1 ? View.GONE : View.VISIBLE);
        holder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                for (UserInfo u : message.users) {
                    if (TextUtils.equals(String.valueOf(u.id), BaseApplication.getUserId_2())) {
                        bundle.putSerializable("sender", u);
                    } else {
                        bundle.putSerializable("receiver", u);
                    }
                }
                holder.mIvRead.setVisibility(View.INVISIBLE);
                message.unread_cnt =0;
                mListener.intoMessageInfo(bundle);
            }
        });
        holder.mLinear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DialogCenter(context, 2, "确认删除本条消息？",new String[]{"取消","确认"},true,new OnDialogListener(){
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }
                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        mListener.deleteMessageListener(String.valueOf(message.id), message,message.group_type);
                    }
                });
                return false;
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.adapter_message_item;
    }

    @Override
    public void remove(Object message) {
        list.remove(message);
        notifyDataSetChanged();
    }

    @Override
    public Object getViewHolder(View convertView) {
        return new MessageViewHolder(convertView);
    }

    class MessageViewHolder {
        @Bind(R.id.iv_head)
        CircleImageView mIvHead;
        @Bind(R.id.tv_username)
        UserInfoView mTvUserName;
        @Bind(R.id.iv_read)
        TextView mIvRead;
        @Bind(R.id.tv_info)
        TextView mTvInfo;
        @Bind(R.id.ll_item)
        View mLinear;
        @Bind(R.id.tv_time)
        TextView mTvTime;
        @Bind(R.id.tv_user)
        TextView mTvUser;

        public MessageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
