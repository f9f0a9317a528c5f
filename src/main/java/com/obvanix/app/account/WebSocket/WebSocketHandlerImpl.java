/*
 * Relays autobahn connection events to one ParseCallBack: open, close and text messages each run
 * the library handler first, then reach the callback set by setCallBack, and any event that
 * arrives while no callback is set is dropped.
 */
package com.obvanix.app.account.WebSocket;

import de.tavendo.autobahn.WebSocketConnectionHandler;

public class WebSocketHandlerImpl extends WebSocketConnectionHandler{
    private final static String TAG = WebSocketHandlerImpl.class.getSimpleName();

    private ParseCallBack mCallBack;

    @Override
    public void onOpen() {
        super.onOpen();
        if (mCallBack != null)  mCallBack.onOpen();
    }

    @Override
    public void onClose(int code, String reason) {
        super.onClose(code, reason);
        if (mCallBack != null)  mCallBack.onClose(code, reason);
    }

    @Override
    public void onTextMessage(String payload) {
        super.onTextMessage(payload);
        if (mCallBack != null)  mCallBack.parseMessage(payload);
    }

    public void setCallBack(ParseCallBack cb) {
        mCallBack = cb;
    }

    public ParseCallBack getmCallBack() {
        return mCallBack;
    }

    /**
     * Receives the three forwarded events; ParseCallBackImpl implements it.
     */
    public interface ParseCallBack {
        void parseMessage(String msg);
        void onClose(int code, String reason);
        void onOpen();
    }
}
