package com.obvanix.app.account.bean.SendSocketBean;

/**
 * Has no constructor, so every int field defaults to 0. An unset receiver_id therefore means a
 * group send, per the table below.
 */
public class ImSend extends BaseSocketBean {

    public String _m = version + "im.send";

    public String group_id;
    /**
     * 0 sends to the whole group, per the table below.
     */
    public int receiver_id;
    public int msg_length;
    public int msg_type;
    public String msg_content; //URL 或者语音文件
    public int img_width;
    public int img_height;

    // m	必选	string	/v1/im.send
    //
    //user_id	必选	int	IM用户id
    //
    //
    //data	必选	array
    //
    //group_id	必选	string	群id
    //
    //receiver_id	可选	int	消息接收者ID 0为群发
    //
    //msg_length	可选	int	消息长度，语音消息必填
    //
    //msg_type	必选	int	消息类型 1=文字,2=图片,3=语音
    //
    //msg_content	可选	string	消息内容 文字消息为文本内容,图片消息为图片URL,语音消息为本地语音文件路径,涉及超链接
    //
    //img_width	可选	int	图片宽度
    //
    //img_height	可选	int	图片高度
}
