package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

public class Message implements Serializable {

    public String user_ids;
    public List<UserInfo> users;
    public   int group_type;
    public String last_message;
    public long create_time;
    public  String sign;
    public int unread_cnt;
    public String  id;
    public long last_message_time;
    public int last_message_type;
    public Message() {
    }
    public Message(String id) {
        this.id = id;
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof Message) {
            return this.id.equals(((Message) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
