/*
 * Declares a file-based import: loadConfiguration reads the settings, getDataImported returns
 * them, and importConfiguration receives the MigratorContainers.
 */
package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;

import java.io.File;
import java.util.List;

/**
 * Imports the migrators' settings from a file.
 */
public interface IMigrationImporter {
    public void loadConfiguration(File f) throws MigrationException;

    public IData getDataImported();

    public void importConfiguration(List<MigratorContainer> containers) throws MigrationException;
}
