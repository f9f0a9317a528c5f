/*
 * Builds MD5 hex strings and key-sorted copies of parameter maps for request signing.
 */
package com.obvanix.app.account.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MD5 {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** 字符串的MD5, 32位小写十六进制 */
    public static String GetMD5Code(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two hex chars, high nibble first. The & 0xf undoes sign
                // extension: byte 0xAB (-85) >> 4 is -6, & 0xf is 10, giving 'a', then 'b'. 16
                // bytes give 32 chars.
                sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // The JVM guarantees MD5 and UTF-8, so this wrap into RuntimeException should not be
            // reached.
            throw new RuntimeException(e);
        }
    }

    /** 按key排序的参数表, 签名时按此顺序遍历 */
    public static HashMap<String, String> sortMapByValues(HashMap<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // The keys are sorted in natural String order, and the values do not affect the order.
        Collections.sort(keys);
        LinkedHashMap<String, String> sorted = new LinkedHashMap<String, String>();
        for (String key : keys) {
            sorted.put(key, map.get(key));
        }
        // The declared type is HashMap, but the object is a LinkedHashMap, so iterating it follows
        // the sorted key order.
        return sorted;
    }
}
