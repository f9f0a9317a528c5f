/*
 * List wrapper plus a map from string keys to UserInfo.
 */
package com.obvanix.app.account.bean;

import java.util.HashMap;

public class PrivateMessageInfo<T> extends GsonObject<T> {
    public HashMap<String, UserInfo> users;

}
