package com.wm.app.b2b.server.migrate.cmd;

/**
 * Command line client of the packages migrator: asks whether to migrate the
 * custom packages and says what will be done.
 */
public class CmdPackagesMigratorClient extends CmdBasicMigratorClient {

	@Override
	protected String getGatherDataMessage() {
		return "pkgMigrationGatherDataMsg";
	}

	@Override
	protected String getSelectedMessage() {
		return "pkgMigrationSelectedMsg";
	}

	@Override
	protected String getNotSelectedMessage() {
		return "pkgMigrationNotSelectedMsg";
	}
}
