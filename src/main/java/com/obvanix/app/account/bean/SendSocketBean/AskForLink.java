/*
 * Request asking to join a room's mic link.
 */
package com.obvanix.app.account.bean.SendSocketBean;

import java.io.Serializable;

public class AskForLink extends BaseSocketBean implements Serializable {

    /**
     * Superclass initializers run first, so this resolves to "/v1/linkMike.askForLink".
     */
    public String _m = version + "linkMike.askForLink";

    public String room_id;


    public AskForLink(String room_id)
    {
        this.room_id = room_id;
    }



}
