package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Notice with id, alert text, read flag and creation time. equals and hashCode both use id, so a
 * notice works as a set or map key by id.
 */
public class MyMessage implements Serializable {
    public long create_time;
    public int is_read;
    public String alert;
    public int id;
    @Override
    public boolean equals(Object o) {
        if (o instanceof MyMessage) {
            return this.id == ((MyMessage) o).id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
