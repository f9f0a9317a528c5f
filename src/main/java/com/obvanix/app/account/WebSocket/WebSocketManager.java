/*
 * Holds one process-wide socket connection and its handler as static fields, both created together
 * on the first getInstance call, and wraps connecting, disconnecting and sending. Objects sent
 * while the connection is down are queued and a reconnect is requested. The parse callback calls
 * sendUnsentMessages after login_success, which resends the queued objects in order. startConnect
 * either opens the connection to the URI from the ws_uri string resource or, if it is already
 * connected, only resends the handshake.
 */
package com.obvanix.app.account.WebSocket;

import android.text.TextUtils;

import com.obvanix.app.account.R;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.SendSocketBean.BaseSocketBean;
import com.obvanix.app.account.bean.SendSocketBean.UserConnected;
import com.obvanix.app.account.util.BaseUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

public class WebSocketManager {

    private static WebSocketManager instance;
    private static WebSocketHandlerImpl webSocketHandler;
    private static WebSocketConnection mConnection;
    /**
     * Shared static queue of objects waiting to be sent; only sendObjectMessage appends to it and
     * only sendUnsentMessages empties it.
     */
    private static final List<Object> unsentMessages = new ArrayList<>();

    private WebSocketManager() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance, one connection and one
     * handler.
     */
    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
            mConnection = new WebSocketConnection();
            webSocketHandler = new WebSocketHandlerImpl();
        }
        return instance;
    }

    /**
     * 开启websocket连接
     */
    public void startConnect() {
        try {
            if(!mConnection.isConnected()) {
                mConnection.connect(BaseApplication.getInstance().getString(R.string.ws_uri), webSocketHandler);
            }else {
                sendUserConnected();
            }
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (mConnection.isConnected()) {
            mConnection.disconnect();
        }
    }

    public WebSocketHandlerImpl getWebSocketHandler() {
        return webSocketHandler;
    }

    public WebSocketConnection getConnection() {
        return mConnection;
    }

    /**
     * obj must be a BaseSocketBean or the cast throws ClassCastException; its user_id is
     * overwritten with the stored user id just before serialization.
     */
    public void sendObjectMessage(Object obj) {
        if (mConnection.isConnected()) {
            ((BaseSocketBean) obj).user_id = BaseUtil.strToInt(BaseApplication.getUserId_2());
            String sendJson = BaseApplication.gson.toJson(obj);
            mConnection.sendTextMessage(sendJson);
        }else{
            unsentMessages.add(obj);
            mConnection.reconnect();
        }
    }

    /**
     * 重连登录后，补发断线时的消息
     */
    public void sendUnsentMessages() {
        // The queue is copied and cleared before the loop because sendObjectMessage adds back any
        // object it still cannot send; iterating the live list would change it mid-loop.
        List<Object> unsent = new ArrayList<>(unsentMessages);
        unsentMessages.clear();
        for (Object obj : unsent) {
            sendObjectMessage(obj);
        }
    }

    /**
     * Builds the same handshake as ParseCallBackImpl.sendUserConnected; startConnect uses it when
     * the connection is already open.
     */
    public void sendUserConnected() {
        UserConnected userConnected = new UserConnected();
        userConnected._app_version = BaseUtil.strToInt(BaseUtil.getVersionCode());
        userConnected._app_type = 5;
        userConnected._device = 2;
        userConnected.uuid = BaseUtil.getUUID(BaseApplication.getInstance());
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2())) {
            userConnected.token = BaseApplication.getToken();
        }
        userConnected.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2());
        WebSocketManager.getInstance().getConnection().sendTextMessage(new Gson().toJson(userConnected));
    }
}
