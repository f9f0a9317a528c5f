/*
 * Holds the fields every outgoing socket request shares: a path prefix and a user id.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class BaseSocketBean implements Serializable {
    public String version = "/v1/";

    public int user_id ;


}
