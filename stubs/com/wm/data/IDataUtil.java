/*
 * Stand-in for the webMethods Integration Server library (com.wm.data), written from its callers here.
 */
package com.wm.data;

public class IDataUtil {
    /** @return the IData under key, or null when there is none of that type */
    public static IData getIData(IDataCursor cursor, String key) {
        Object value = get(cursor, key);
        return value instanceof IData ? (IData) value : null;
    }

    /** @return the String under key, or null when there is none of that type */
    public static String getString(IDataCursor cursor, String key) {
        Object value = get(cursor, key);
        return value instanceof String ? (String) value : null;
    }

    private static Object get(IDataCursor cursor, String key) {
        // Searches onward from the cursor's current place, unlike webMethods, which searches from
        // the first entry.
        while (cursor.next()) {
            if (key.equals(cursor.getKey())) {
                return cursor.getValue();
            }
        }
        return null;
    }
}
