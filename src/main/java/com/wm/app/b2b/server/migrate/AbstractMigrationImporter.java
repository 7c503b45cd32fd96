/*
 * Reads a file in the XML layout that AbstractMigrationExporter writes, and keeps the decoded
 * IData for getDataImported().
 */
package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;
import com.wm.util.coder.IDataXMLCoder;

import java.io.File;
import java.io.IOException;

/**
 * Reads a file written by an IMigrationExporter into importedData.
 */
public abstract class AbstractMigrationImporter implements IMigrationImporter {
    protected IData importedData;

    @Override
    public void loadConfiguration(File f) throws MigrationException {
        IDataXMLCoder coder = new IDataXMLCoder();
        coder.setUseOIDs(false);
        try {
            // On an IOException nothing is assigned, so importedData keeps its earlier value,
            // which is null if no load has succeeded yet.
            importedData = coder.readFromFile(f);
        } catch (IOException ex) {
            throw new MigrationException(ex);
        }
    }

    @Override
    public IData getDataImported() {
        return importedData;
    }
}
