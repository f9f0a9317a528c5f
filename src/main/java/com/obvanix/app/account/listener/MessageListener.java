/*
 * Callbacks to send chat content with numeric arguments and a delay, and to show a picture.
 */
package com.obvanix.app.account.listener;

public interface MessageListener {
    void sendChatListener(int num, String content, int i, int i2, int delay);

    void showPic(String bmp);
}
