/*
 * Builds, from one MigratorBean, a migrator plus optional command-line and UI clients by
 * reflection on the class names the bean supplies. Each instance built is handed the same bean.
 * Containers compare and hash by that bean, so a container can be found in a collection using its
 * bean. When a missing class is tolerated for an optional bean, the object still exists but is not
 * marked initialized.
 */
package com.wm.app.b2b.server.migrate;

import java.lang.reflect.InvocationTargetException;

public class MigratorContainer {

    private MigratorBean migratorBean;
    private IMigrator migrator;
    private IMigratorClient uiClient;
    private IMigratorClient cmdLineClient;
    private boolean isInitialized;

    /**
     * Needs a public no-argument constructor on every named class. A blank or null client class
     * name just leaves that client null.
     */
    public MigratorContainer(MigratorBean mBean) throws MigrationException {
        try {
            this.migratorBean =  mBean;
            this.migrator  =  (IMigrator)Class.forName(mBean.getMigratorClass()).getConstructor().newInstance();
            migrator.setMigratorBean(this.migratorBean);

            String cmdClass = mBean.getCmdClass();
            if(cmdClass != null && cmdClass.trim().length() > 0) {
                this.cmdLineClient = (IMigratorClient)Class.forName(cmdClass).getConstructor().newInstance();
                this.cmdLineClient.setMigratorBean(this.migratorBean);
            }

            String uiClass = mBean.getUIClass();
            if(uiClass != null && uiClass.trim().length() > 0) {
                this.uiClient =  (IMigratorClient)Class.forName(mBean.getUIClass()).getConstructor().newInstance();
                this.uiClient.setMigratorBean(this.migratorBean);
            }
            
            // Reached only after every requested instance was created; earlier fields may already
            // be set when an optional bean's class is missing, so check isInitialized before use.
            isInitialized = true;

        } catch(ClassNotFoundException|NoClassDefFoundError ex) {
            //If it is optional, can ignore the exception and proceed
            if (!mBean.isOptional()) {
                throw new MigrationException(ex);
            }
        }
        catch (InstantiationException
                | IllegalAccessException
                | InvocationTargetException
                | NoSuchMethodException ex) {
            throw new MigrationException(ex);
        }
    }

    public MigratorBean getMigratorBean() {
        return this.migratorBean;
    }

    @Override
    public int hashCode() {
        return this.migratorBean.hashCode();
    }

    /**
     * Accepts a bare MigratorBean as well as a container, matching the bean-based hashCode.
     */
    public boolean equals(Object otherObj) {
        if (otherObj instanceof MigratorContainer) {
            MigratorContainer otherContainer = (MigratorContainer)otherObj;
            return otherContainer.migratorBean.equals(this.migratorBean);
        }
        if (otherObj instanceof MigratorBean) {
            MigratorBean otherBean = (MigratorBean)otherObj;
            return otherBean.equals(this.migratorBean);
        }
        return false;
    }

    public IMigrator getMigrator() {
        return this.migrator;
    }

    public IMigratorClient getUiClient() {
        return this.uiClient;
    }

    public IMigratorClient getCmdLineClient() {
        return this.cmdLineClient;
    }

    /**
     * @return true if successfully instantiated
     */
    public boolean isInitialized() {
        return this.isInitialized;
    }
}
