/*
 * Shows live-room chat and notice messages as styled HTML lines in a list, and reports taps on a
 * line to a LivingListener. Messages sit in playMessages: setPlayMessages replaces it with the
 * caller's own list, and addPlayMessage appends to it and then asks the listener to scroll.
 * getView escapes the message text, wraps it in font tags chosen by msg_type_room, and uses an
 * ImageGetter to turn the level number into a level icon.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvanix.app.account.Animation.AnimBitmapLoader;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;

public class LiveMessageAdapter extends BaseAdapter {

    public static final String TAG = LiveMessageAdapter.class.getSimpleName();

    /**
     * Public and reassignable. After setPlayMessages, this is the caller's list object itself, so
     * later appends change that list too.
     */
    public ArrayList<LiveTranMessage> playMessages = new ArrayList<LiveTranMessage>();
    /**
     * Set only by the Activity constructor; the tap handler and addPlayMessage call it.
     */
    private LivingListener listener;
    public Activity activity;

    public LiveMessageAdapter(Activity activity, LivingListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public LiveMessageAdapter(ArrayList<LiveTranMessage> playMessages) {
        this.playMessages = playMessages;
    }

    public LiveMessageAdapter() {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return playMessages == null ? 0 : playMessages.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to count−1 give null. For example, with 3 messages both -1 and 3
        // return null.
        return (position < 0 || position > getCount() - 1) ? null : playMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mHolder;
        // The first use inflates the row and stores the holder in the view's tag; later uses of a
        // recycled view read the holder from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_tran_message_item, parent, false);
            mHolder = new ViewHolder(convertView);
            mHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info_play_message);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Guards against a position past the end of the list, which would otherwise throw; such a
        // row shows the fallback text below.
        if (playMessages != null && playMessages.size() > position) {
            final LiveTranMessage liveTranMessage = playMessages.get(position);
            // "{nickname}" in the text is filled with the sender's nickname, or with the literal
            // "null" when the nickname is missing.
            String messageInfo = liveTranMessage.info.contains("{nickname}") ? liveTranMessage.info.replace("{nickname}", liveTranMessage.nickname == null ? "null" : liveTranMessage.nickname) : liveTranMessage.info;
            // The text is escaped after the substitution, so markup in the message or nickname
            // shows as plain text instead of being parsed by Html.fromHtml.
            messageInfo = TextUtils.htmlEncode(messageInfo);
            String nickname = liveTranMessage.nickname == null ? "null" : TextUtils.htmlEncode(liveTranMessage.nickname);
            String level = TextUtils.htmlEncode(String.valueOf(liveTranMessage.level));
            String colorMessage = "";
            // Type 8 is a notice with no sender or icon. Type 6 is a chat line, and type 9 is the
            // same line with the message in a second color. Both put an img tag first, whose src
            // is the escaped level number.
            switch (liveTranMessage.msg_type_room) {
                case 8:
                    colorMessage = "<font color='#FFC565'>直播通知：</font><font color='#B092FE'>".concat(messageInfo).concat("</font>");
                    break;
                case 6:
                    colorMessage = "<img src='" + level + "'>" + "<font color='#FFC565'>" + nickname + "：</font>" + messageInfo;
                    break;
                case 9:
                    colorMessage = "<img src='" + level + "'>" + "<font color='#FFC565'>" + nickname + "：</font>" + "<font color='#FF5277'>" + messageInfo + "</font>";
                    break;
                // Any other type keeps colorMessage empty, so the row shows no text.
                default:
                    break;
            }
            Spanned spanned = Html.fromHtml(colorMessage, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // source is the level number; loads the matching level icon
                    Drawable drawable = null;
                    // Only an all-digit source loads an icon; anything else returns null. For
                    // example, level 12 requests "level_icon12.png".
                    if (source.matches("^[0-9]+$")) {
                        Bitmap bitmap = null;
                        bitmap = AnimBitmapLoader.getInstance().getBitmap(parent.getContext(), "level_icon" + source + ".png", 1);
                        drawable = new BitmapDrawable(bitmap);
                        // The bounds fix the icon at 32×16 dp whatever size the bitmap has.
                        drawable.setBounds(0, 0, BaseUtil.dip2px(32), BaseUtil.dip2px(16));
                    }
                    return drawable;
                }
            }, null);
            mHolder.tvInfo.setText(spanned);
            // LinkMovementMethod lets any link spans in the parsed text react to touches.
            mHolder.tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
            // A tap passes the sender_id captured for this row to the listener.
            mHolder.tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickPlayMessageListener(liveTranMessage.sender_id);
                }
            });
        } else {
            // Shown when the position has no message, for example when the list is null or shorter
            // than the position.
            mHolder.tvInfo.setText("消息解析失败");
        }
        return convertView;
    }

    /**
     * Appends without calling notifyDataSetChanged here; scrollMessage is called right after the
     * message is added.
     */
    public void addPlayMessage(LiveTranMessage message) {
        playMessages.add(message);
        listener.scrollMessage();
    }

    /**
     * The adapter now shares the given list instead of copying it, then redraws.
     */
    public void setPlayMessages(ArrayList<LiveTranMessage> playMessages) {
        this.playMessages = playMessages;
        notifyDataSetChanged();
    }

    /**
     * This holder only caches tvInfo in the row's tag; it is not used with a RecyclerView adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
