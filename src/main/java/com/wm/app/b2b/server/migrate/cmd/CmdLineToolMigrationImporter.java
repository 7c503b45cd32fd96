/*
 * Pushes imported configuration back to command-line migrators, using the exporter's layout. For
 * each initialized container, it takes the sub-document stored under the migrator bean name and
 * passes it to the container's command-line client.
 */
package com.wm.app.b2b.server.migrate.cmd;

import com.wm.app.b2b.server.migrate.AbstractMigrationImporter;
import com.wm.app.b2b.server.migrate.IMigratorClient;
import com.wm.app.b2b.server.migrate.MigrationException;
import com.wm.app.b2b.server.migrate.MigratorContainer;
import com.wm.data.IData;
import com.wm.data.IDataUtil;

import java.util.List;

public class CmdLineToolMigrationImporter extends AbstractMigrationImporter
{
	@Override
	public void importConfiguration(List<MigratorContainer> containers) throws MigrationException
	{
		for (MigratorContainer container : containers)
		{
			if(!container.isInitialized())
			{
				continue;
			}
			IMigratorClient migratorClient = container.getCmdLineClient();

			// The inherited importedData is read here, so it must already be populated before
			// importConfiguration is called.
			IData dataInput = IDataUtil.getIData(importedData.getCursor(), container.getMigratorBean().getName());

			migratorClient.setIData(dataInput);
		}
	}
}
