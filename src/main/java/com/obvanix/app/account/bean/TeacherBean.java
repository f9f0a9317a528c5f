/*
 * Serializable teacher profile: id, title, nickname, avatar URL, intro, and a score kept as a
 * string.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class TeacherBean implements Serializable {

    public String id;
    public String title;
    public String nickname;
    public String avatar_url;
    public String intro;
    public String score;

}
