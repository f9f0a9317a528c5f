/*
 * Connection request carrying a uuid, a token, and integer codes for app type, version and device.
 */
package com.obvanix.app.account.bean.SendSocketBean;

public class UserConnected extends BaseSocketBean {
    public String _m = version + "user.connected";
public String uuid;    //每次app启动时，需要生成新uuid，断网重连无需重新生成
public String token;
public int _app_type;
public int _app_version;
public int _device;

}
