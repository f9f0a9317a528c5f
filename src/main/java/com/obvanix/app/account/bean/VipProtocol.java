/*
 * Agreement entry identified by id.
 */
package com.obvanix.app.account.bean;

import android.text.TextUtils;

public class VipProtocol {

    public String id;
    public String protocol_id;//后端提供的unique id
    public String title;//协议标题

    public VipProtocol() {
    }

    public VipProtocol(String id) {
        this.id = id;
    }

    /**
     * Matches only on id through TextUtils.equals, so protocol_id and title are ignored and two
     * null ids match.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof VipProtocol && TextUtils.equals(((VipProtocol) obj).id, this.id);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
