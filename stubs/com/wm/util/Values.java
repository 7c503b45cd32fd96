/*
 * Stand-in for the webMethods Integration Server library (com.wm.util), written from its callers here.
 */
package com.wm.util;

import com.wm.util.data.MemData;

public class Values extends MemData {
    private static final long serialVersionUID = 1L;

    /** Replaces the value under key, or appends it when the key is new. */
    public void put(String key, Object value) {
        int index = keys.indexOf(key);
        if (index < 0) {
            keys.add(key);
            values.add(value);
        } else {
            values.set(index, value);
        }
    }
}
