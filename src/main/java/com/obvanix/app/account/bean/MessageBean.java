/*
 * Group message: group id, text, type, length, creation time, sender, image size, status and id.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

    public String group_id ;

    public String  message ;

    public int  message_type;

    public long  message_length ;

    public long  create_time ;
    public int sender_id;

    public int  img_width ;
    public int  img_height ;
    public int  status ;
    public int  id;
}
