/*
 * MemData subtype whose static factory and newInstance both produce this class rather than plain
 * MemData.
 */
package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;
import com.wm.util.data.MemData;

public class MigratorsHolderData extends MemData  {
    private static final long serialVersionUID = 1L;

    public static IData create() {
        return new MigratorsHolderData();
    }

    public MemData newInstance() {
        return new MigratorsHolderData();
    }
}
