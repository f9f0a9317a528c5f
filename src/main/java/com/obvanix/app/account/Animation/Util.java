/*
 * Cuts a string to size characters and adds "..." when it is longer; null becomes an empty string.
 * For example, ("abcdef", 3) gives "abc...".
 */
package com.obvanix.app.account.Animation;

public class Util {

    /**
     * 超过 size 个字符时截断并加省略号
     */
    public static String subStr(String str, int size) {
        if (str == null) {
            return "";
        }
        return str.length() > size ? str.substring(0, size) + "..." : str;
    }
}
