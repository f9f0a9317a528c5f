/*
 * Request to leave an IM group, naming the user who leaves and the group.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class ImQuit extends BaseSocketBean implements Serializable {

    public String _m = version + "im.quit";

    public String receiver_id;//退出者用户id
    public String group_id;

    /**
     * Leaves both ids null for the caller to fill in.
     */
    public ImQuit() {
    }

    public ImQuit(String receiverId, String groupId) {
        super();
        this.receiver_id = receiverId;
        this.group_id = groupId;
    }
}
