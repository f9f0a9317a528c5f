package com.obvanix.app.account.bean;

/**
 * Full protocol content.
 */
public class VipProtocolInfo {

    public String id;//协议id
    public String protocol_id; //协议关联id
    public String content; //协议内容html
    public String title; //协议标题
    public String id_card_no; //协议id card
    public String name; //协议name

}
