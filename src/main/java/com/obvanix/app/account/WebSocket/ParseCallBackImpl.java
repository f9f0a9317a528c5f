/*
 * Turns each text frame from the socket into app state or an event. The JSON is read for its
 * "type" field, and a long if-else chain then does one of three things: it answers directly on the
 * shared WebSocketManager connection, it updates static lists and values on BaseApplication, or it
 * deserializes the "data" field with the application Gson and posts the bean on the default
 * EventBus for whichever screens subscribe. The handshake built by sendUserConnected is sent after
 * "connected", after "login_failed" and after two error codes. "login_success" then flushes
 * messages queued while offline. onClose tries to reconnect when the network is up and posts a
 * SocketClose event afterwards in every case.
 */
package com.obvanix.app.account.WebSocket;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obvanix.app.account.WebSocket.bean.AnswerBean;
import com.obvanix.app.account.WebSocket.bean.AnswerOkbean;
import com.obvanix.app.account.WebSocket.bean.Balance;
import com.obvanix.app.account.WebSocket.bean.Chat;
import com.obvanix.app.account.WebSocket.bean.ChatItemMsg;
import com.obvanix.app.account.WebSocket.bean.EnterGroup;
import com.obvanix.app.account.WebSocket.bean.ErrorSocket;
import com.obvanix.app.account.WebSocket.bean.FollowAnchor;
import com.obvanix.app.account.WebSocket.bean.GiftSocket;
import com.obvanix.app.account.WebSocket.bean.Light;
import com.obvanix.app.account.WebSocket.bean.LinkAskBean;
import com.obvanix.app.account.WebSocket.bean.LinkExitBean;
import com.obvanix.app.account.WebSocket.bean.LinkJudgeBean;
import com.obvanix.app.account.WebSocket.bean.LinkMemberBean;
import com.obvanix.app.account.WebSocket.bean.LinkOutBean;
import com.obvanix.app.account.WebSocket.bean.LoginSuccess;
import com.obvanix.app.account.WebSocket.bean.MsgNewTotal;
import com.obvanix.app.account.WebSocket.bean.ReplayContentSocket;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.WebSocket.bean.RoomCoin;
import com.obvanix.app.account.WebSocket.bean.RoomMemberList;
import com.obvanix.app.account.WebSocket.bean.UserBanned;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoom;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.WebSocket.bean.UserUnBanned;
import com.obvanix.app.account.activity.logreg.LoginActivity;
import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.LogContent;
import com.obvanix.app.account.bean.LogItem;
import com.obvanix.app.account.bean.SendSocketBean.UserConnected;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.bean.callbacksocketbean.SocketClose;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LogManager;
import com.obvanix.app.account.util.ToastBetter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback handed to the socket handler; it holds no fields, so every call works only through
 * static state on BaseApplication and the WebSocketManager singleton.
 */
public class ParseCallBackImpl implements WebSocketHandlerImpl.ParseCallBack {

    /**
     * A JSONException from an unparsable frame, a missing "type" or a missing key inside a branch
     * is caught and printed, so the frame is dropped with no event. An unknown type falls through
     * every branch and is ignored the same way.
     */
    @Override
    public void parseMessage(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String type = jsonObject.getString("type");
            if (TextUtils.equals("ping", type)) {
                // The heartbeat reply is the bare text pong, not JSON, sent straight on the
                // connection.
                WebSocketManager.getInstance().getConnection().sendTextMessage("pong");
            } else if (TextUtils.equals("connected", type)) {
                sendUserConnected();
            } else if (TextUtils.equals("alert_message", type)) {
                // The data field is itself a JSON string holding an array of strings; the list is
                // replaced in place with clear then addAll, so anything holding the same list
                // object sees the new contents.
                List<String> alsetData = BaseApplication.gson.fromJson(jsonObject.getString("data"),
                        new TypeToken<List<String>>(){}.getType());
                BaseApplication.alsetMessagelist.clear();
                BaseApplication.alsetMessagelist.addAll(alsetData);
            }else if (TextUtils.equals("gift_config", type)) {
                // data is a nested JSON object string carrying the image prefix and a gifts array.
                // If either key is missing, the JSONException is thrown before the prefix or list
                // changes, so the old config stays as it was.
                JSONObject giftData = new JSONObject(jsonObject.getString("data"));
               List<Gift> giftConfigData = BaseApplication.gson.fromJson(giftData.getString("gifts"),
                       new TypeToken<List<Gift>>(){}.getType());
                BaseApplication.giftImagePrefix =  giftData.getString("image_prefix");
                BaseApplication.giftConfiglist.clear();
                BaseApplication.giftConfiglist.addAll(giftConfigData);
            }else if (TextUtils.equals("login_failed", type)) {
                // A failed login is answered by resending the same handshake, with no delay or
                // retry limit here.
                sendUserConnected();
                }
            else if (TextUtils.equals("login_kick_out", type)) {
                // Another device has logged in with this account. The socket is closed, the stored
                // login status and info are cleared, open activities are finished and
                // LoginActivity is started. FLAG_ACTIVITY_NEW_TASK is needed because the start
                // comes from the application context rather than an activity.
                ToastBetter.show( "帐号已在另一台设备上登录", Toast.LENGTH_LONG);
                WebSocketManager.getInstance().disconnect();
                BaseApplication.setLoginStatus(false);
                BaseApplication.setLoginInfo("");
                BaseApplication.getInstance().finishActivitys();
                BaseApplication.isMain = true;
                Intent Login3 = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                Login3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(Login3);
            } else if (TextUtils.equals("login_success", type)) {
                EventBus.getDefault().post(new LoginSuccess());
                // Queued messages are resent only after the server confirms login, and
                // sendObjectMessage stamps each one with the current user id as it goes out.
                WebSocketManager.getInstance().sendUnsentMessages();
            } else if (TextUtils.equals("user_enter_room", type)) {
                // Most remaining types follow one pattern: Gson maps the data string onto the bean
                // class and that bean is posted, so subscribers pick the events they receive by
                // parameter type.
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), UserEnterRoom.class));
            } else if (TextUtils.equals("room_info", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), RoomInfo.class));
            } else if (TextUtils.equals("room_member", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), RoomMemberList.class));
            } else if (TextUtils.equals("user_enter_room_all", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), UserEnterRoomAll.class));
            } else if (TextUtils.equals("user_quit_room", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), UserQuitRoom.class));
            } else if (TextUtils.equals("gift", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), GiftSocket.class));
            } else if (TextUtils.equals("light", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), Light.class));
            } else if (TextUtils.equals("room_coin", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), RoomCoin.class));
            } else if (TextUtils.equals("user_balance", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), Balance.class));
            } else if (TextUtils.equals("img_msg", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), ChatItemMsg.class));
            } else if (TextUtils.equals("enter_chat_group", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), EnterGroup.class));
            } else if (TextUtils.equals("msg_new_total", type)) {
                // The total is read twice: once as an int that is stored globally and set as the
                // launcher badge, then again into MsgNewTotal for subscribers. For example, data
                // {"total":3} sets msgNewTotal to 3 before the event is posted.
                BaseApplication.msgNewTotal = new JSONObject(jsonObject.getString("data")).getInt("total");
                BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.msgNewTotal);
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), MsgNewTotal.class));
            } else if (TextUtils.equals("user_banned", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), UserBanned.class));
            } else if (TextUtils.equals("user_unbanned", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), UserUnBanned.class));
            } else if (TextUtils.equals("follow_anchor", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), FollowAnchor.class));
            } else if (TextUtils.equals("chat", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), Chat.class));
            } else if (TextUtils.equals("room_close", type)) {
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), RoomCloseSocket.class));
                // Besides the typed bean, the raw JSONObject of the whole frame is posted as well,
                // for subscribers that take a JSONObject.
                EventBus.getDefault().post(jsonObject);
            } else if (TextUtils.equals("replay_content", type)) {
                // Here and for live_qa_answer_ok, the data string is wrapped unparsed in the event
                // object.
                EventBus.getDefault().post(new ReplayContentSocket(jsonObject.getString("data")));
            }else if(TextUtils.equals("live_push_vip",type)){
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), VipDetailBean.class));
            }else if(TextUtils.equals("live_push_qa",type)){
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), AnswerBean.class));
            }else if(TextUtils.equals("live_qa_answer_ok",type)){
                EventBus.getDefault().post(new AnswerOkbean(jsonObject.getString("data")));
            }else if(TextUtils.equals("link_mike_ask_for",type)){
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkAskBean.class));
            }else if(TextUtils.equals("link_mike_judge_ask",type)){
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkJudgeBean.class));
            }else if(TextUtils.equals("link_mike_member_join",type)){
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkMemberBean.class));
            }else if(TextUtils.equals("link_mike_member_kick_out",type)){
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkOutBean.class));
            }else if(TextUtils.equals("link_mike_member_exit",type)){
                EventBus.getDefault().post(BaseApplication.gson.fromJson(jsonObject.getString("data"), LinkExitBean.class));
            }else if(TextUtils.equals("error",type)){
                // 1000 is added to the server code before the comparison and before it goes into
                // ErrorSocket; for example, a data code of 601 becomes 1601.
                int code = new JSONObject(jsonObject.getString("data")).getInt("code") + 1000;
                // _m is read from the top level of the frame, not from data. If it is missing, the
                // JSONException skips all the error handling below, including the handshake and
                // the log entry.
                String _m = jsonObject.getString("_m");
                String  message = new JSONObject(jsonObject.getString("data")).getString("message");
                Log.e("socket_error_message","error = " + message);
                // these codes are answered by sending the connect handshake again
                if(code == 1601 || code ==1100){
                    sendUserConnected();
                }else{
                    // Any other code is both posted as ErrorSocket with the shifted code and shown
                    // as a short toast with the server's message.
                    EventBus.getDefault().post(new ErrorSocket(code,_m));
                    ToastBetter.show(message, Toast.LENGTH_SHORT);
                }
                // Every error frame that parses fully, including those answered with a handshake,
                // is recorded with the whole frame as its content.
                LogItem logItem = new LogItem("socekt_"+_m,"info",message,new LogContent(getClass().getName(),jsonObject.toString()));
                LogManager.getInstance().addLog(logItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason) {
        // A reconnect is attempted only while the network is up. If the library reports that it
        // cannot reconnect, the application rebuilds the socket through initSocket.
        if(BaseUtil.isNetConnected()) {
            boolean bConnect = WebSocketManager.getInstance().getConnection().reconnect();
            if (!bConnect) {
                BaseApplication.getInstance().initSocket();
            }
        }
        EventBus.getDefault().post(new SocketClose(code, reason));
    }

    @Override
    public void onOpen() {
    }
    /**
     * Builds the handshake: the app version code as an int, fixed app type and device values, the
     * device uuid, and the token only when a user id is stored. user_id is set from the stored id
     * by strToInt in every case. The JSON goes straight to the connection, bypassing the
     * sendObjectMessage queue.
     */
    public void sendUserConnected() {
        UserConnected userConnected = new UserConnected();
        userConnected._app_version = BaseUtil.strToInt(BaseUtil.getVersionCode());
        userConnected._app_type = 5;
        userConnected._device = 2;
        userConnected.uuid = BaseUtil.getUUID(BaseApplication.getInstance());
        if (!TextUtils.isEmpty(BaseApplication.getUserId_2())) {
            userConnected.token = BaseApplication.getToken();
            userConnected.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2());
        }
        userConnected.user_id = BaseUtil.strToInt(BaseApplication.getUserId_2());
        WebSocketManager.getInstance().getConnection().sendTextMessage(new Gson().toJson(userConnected));
    }
}
