package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;

/**
 * A migrator: migrates one part of the source installation into the destination.
 */
public interface IMigrator {
    public void setMigratorBean(MigratorBean migratorBean);

    /**
     * @param data the settings that the migrator's client gathered or imported
     */
    public void migrate(IData data) throws MigrationException;
}
