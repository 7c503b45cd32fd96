/*
 * Describes one migration path and the MigratorBean entries for it, and converts all of it to and
 * from a nested IData record. The path is its source and destination versions and whether it is an
 * over-install. getIData writes those three fields plus a "migrators" record keyed by bean name,
 * whose values are each bean's own record. setIData walks the same layout and hands that nested
 * record to setMigratorBeans. getMigratorMappingBeans builds one mapping per value of a larger
 * record, and save and load pass a mapping through IDataXMLCoder files.
 */
package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.coder.IDataCodable;
import com.wm.util.coder.IDataXMLCoder;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MigratorMappingBean implements IDataCodable, Serializable {
    private static final long serialVersionUID = 1L;
    private String srcVersion;
    private String destVersion;
    private boolean isOverInstall;

    /**
     * Starts empty so the IData constructor can add to it. The public constructor and
     * setMigratorBeans store the caller's list itself, so later adds also change that list.
     */
    private List<MigratorBean> migratorBeans = new ArrayList<MigratorBean>();

    public MigratorMappingBean(String srcVersion, String destVersion, boolean isOverInstall, List<MigratorBean> migratorBeans) {
        this.srcVersion = srcVersion;
        this.destVersion = destVersion;
        this.isOverInstall = isOverInstall;
        this.migratorBeans = migratorBeans;
    }

    /**
     * Used by getMigratorMappingBeans and load to build a mapping from a record.
     */
    private MigratorMappingBean(IData idata)
    {
        this.setIData(idata);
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

    public boolean isOverInstall() {
        return isOverInstall;
    }

    public void setOverInstall(boolean isOverInstall) {
        this.isOverInstall = isOverInstall;
    }

    public List<MigratorBean> getMigratorBeans() {
        return migratorBeans;
    }

    public void setMigratorBeans(List<MigratorBean> migratorBeans) {
        this.migratorBeans = migratorBeans;
    }
    
    /**
     * Adds to the current list rather than replacing it. Each key becomes a bean name, and each
     * value must be an IData record or the cast throws. Beans equal to one already held are
     * dropped.
     */
    public void setMigratorBeans(IData beanData) {
        IDataCursor curs = beanData.getCursor();
        while(curs.next()) {
            String key = curs.getKey();
            MigratorBean mb = new MigratorBean(key, (IData)curs.getValue());
            this.addMigratorBean(mb);
        }
    }

    public void addMigratorBean(MigratorBean mb) {
        // contains compares with MigratorBean.equals.
        if(!this.migratorBeans.contains(mb)) {
            this.migratorBeans.add(mb);
        }
    }

    /**
     * Removes the first bean equal to mb and reports whether there was one.
     */
    public boolean removeMigratorBean(MigratorBean mb) {
        return this.migratorBeans.remove(mb);
    }

    @Override
    public int hashCode() {
        return (srcVersion + destVersion + isOverInstall).hashCode();
    }
    
    public boolean equals(Object otherObj) {
        if (otherObj instanceof MigratorMappingBean) {
            MigratorMappingBean otherMigratorMappingBean = (MigratorMappingBean)otherObj;
            return srcVersion.equals(otherMigratorMappingBean.srcVersion) && destVersion.equals(otherMigratorMappingBean.destVersion) && isOverInstall == otherMigratorMappingBean.isOverInstall;
        }
        return false;
    }

    public void printString() {
        System.out.println("*********************************************");
        System.out.println("MigratorMappingBean ");
        System.out.println("Src Version: " + this.srcVersion);
        System.out.println("Dest Version: " + this.destVersion);
        System.out.println("Is Overinstall: " + this.isOverInstall);

        for(MigratorBean mb : migratorBeans) {
            mb.printString();
        }
        System.out.println("*********************************************");
    }
    
    @Override
    public void setIData(IData beanData) {
        IDataCursor curs = beanData.getCursor();

        while(curs.next()) {
            String key = curs.getKey();
            if(key.equals("srcVersion")) {
                // Values are read through toString, so the stored object need not be a String.
                this.setSrcVersion(curs.getValue().toString());
            } else if(key.equals("destVersion")) {
                this.setDestVersion(curs.getValue().toString());
            } else if(key.equals("isOverInstall")) {
                // Any text other than "true", ignoring case, gives false.
                this.setOverInstall(Boolean.parseBoolean(curs.getValue().toString()));
            } else if(key.equals("migrators")) {
                IData migrators = (IData)curs.getValue();
                this.setMigratorBeans(migrators);
            }
        }
        
        curs.destroy();
    }

    @Override
    public IData getIData() {
        IData beanData  = MigratorMappingBeanData.create();
        IDataCursor curs = beanData.getCursor();

        curs.insertAfter("srcVersion", srcVersion);
        curs.insertAfter("destVersion", destVersion);
        // Written as text; setIData parses it back with Boolean.parseBoolean.
        curs.insertAfter("isOverInstall", Boolean.toString(isOverInstall));

        IData migratorHolderData = MigratorsHolderData.create();
        IDataCursor migsCurs = migratorHolderData.getCursor();
        for(MigratorBean mb : migratorBeans) {
            // Each record sits under its bean's name, which is where setMigratorBeans gets the
            // name back.
            migsCurs.insertAfter(mb.getName(), mb.getIData());
        }
        migsCurs.destroy();

        curs.insertAfter("migrators", migratorHolderData);
        curs.destroy();

        return beanData;
    }

    /**
     * Keys of datas are ignored; each value must be a mapping record, and mappings come out in
     * cursor order.
     */
    public static List<MigratorMappingBean> getMigratorMappingBeans(IData datas)  {
        List<MigratorMappingBean> beans = new ArrayList<MigratorMappingBean>();
        IDataCursor curs = datas.getCursor();

        while(curs.next()) {
            IData beanData = (IData)curs.getValue();
            beans.add(new MigratorMappingBean(beanData));
        }
        curs.destroy();

        return beans;
    }

    /**
     * Writes XML without object IDs, the same setting load reads with.
     */
    private void save(File f) throws IOException {
        IData beanData = this.getIData();
        IDataXMLCoder coder = new IDataXMLCoder();
        coder.setUseOIDs(false);
        coder.writeToFile(f, beanData);
    }

    private static MigratorMappingBean load(File f) throws IOException {
        IDataXMLCoder coder = new IDataXMLCoder();
        coder.setUseOIDs(false);
        IData beanData = coder.readFromFile(f);
        return new MigratorMappingBean(beanData);
    }
    
    /**
     * Saves a three-bean mapping, reloads it, and saves the reloaded copy to a second file in the
     * temporary directory.
     */
    public static void main(String[] args) throws Exception {
        MigratorBean mb1 = new MigratorBean("name1","migratorClass1","cmdClass1","uiClass1" );
        MigratorBean mb2 = new MigratorBean("aname2","migratorClass2","cmdClass2","uiClass2");
        MigratorBean mb3 = new MigratorBean("zname3","migratorClass3","cmdClass3","uiClass3");

        String srcVersion = "7.1.1";
        String destVersion = "8.0";
        boolean isOverInstall = false;

        List<MigratorBean> migratorBeans = new ArrayList<MigratorBean>();
        migratorBeans.add(mb1);
        migratorBeans.add(mb2);
        migratorBeans.add(mb3);

        MigratorMappingBean mmb = new MigratorMappingBean(srcVersion, destVersion, isOverInstall, migratorBeans);
        File f = new File(System.getProperty("java.io.tmpdir"), "testMigratorMappingBean.dat");
        mmb.save(f);

        MigratorMappingBean mmb2 = MigratorMappingBean.load(f);

        f = new File(System.getProperty("java.io.tmpdir"), "testMigratorMappingBeanNew.dat");
        mmb2.save(f);
    }
}
