/*
 * Implements IMigratorClient without doing any migration work: each data and lifecycle call only
 * prints a console message, and the only state kept is the MigratorBean from setMigratorBean.
 */
package com.wm.app.b2b.server.migrate.ui;

import com.wm.app.b2b.server.migrate.IMigratorClient;
import com.wm.app.b2b.server.migrate.MigratorBean;
import com.wm.app.b2b.server.migrate.UserFeedbackProvider;
import com.wm.data.IData;
import com.wm.util.Values;

/**
 * Dummy UI Migrator strategy which does not do anything.
 */
public class DummyUIMigratorClient implements IMigratorClient {
    
    /**
     * Stays null until setMigratorBean is called.
     */
    protected MigratorBean migratorBean;
    
    
    @Override
    public void confirmData() {
    	System.out.println("Called confirmData on Dummy Client");
    }

    @Override
    public void gatherData() {
    	System.out.println("Called gatherData on Dummy Client");        
    }

    @Override
    public IData getIData() {
    	System.out.println("Called getIData on Dummy Client");
	    // A new instance on every call, so changes a caller makes to it are not seen later.
	    return new Values();
    }

    @Override
    public void setIData(IData parms) {
    	// The given parms are dropped, so getIData never returns them.
    	System.out.println("Called setIData on Dummy Client");
    }
    
    /**
     * The provider is not stored.
     */
    public void setUserFeedbackProvider(UserFeedbackProvider installationDataProvider) {
    	System.out.println("Called setMigrationDriver on Dummy Client");
    }
    
    @Override
    public MigratorBean getMigratorBean() {
    	return migratorBean;
    }
    
    @Override
    public void setMigratorBean(MigratorBean migratorBean) {
    	this.migratorBean = migratorBean;
    }
    
    @Override
    public boolean isSelected() {
	    // Always false, so this client never reports itself as selected.
	    return false;
    }
}
