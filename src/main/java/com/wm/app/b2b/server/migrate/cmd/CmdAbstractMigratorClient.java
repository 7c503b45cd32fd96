/*
 * Base for command-line migrator clients that keep one yes/no selection flag, which starts as
 * true. gatherData asks a yes/no question when a subclass supplies a prompt, confirmData shows the
 * message that matches the flag, and getIData/setIData carry the flag as the string entry
 * "isSelected". The message hooks here return null, so by default nothing is asked or shown and
 * the flag stays true.
 */
package com.wm.app.b2b.server.migrate.cmd;

import com.wm.app.b2b.server.migrate.IMigratorClient;
import com.wm.app.b2b.server.migrate.MigrationException;
import com.wm.app.b2b.server.migrate.MigrationUtil;
import com.wm.app.b2b.server.migrate.MigratorBean;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.Values;

import java.io.IOException;

public abstract class CmdAbstractMigratorClient implements IMigratorClient {
	
	/**
	 * Starts as true, so a client that never prompts is treated as selected.
	 */
	protected boolean isSelected = true;
	protected MigratorBean migratorBean;
	
	protected void displayMessage(String message) {
		MigrationUtil.recordMessage(message);
	}
	
	protected String getSelectedMessage() {
		return null;
	}
	
	protected String getNotSelectedMessage() {
		return null;
	}
	
	protected String getGatherDataMessage() {
		return null;
	}
	
	
	@Override
	public void confirmData() {
		String message = null;
		if (isSelected) {
			message = getSelectedMessage();
		} else {
			message = getNotSelectedMessage();
		}
		if (message != null) {
			displayMessage(message);
		}
	}

	@Override
	public void gatherData() throws MigrationException {
		String message = getGatherDataMessage();
		if (message != null) {
			try {
				// The user's answer replaces the flag; an input failure is wrapped so callers only
				// deal with MigrationException.
				isSelected = MigrationUtil.promptForYesOrNo(MigrationUtil.formatMessage(message));
			} catch (IOException ex) {
				throw new MigrationException(ex);
			}
		}
	}

	@Override
	public IData getIData() {
		Values values = new Values();
		values.put("isSelected", String.valueOf(isSelected));
		return values;
	}

	@Override
	public void setIData(IData data) {
		IDataCursor cursor = data.getCursor();
		while(cursor.next()) {
			String key = cursor.getKey();
			String value = cursor.getValue().toString();
			if (key.equals("isSelected")) {
				// parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
				// clears the flag.
				isSelected = Boolean.parseBoolean(value);
			}
		}
		// Released only after the loop has read every entry.
		cursor.destroy();
	}
	
	@Override
	public MigratorBean getMigratorBean() {
		return migratorBean;
	}

	@Override
	public void setMigratorBean(MigratorBean migratorBean) {
		this.migratorBean = migratorBean;
	}
	
	
}
