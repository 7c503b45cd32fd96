/*
 * Concrete client that reports the inherited flag, with no prompts or messages.
 */
package com.wm.app.b2b.server.migrate.cmd;

public class CmdBasicMigratorClient extends CmdAbstractMigratorClient {

	@Override
	public boolean isSelected() {
		return isSelected;
	}

}
