/*
 * Request to enter an IM group; group_id and receiver_id are assigned directly.
 */
package com.obvanix.app.account.bean.SendSocketBean;

public class ImEnter extends BaseSocketBean {

    public String _m = version + "im.enter";

    public String group_id;
    public int receiver_id;
}
