/*
 * Request to remove a member from a room's mic link.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class LinkOutMember extends BaseSocketBean implements Serializable {

    public String _m = version + "linkMike.kickOutMember";

    public String room_id;
    public String member_id;


    /**
     * Arguments come member first, then room; swapping them puts each id in the other field.
     */
    public LinkOutMember(String member_id, String room_id)
    {
        this.room_id = room_id;
        this.member_id = member_id;
    }



}
