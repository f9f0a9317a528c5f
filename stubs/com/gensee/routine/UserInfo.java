// Stand-in for Gensee's UserInfo (vendor SDK, not served): the joined user, made from the id and nickname the app passed.
package com.gensee.routine;

public class UserInfo {
    public final long id;
    public final String name;

    public UserInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
