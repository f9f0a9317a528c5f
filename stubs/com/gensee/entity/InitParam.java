// Stand-in for Gensee's InitParam (vendor SDK, not served): keeps the number, user id and nickname the stand-ins pass on; takes the other settings and checks nothing.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String number, nickName;
    private long userId;

    public void setNumber(String number) { this.number = number; }
    public String getNumber() { return number; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getNickName() { return nickName; }
    public void setUserId(long userId) { this.userId = userId; }
    public long getUserId() { return userId; }
    public void setDomain(String domain) { }
    public void setJoinPwd(String joinPwd) { }
    public void setVodPwd(String vodPwd) { }
    public void setLoginPwd(String loginPwd) { }
    public void setLoginAccount(String loginAccount) { }
    public void setServiceType(ServiceType serviceType) { }
}
