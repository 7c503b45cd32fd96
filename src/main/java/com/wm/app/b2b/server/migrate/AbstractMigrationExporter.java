/*
 * Adds the source and destination versions to the settings that a subclass gathers in
 * collectData(), then writes the result to a file as XML. exportConfiguration needs the
 * InstallationData given at construction, and turns an IOException from the write into a
 * MigrationException.
 */
package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.coder.IDataXMLCoder;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Writes the data that collectData() gathers, with the source and destination
 * versions, to a file with the IDataXMLCoder.
 */
public abstract class AbstractMigrationExporter implements IMigrationExporter {
    /**
     * Kept for subclasses; this class itself never reads it.
     */
    protected List<MigratorContainer> containers;

    private InstallationData installationData;

    public AbstractMigrationExporter(List<MigratorContainer> containers, InstallationData installationData) {
        this.containers = containers;
        this.installationData = installationData;
    }

    protected abstract IData collectData() throws MigrationException;

    @Override
    public void exportConfiguration(File f) throws MigrationException {
        IData data = collectData();
        IDataCursor cursor = data.getCursor();
        // The versions go into the same IData that collectData() returned, so the written file
        // carries them next to the migrators' settings.
        cursor.insertAfter("srcVersion", installationData.getSrcVersion());
        cursor.insertAfter("destVersion", installationData.getDestVersion());
        // The cursor is released before the data is encoded.
        cursor.destroy();
        IDataXMLCoder coder = new IDataXMLCoder();
        coder.setUseOIDs(false);
        try {
            coder.writeToFile(f, data);
        } catch (IOException ex) {
            throw new MigrationException(ex);
        }
    }
}
