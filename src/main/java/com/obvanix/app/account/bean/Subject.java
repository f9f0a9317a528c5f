/*
 * Subject entry whose identity comes only from its id.
 */
package com.obvanix.app.account.bean;

public class Subject {
    public String id;
    public String name;
    public int level;
    public int type;


    public Subject(String name) {
        this.name = name;
    }

    public Subject(String name, String id) {
        this.id = id;
        this.name = name;
    }

    /**
     * Two subjects match when their ids are equal or both null, so Subject("A") equals
     * Subject("B").
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Subject  && (this.id == null ? ((Subject)obj).id == null : this.id.equals(((Subject)obj).id));
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps this in line with equals treating null ids as equal.
        return id != null ? id.hashCode() : 0;
    }
}
