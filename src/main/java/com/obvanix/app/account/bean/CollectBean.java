/*
 * Saved collection item whose ids, titles, source type and create time are all strings. equals
 * compares only id through TextUtils.equals, so two null ids count as equal and the comparison
 * does not throw.
 */
package com.obvanix.app.account.bean;

import android.text.TextUtils;

public class CollectBean {
    public String id;
    public String top_id;
    public String second_title;
    public String source_id;
    public String source_type;
    public String create_time;
    public String source_title;

    @Override
    public boolean equals(Object o) {
        if (o instanceof CollectBean) {
            return TextUtils.equals(this.id, ((CollectBean) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
