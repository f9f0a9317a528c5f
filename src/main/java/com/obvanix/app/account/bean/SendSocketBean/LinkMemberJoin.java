/*
 * Request to join a room's mic link with a sign value.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class LinkMemberJoin extends BaseSocketBean implements Serializable
{

    public String _m = version + "linkMike.memberJoin";

    public String sign;
    public String room_id;


    public LinkMemberJoin(String signKey, String room_id)
    {
        // The signKey argument is stored under the sign field.
        this.sign = signKey;
        this.room_id = room_id;
    }



}
