/*
 * On each connectivity broadcast it checks whether a network is connected and, if so, calls
 * initSocket on the application. Either way it posts a NetConnectEvent carrying that state on the
 * default EventBus.
 */
package com.obvanix.app.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.bean.NetConnectEvent;
import com.obvanix.app.account.util.BaseUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化：网络恢复时重新连接直播间 socket
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = BaseUtil.isNetConnected();
        if (connected) {
            BaseApplication.getInstance().initSocket();
        }
        EventBus.getDefault().post(new NetConnectEvent(connected));
    }
}
