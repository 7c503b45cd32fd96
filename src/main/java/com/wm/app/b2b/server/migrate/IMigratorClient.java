package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;

/**
 * The client (command line or UI) of a migrator: gathers, confirms, exports and
 * imports its settings.
 */
public interface IMigratorClient {
    public void gatherData() throws MigrationException;

    public void confirmData();

    public IData getIData();

    public void setIData(IData data);

    public MigratorBean getMigratorBean();

    public void setMigratorBean(MigratorBean migratorBean);

    public boolean isSelected();
}
