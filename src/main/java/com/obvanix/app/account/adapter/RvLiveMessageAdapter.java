/*
 * Shows the chat and notice lines of a live room in a RecyclerView, keeping at most 300 messages
 * in playMessages. addItem appends, removing the oldest first when the cap is reached, then asks
 * the listener to scroll. bindData turns each LiveTranMessage into styled text by msg_type_room
 * and sends taps on that text to the listener with the sender's id. Types 9 and 6 begin with a
 * level icon and a colored nickname, 8 is a labeled notice, and other types show empty text.
 */
package com.obvanix.app.account.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.Animation.AnimBitmapLoader;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.VerticalImageSpan;

import java.util.ArrayList;

public class RvLiveMessageAdapter extends RecyclerView.Adapter<RvLiveMessageAdapter.ViewHolder> {
    private LivingListener listener;

    public RvLiveMessageAdapter(LivingListener listener) {
        this.listener = listener;
    }

    /**
     * Public backing list; changes made outside addItem and removeItem need their own notify
     * calls.
     */
    public ArrayList<LiveTranMessage> playMessages = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info_play_message);
        }

        public void bindData(final LiveTranMessage liveTranMessage) {
            // Tags the row view with its message.
            itemView.setTag(liveTranMessage);
            String messageInfo;
            // Replaces each {nickname} with the nickname; a null nickname becomes the text "null".
            if (liveTranMessage.info.contains("{nickname}")) {
                messageInfo = liveTranMessage.info.replace("{nickname}", String.valueOf(liveTranMessage.nickname));
            } else {
                messageInfo = liveTranMessage.info;
            }
            // Other message types keep this empty text.
            SpannableString spanned = new SpannableString("");
            switch (liveTranMessage.msg_type_room) {
                case 9:
                    // "level" is a five-character placeholder that the image span over 0–5 draws
                    // as the level icon. With nickname "Ann": icon 0–5, nickname color 5–9
                    // covering "Ann:" (3 + 6 = 9), message color from 9 to 9 plus the message
                    // length.
                    spanned = new SpannableString("level" + liveTranMessage.nickname + ":" + messageInfo);
                    AnimBitmapLoader loader5 = AnimBitmapLoader.getInstance();
                    // The icon is loaded by the name level_icon<level>.png.
                    Bitmap icon5 = loader5.getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1);
                    Drawable draw5 = new BitmapDrawable(icon5);
                    // Icon bounds are 28×13 dp converted to pixels.
                    draw5.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
                    spanned.setSpan(new VerticalImageSpan(draw5), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, liveTranMessage.nickname.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), liveTranMessage.nickname.length() + 6, liveTranMessage.nickname.length() + 6 + messageInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    break;
                case 6:
                    // Same layout as type 9, but the message keeps the TextView's own color.
                    spanned = new SpannableString("level" + liveTranMessage.nickname + ":" + messageInfo);
                    AnimBitmapLoader loader6 = AnimBitmapLoader.getInstance();
                    Bitmap icon6 = loader6.getBitmap(itemView.getContext(), "level_icon" + liveTranMessage.level + ".png", 1);
                    Drawable draw6 = new BitmapDrawable(icon6);
                    draw6.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
                    spanned.setSpan(new VerticalImageSpan(draw6), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, liveTranMessage.nickname.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    break;
                case 8:
                    // Notice: the label is colored over its own length, the message in a second
                    // color right after it.
                    spanned = new SpannableString("直播通知:" + messageInfo);
                    spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 0, "直播通知:".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#B092FE")), "直播通知:".length(), "直播通知:".length() + messageInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
            tvInfo.setText(spanned);
            tvInfo.setGravity(Gravity.CENTER_VERTICAL);
            // Lets any link spans in the text respond to taps.
            tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
            tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap reports the message's sender_id, whatever the type.
                    listener.onClickPlayMessageListener(liveTranMessage.sender_id);
                }
            });
        }
    }

    @Override
    public RvLiveMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_live_tran_message_item, parent, false);
        return new RvLiveMessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RvLiveMessageAdapter.ViewHolder holder, int position) {
        // An out-of-range position shows a parse-failure text instead of throwing.
        if (playMessages != null && playMessages.size() > position) {
            holder.bindData(playMessages.get(position));
        } else {
            holder.tvInfo.setText("消息解析失败");
        }
    }

    @Override
    public int getItemCount() {
        return playMessages != null ? playMessages.size() : 0;
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored, so removing from an empty list does nothing.
        if (position < playMessages.size() && position >= 0) {
            playMessages.remove(position);
            notifyItemRemoved(position);
        }
    }


    public void addItem(LiveTranMessage liveTranMessage) {
        // Caps the list at 300: at 300 entries the oldest is removed first (300 → 299), then the
        // add brings it back to 300.
        if (playMessages.size() >= 300) {
            removeItem(0);
        }
        playMessages.add(liveTranMessage);
        // The position reported is that of the first element equal to the new message.
        notifyItemInserted(playMessages.indexOf(liveTranMessage));
        // The listener is asked to scroll after every insertion.
        listener.scrollMessage();
    }
}
