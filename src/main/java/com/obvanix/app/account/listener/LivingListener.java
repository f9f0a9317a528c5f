/*
 * Callbacks for message scrolling, a user dialog, showing private messages, following a user or
 * anchor, refreshing a GiftAdapter row's gift button, a play action with a URL and editing message
 * content.
 */
package com.obvanix.app.account.listener;

import android.content.Context;

import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.bean.UserInfo;

public interface LivingListener {
    public void scrollMessage();

    public void openDialog(Context context, UserInfo userinfo, LivingListener livingListener, String name);

    public void bshowPrivateMessage(boolean bshow, UserInfo userinfo);

    public void bfollowedUser(UserInfo userinfo);

    public void focusAnchor();

    public void updateGiftBtn(GiftAdapter.ViewHolder holder);
    public void onClickPlayMessageListener(String url);
    public void beditMessage(String content);
}
