/*
 * Stand-in for the webMethods Integration Server library (com.wm.util), written from its callers here.
 */
package com.wm.util;

public class Strings {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
