package com.obvanix.app.account.bean;

/**
 * Carries a bNetConnect flag set in the constructor.
 */
public class NetConnectEvent {
    public boolean bNetConnect;

    public NetConnectEvent(boolean bNetConnect) {
        this.bNetConnect = bNetConnect;
    }
}
