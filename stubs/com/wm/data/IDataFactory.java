/*
 * Stand-in for the webMethods Integration Server library (com.wm.data), written from its callers here.
 */
package com.wm.data;

import com.wm.util.data.MemData;

public class IDataFactory {
    public static IData create() {
        return new MemData();
    }
}
