/*
 * Small static helpers for null or empty checks and for trimming double quotes.
 */
package com.zennora.connect.util;

public class StringUtils {


    public static String stripQuotes(String s) {
        if (isNullOrEmpty(s)) {
            return s;
        }
        // Removes every leading and trailing double quote but keeps inner ones, so "\"\"ab\"c\""
        // becomes ab"c.
        return s.replaceAll("^\"*", "").replaceAll("\"*$", "");
    }

    public static boolean isNullOrEmpty(CharSequence cs) {
        return cs == null || cs.toString().isEmpty();
    }
}
