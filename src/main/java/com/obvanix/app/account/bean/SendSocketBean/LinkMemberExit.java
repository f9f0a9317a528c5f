/*
 * Request to leave a room's mic link; _m resolves to "/v1/linkMike.memberExit".
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class LinkMemberExit extends BaseSocketBean implements Serializable {

    public String _m = version + "linkMike.memberExit";

    public String room_id;


    public LinkMemberExit(String room_id)
    {
        this.room_id = room_id;
    }



}
