package com.wm.app.b2b.server.migrate.cmd;

import com.wm.app.b2b.server.migrate.MigrationException;

/******************************************************************************
 * Command line class used for migrators with no UI prompt.
 * 
 *****************************************************************************/
public class CmdNoPromptMigratorClient extends CmdAbstractMigratorClient
{
	/**
	 * Always select the migrator
	 * 
	 * @throws MigrationException
	 */
	@Override
	public void gatherData() throws MigrationException
	{
		isSelected = true;
	}

	/**
	 * Whether the migrator is selected
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isSelected()
	{
		return isSelected;
	}
}
