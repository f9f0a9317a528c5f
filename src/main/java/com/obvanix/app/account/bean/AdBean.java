/*
 * Holds one ad entry: a banner image URL, intro text, and an Extra with a keyword and a map of
 * string parameters.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;

public class AdBean implements Serializable {
    public String banner_url;
    public String intro;
    public Extra extra;

    public class Extra implements Serializable {
        public String keyword;
        public HashMap<String, String> params;
    }
}
