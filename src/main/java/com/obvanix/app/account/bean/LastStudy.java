/*
 * Last studied item: id, name and video id.
 */
package com.obvanix.app.account.bean;

public class LastStudy {
    public int id;
    public String name;
    public String video_id;
}
