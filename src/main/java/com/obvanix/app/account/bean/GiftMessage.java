/*
 * Carries one repeat-send gift animation message: the sender (id, name, avatar, user info, whether
 * it is the local user), the gift (id, image, description, count), batch number, counter, room id
 * and a listener. Some fields are public and set directly, while others are private behind getters
 * and setters. giftId and isSelf have setters but no getters.
 */
package com.obvanix.app.account.bean;

import com.obvanix.app.account.listener.LivingListener;

/**
 * 连发礼物动画消息
 */
public class GiftMessage {
    public String batch_num;
    public int counter;
    public int giftId;
    public String userId;
    public boolean isSelf;
    public LivingListener listener;
    public UserInfo giftUserInfo;
    public String room_id;
    private int giftNum;
    private String faceImg;
    private String giftImg;
    private String username;
    private String giftDec;
    private boolean repeat;

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGiftDec() {
        return giftDec;
    }

    public void setGiftDec(String giftDec) {
        this.giftDec = giftDec;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Set only through setRepeat; it is false until then.
     */
    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
