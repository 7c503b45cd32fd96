package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
*This is the base implementation of a Migration Driver.  Client applications
*may either extend this class or create one of their own.
*
*<P>The following is a description of a general migration driver implementation:
*      <br>1) The migrator manager will be instantiated with parameters.
*             Parameters being: the source and dest version numbers, etc...
*      <br>2) The migrator manager will be populated (instantiate list of
*             migrators to execute against this resource with this source and
*             dest version.) 
*      <br>3) The migration will be executed for each resource enabled within
*             the migratorManager data.
*
*/
public abstract class MigrationDriverLite implements UserFeedbackProvider {
    /**
    *The source directory location where the previous server installation
    *exists.
    */
    protected String srcDir;

    /**
    *The destination directory location where the server will be installed.
    */
    protected String destDir;

    /**
    *The originating server installation version number.
    */
    protected String srcVersion;

    /**
    *The target server installation version number.
    */
    protected String destVersion;

    /**
    *An indicator as to whether the new server installation will 'over-install'
    *the existing installation.
    */
    protected boolean isOverInstall;

    /**
    *An indicator as to whether the source installation is read from an
    *archive file.
    */
    protected boolean isSrcZipFile;

    /**
    *The migration product data provider where all product-specific data is
    *acquired from (ie: migrators and services migrator).
    */
    protected IMigratorAppDataProvider productDataProvider;
    
    /**
    *An object used to locate migrator configuration specific 
    *to the srcVersion, the destVersion, and the environment.
    */
    protected MigratorProvider migratorProvider;

    /**
    *The list of MigratorContainers for all configured migrators.
    */
    protected List<MigratorContainer> migratorContainers;
    
    private int unsuccessfulEventCount = 0;
    

    /**
    *Constructor which initializes the migrator container list.
    */
    protected MigrationDriverLite() throws MigrationException {
	// load class specified by this System property or default to product's
        String productDataProviderClass = System.getProperty("watt.migrate.product.dataProvider", 
							     "com.wm.app.b2b.server.migrate.DefaultMigratorAppDataProvider");
        InputStream inStream = null;
	// Any failure to load, construct or cast the configured provider class is wrapped, so
	// construction fails with a MigrationException.
	try {	  
	  productDataProvider = (IMigratorAppDataProvider)Class.forName(productDataProviderClass).getConstructor().newInstance();
	} catch (Exception ex) {
	  throw new MigrationException(ex);
	}
        try {
          inStream = productDataProvider.getMigratorsConfig();
          migratorProvider = new MigratorProvider(inStream);
        }
        finally {
          // A failure to close is ignored because migratorProvider has already been built from the
          // stream at this point.
          if(inStream != null) try { inStream.close(); }  catch (IOException e) { }
        }

        migratorContainers = new ArrayList<MigratorContainer>();
        
        //set the user feed back provider so all other migration components can utilize this driver
        MigrationApp.setUserFeedbackProvider(this);
    }
    
    
    protected IMigratorAppDataProvider getProductDataProvider() {
      return productDataProvider;
    }

    
    /**
    *Constructor which sets initial values for the MigrationDriver
    *instance and will call <code>update</code> for
    *list management.
    *<P>After calling this constructor, the following methods can expect
    *to retrieve meaningful (and/or not null) data.
    *<ul>
    *<li><code>getSrcDir()</code></li>
    *<li><code>getSrcVersion()</code></li>
    *<li><code>getDestDir()</code></li>
    *<li><code>getDestVersion()</code></li>
    *<li><code>getMigratorContainers()</code></li>
    *</ul>
    *@param srcDir                     the source installation directory
    *@param srcVersion                 the source installation's version string
    *@param destDir                    the destination installation directory
    *@param destVersion                the destination installation's
    *                                  version string
    *@param isOverInstall      indicates if the server is being
    *                                  <i>over-installed</i> (ie, the src and
    *                                  dest directories are the same 
    */
    protected MigrationDriverLite(String srcDir, String srcVersion, String destDir,
                         String destVersion, boolean isOverInstall) throws MigrationException {
        // this() must run first because update() needs migratorProvider and the container list
        // that it creates.
        this();
        update(srcDir, srcVersion, destDir, destVersion, isOverInstall);
    }
    
    
    public boolean isOverInstall() {
        return isOverInstall;
    }

    /**
     * Setters only store the value; the migrator containers are not rebuilt until update() runs.
     */
    public void setOverInstall(boolean isOverInstall) {
        this.isOverInstall = isOverInstall;
    }

    public String getSrcDir() {
        return srcDir;
    }

    public void setSrcDir(String srcDir) {
        this.srcDir = srcDir;
    }

    public String getDestDir() {
        return destDir;
    }

    public void setDestDir(String destDir) {
        this.destDir = destDir;
    }

    public String getSrcVersion() {
        return srcVersion;
    }

    public void setSrcVersion(String srcVersion) {
        this.srcVersion = srcVersion;
    }

    public String getDestVersion() {
        return destVersion;
    }

    public void setDestVersion(String destVersion) {
        this.destVersion = destVersion;
    }

    /**
     * @see com.wm.app.b2b.server.migrate.UserFeedbackProvider#getInstallationData()
     */
    @Override
    public InstallationData getInstallationData() {
        // A new object is built from the current field values on every call.
        InstallationData installationData = new InstallationData(this.srcDir, this.destDir, this.srcVersion, 
                                                                 this.destVersion, this.isOverInstall);
        installationData.setSrcFromArchive(isSrcZipFile);
        return installationData;
    }
    
    /**
     * Stores the installation data, records it and rebuilds the migrator containers.
     */
    protected void update(String srcDir, String srcVersion, String destDir, 
                          String destVersion, boolean isOverInstall) throws MigrationException {
        this.srcDir = srcDir;
        this.srcVersion = srcVersion;
        this.destDir = destDir;
        this.destVersion = destVersion;
        this.isOverInstall = isOverInstall;
        
        MigrationUtil.recordMessage("\n");
        MigrationUtil.recordMessage("-----------------------------------------------------------");
        MigrationUtil.recordMessage("migrationDriverInstallationDataMsg");
        MigrationUtil.recordMessage("-----------------------------------------------------------");
        MigrationUtil.recordMessage("migrationDriverInstallationDataSrcDirMsg", this.srcDir);
        MigrationUtil.recordMessage("migrationDriverInstallationDataSrcVersionMsg", this.srcVersion);
        MigrationUtil.recordMessage("migrationDriverInstallationDataDestDirMsg", this.destDir);
        MigrationUtil.recordMessage("migrationDriverInstallationDataDestVersionMsg", this.destVersion);
        
        // The fields are assigned above, so the rebuild uses the new versions and over-install
        // flag.
        this.update();
    }
    
    /**
    *A default implementation of the <code>update</code> method.<br>
    *<br>
    *<code>
    *    <ol>
    *      <li>Retrieve the MigratorMappingBean for this instance.</li>
    *      <li>Rebuild the container list, reusing existing containers for
    *          migrators that are still mapped.</li>
    *    </ol>
    *</code>
    */
    protected void update() throws MigrationException {
        // The mapping depends on both versions and the over-install flag, so after changing any of
        // them through the setters, update() must be called again to rebuild the containers.
        MigratorMappingBean mappingBean = migratorProvider.getMigratorMappingBean(srcVersion, destVersion, isOverInstall);
        List<MigratorBean> beans = mappingBean.getMigratorBeans();
        
        //reuse containers with data
        List<MigratorContainer> tempContainers = new ArrayList<MigratorContainer>();
        
        // The new list follows the mapping bean's order, and containers whose migrator is no
        // longer mapped are dropped.
        for (MigratorBean bean: beans) {
            MigratorContainer container = null;
            //use the container and it's data if it is already within this
            //manager.  This is to preserve objects such as selections, ui
            //data, etc...
            if (migratorContainers.contains(bean)) {
                container = migratorContainers.get(migratorContainers.indexOf(bean));
            } else {
                container = new MigratorContainer(bean);
            }
            tempContainers.add(container);
        } // end for
        
        // Clearing empties the old list object before the field is replaced, so a caller still
        // holding the list from getMigratorContainers() sees it go empty rather than receiving the
        // new contents.
        migratorContainers.clear();
        migratorContainers = tempContainers;
    }

    /**
    *The accessor for the list of the configured migrators.
    *@return a list of container objects for all migrators configured
    */
    protected List<MigratorContainer> getMigratorContainers() {
        return migratorContainers;
    }
    
    /**
     * Exports this driver's configuration to the specific File f
     */
    protected static void export(IMigrationExporter exporter, File f) throws MigrationException {
        // common (all UIs) impl
        MigrationUtil.recordMessage("migrationDriverExportDataToFile", f.getAbsolutePath());
        // The method is static and uses only the given exporter, so no driver state is involved.
        exporter.exportConfiguration(f);
    }

    /**
     * Summarizes the migration and terminates the process with exit status 1.
     */
    protected void exitTheMigration() {
        // The summary is recorded before exiting, so the events collected so far are still
        // reported.
        summarizeMigration();
        // The exit status is 1 whatever the outcome of the recorded events.
        System.exit(1);
    }

    /**
     * Return the associated client (ui) for the migrator MigratorContainer.
     *
     */
    protected abstract IMigratorClient getMigratorClient(MigratorContainer mc);

    /**
     * Set the inputdata to the appropriate migrators based on name.
     *
     */
    protected void setMigrationData(IData inputData) {
        // for each migrator, get client, get IData, then setIData
        for (MigratorContainer mc : migratorContainers ) {
            // Only initialized = the migrator can be run.
            if (!mc.isInitialized()) {
                continue;
            }
            IMigratorClient client = getMigratorClient(mc);
            // Input data is looked up by migrator name; each migrator gets only its own
            // sub-document.
            IData data = IDataUtil.getIData(inputData.getCursor(), mc.getMigratorBean().getName());
            if (data == null) {
                //The input data may not always contain the name of the migrator (
                //no previous instance of the migration has been ran). We need to set it to a
                //default (empty) IData otherwise we will get a NPE
                data =  IDataFactory.create();
            }
            client.setIData(data);
        }
    }

    /**
     * Lets the client of each initialized migrator gather its data; errors are recorded.
     *
     */
    protected void gatherMigrationData() {
        // for each migrator, get client, gatherData
        for (MigratorContainer mc : migratorContainers ) {
            // Only initialized = the migrator can be run.
            if (!mc.isInitialized()) {
                continue;
            }
            // A gather failure is recorded, and the loop moves on to the next migrator.
            IMigratorClient client = getMigratorClient(mc);
            try {
                client.gatherData();
            } // end try
            catch (MigrationException me) {
                MigrationUtil.recordError("cmdMigrationDriverGatheringDataErrMsg", null, me);
            } // end catch
        } // end for
    } // end gatherMigrationData()

    /**
     * Lets the client of each initialized migrator confirm its data.
     *
     */
    protected void confirmMigrationData() {
        // for each migrator, get client, confirmData
        MigrationUtil.recordMessage("\n\n");
        MigrationUtil.recordMessage("cmdMigrationDriverSummaryOfData");
        for (MigratorContainer mc : migratorContainers ) {
            // Only initialized = the migrator can be run.
            if (!mc.isInitialized()) {
                continue;
            }
            IMigratorClient client = getMigratorClient(mc);
            client.confirmData();
        } // end for
    } // end confirmMigrationData()


    /**
     * Runs each initialized and selected migrator; failures are recorded as
     * unsuccessful migration events.
     *
     */
    protected void performMigration() {
        MigrationUtil.recordMessage("cmdMigrationDriverContinueMigrationConfirm");
        for (MigratorContainer mc : migratorContainers ) {
            // Only initialized => the migrator can be run.
            if (!mc.isInitialized()) {
                continue;
            }
            // if the user asked to exit, exit completely.
            if (MigrationApp.shouldExit()) {
                exitTheMigration();
            } // end if
            IMigratorClient client = getMigratorClient(mc);
            IData data = client.getIData();
            IMigrator migrator = mc.getMigrator();
            boolean isSelected = client.isSelected();
            
            // Unselected migrators are skipped silently and add no event, so they do not appear in
            // the summary.
            if (isSelected) {
                try {
                    migrator.migrate(data);
                } // end try
                catch (Exception t) {
                    MigrationUtil.recordError("migrationDriverErrorMsg", null, t);

                    // The migrator name is used as both the migrator name and the resource name,
                    // and the event is marked unsuccessful so it is counted under the failed
                    // summary.
                    MigrationEvent me = new MigrationEvent( mc.getMigratorBean().getName(), 
                                                            mc.getMigratorBean().getName(),
                                                            MigrationUtil.formatMessage("migrationDriverDetailErrorMsg",
                                                                            new Object[]{mc.getMigratorBean().getName(),
                                                                                         t.getLocalizedMessage()}), 
                                                            false, t.getLocalizedMessage(), t);
                    MigrationApp.addMigrationEvent(me);
                    MigrationUtil.continueOnError(t.getLocalizedMessage());
                } // end catch
            } // end if
        } // end for
    } // end performMigration()

    /**
     * This utility method will take the MigratorBean name and will find the
     * MigratorContainer and return the MigratorBean.descr value. This is used
     * for display in the summary.
     *
     * @param s the migrator name
     * @return the formatted description, or null if no container matches
     */
    private String getDescription(String s) {
        // Returns null when no current container has this name, and the summary lines then begin
        // with the text "null".
        String descr = null;
        for(MigratorContainer mc : migratorContainers ) {
            if (mc.getMigratorBean().getName().equals(s)) {
                descr = MigrationUtil.formatMessage(mc.getMigratorBean().getDescr());
                break;
            }
        } // end for
        return descr;
    }
    
    /**
     * This stays 0 until summarizeMigration() has run, and it reflects only the most recent
     * summary.
     */
    public int getUnsuccessfulEventCount() {
        return unsuccessfulEventCount;
    }

    /**
     * Records the successful and failed migration events and the final status.
     */
    protected void summarizeMigration() {
        List<MigrationEvent> mel = MigrationApp.getMigrationEvents();

        MigrationUtil.recordMessage("\n\n");
        MigrationUtil.recordMessage("-----------------------------------------------------------");
        MigrationUtil.recordMessage("cmdMigrationDriverSummary");
        MigrationUtil.recordMessage("-----------------------------------------------------------");
        MigrationUtil.recordMessage("\n");
        MigrationUtil.recordMessage("cmdMigrationDriverSummarySuccess");
    
        int cnt = 0;
        for(MigrationEvent me: mel ) {
            if ( me.isSuccessful() ) {
                // Descriptions come from the current container list, so events from migrators that
                // are no longer mapped print without a description.
                MigrationUtil.recordMessage(getDescription(me.getMigratorName()) + " : " + me.getResourceName());
                cnt ++;
            }
        }
        // The "none" message is recorded only when no event succeeded, including when the event
        // list is empty.
        if (cnt == 0 ) {
            MigrationUtil.recordMessage("cmdMigrationDriverSummaryNone");
        }
        
        // The count is reset on each call, so a repeated summary does not count the same failures
        // twice.
        unsuccessfulEventCount = 0;
        for(MigrationEvent me: mel ) {
            if (! me.isSuccessful() ) {
                // The failed-section header is recorded once, just before the first failed event.
                if (unsuccessfulEventCount == 0 ) {
                    MigrationUtil.recordMessage("\n\n");
                    MigrationUtil.recordMessage("cmdMigrationDriverSummaryFailed");
                }
                MigrationUtil.recordMessage(getDescription(me.getMigratorName()) + " : " + me.getResourceName() );
                unsuccessfulEventCount ++;
            } // end if
        } // end for

        // The final status depends only on failed events; a run with no events at all is reported
        // as successful.
        if (unsuccessfulEventCount == 0) {
            MigrationUtil.recordMessage("cmdMigrationDriverExitSuccessfully");
        }
        else {
            MigrationUtil.recordMessage("cmdMigrationDriverExitUnsuccessfully");
        }
        MigrationUtil.recordMessage("cmdMigrationDriverEndMsg", productDataProvider.getAppDisplayName());
    } // end summarizeMigration()
}
