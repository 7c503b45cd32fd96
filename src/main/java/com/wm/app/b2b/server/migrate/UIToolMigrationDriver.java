/*
 * Abstract MigrationDriverLite base for UI tools, adding no behavior.
 */
package com.wm.app.b2b.server.migrate;

public abstract class UIToolMigrationDriver extends MigrationDriverLite {
    protected UIToolMigrationDriver() throws MigrationException {
        super();
    }
}
