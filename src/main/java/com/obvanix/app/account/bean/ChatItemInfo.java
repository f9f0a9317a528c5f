/*
 * Chat message row: message id, sender id (default 0), send time, text, avatar, message type,
 * image size, file paths, voice length and grouping flags. Two items are equal when their ids
 * match, so contains or indexOf on a list finds a message by id alone.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class ChatItemInfo implements Serializable {
    public int id;//消息id
    public int fromId = 0;//消息来源id
    public long sendTime;//发送时间
    public String chatInfo;//消息内容
    public String faceImg;//头像
    public int msgType;//消息类型图片或者语音或者地图
    public int height;
    public int width;
    public String localFilePath;//本地文件路径
    public String saveFilePath;//本地保存路径
    public long voiceTime;
    public boolean isNeedDown;//是否需要截断
    public boolean isNeedUp;//是否需要连接
    public int group_type;//0 顶部　1底部

    @Override
    public boolean equals(Object o) {
        if (o instanceof ChatItemInfo) {
            return id == ((ChatItemInfo) o).id;

        }
        return false;
    }
}
