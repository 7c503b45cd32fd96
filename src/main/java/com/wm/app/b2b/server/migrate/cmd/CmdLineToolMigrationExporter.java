/*
 * Builds one configuration document for command-line migrators. Each initialized container's
 * command-line client supplies its IData, which is stored under that container's migrator bean
 * name. The combined Values is returned through collectData for the base exporter.
 */
package com.wm.app.b2b.server.migrate.cmd;

import com.wm.app.b2b.server.migrate.AbstractMigrationExporter;
import com.wm.app.b2b.server.migrate.IMigratorClient;
import com.wm.app.b2b.server.migrate.InstallationData;
import com.wm.app.b2b.server.migrate.MigrationException;
import com.wm.app.b2b.server.migrate.MigratorContainer;
import com.wm.data.IData;
import com.wm.util.Values;

import java.util.List;

/**
 * Class to gather configuration data information from command line agents.
 * 
 */
public class CmdLineToolMigrationExporter extends AbstractMigrationExporter
{
	public CmdLineToolMigrationExporter(List<MigratorContainer> containers, InstallationData installationData)
	{
		super(containers, installationData);
	}

	@Override
	protected IData collectData() throws MigrationException
	{
		Values data = new Values();
		for (MigratorContainer container : containers)
		{
			// Containers that are not initialized are skipped, so the result has no key for them.
			if(!container.isInitialized())
			{
				continue;
			}
			IMigratorClient migratorClient = container.getCmdLineClient();

			data.put(container.getMigratorBean().getName(), migratorClient.getIData());
		}

		return data;
	}
}
