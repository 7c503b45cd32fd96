package com.wm.app.b2b.server.migrate;

import java.io.File;

/**
 * Exports the migrators' settings to a file.
 */
public interface IMigrationExporter {
    public void exportConfiguration(File f) throws MigrationException;
}
