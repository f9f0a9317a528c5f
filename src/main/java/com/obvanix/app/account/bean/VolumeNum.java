/*
 * Pairs a speaker flag with a volume level; the constructor stores both values.
 */
package com.obvanix.app.account.bean;

public class VolumeNum {

    public boolean bHome; //主讲还是 连麦
    public int progress; //当前音量级数

    public VolumeNum(boolean bHome,int progress)
    {
        this.bHome = bHome;
        this.progress = progress;
    }
}
