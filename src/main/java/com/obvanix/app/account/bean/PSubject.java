/*
 * Subject with id, name, status, group, cover and intro. equals and hashCode both use id, and a
 * null id hashes to 0, so a subject works as a set or map key by id.
 */
package com.obvanix.app.account.bean;

public class PSubject {
    public String id ;
    public String name;
    public int status;
    public String group_id;
    public String cover_url;
    public String intro;


    public PSubject(String name, String id) {
        this.id = id;
        this.name = name;
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof PSubject) {
            return this.id.equals(((PSubject) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
