/*
 * Vod download entry keyed by siteId, with number, subject, length, percent and status fields.
 * equals matches on siteId, and compareTo orders entries by siteId.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class FloderVodDownEntity implements Serializable, Comparable{
    public String siteId;
    public int number = 0;
    public String getVodSubject;
    public long getnLength;
    public int getnPercent;
    public int getnStatus;

    public FloderVodDownEntity() {
        super();

    }

    public FloderVodDownEntity(String siteId) {
        super();
        this.siteId = siteId;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof FloderVodDownEntity) {
            return this.siteId.equals(((FloderVodDownEntity)o).siteId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int compareTo(Object arg0) {
        // Negating other.compareTo(this) gives the same sign as
        // this.siteId.compareTo(other.siteId). So "a" against "b" is negative and "a" sorts first.
        return -((FloderVodDownEntity) arg0).siteId.compareTo(this.siteId);
    }
}
