/*
 * Holds one migrator's name, three class names, a description and an optional flag, and converts
 * them to and from an IData record through IDataCodable. getIData writes the fields under fixed
 * keys, and setIData reads the same keys back. The IData constructor pairs a name supplied
 * separately with such a record. Equality and hashing cover the name, the class names and the
 * description, but not the optional flag.
 */
package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.coder.IDataCodable;
import com.wm.util.coder.IDataXMLCoder;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

public class MigratorBean  implements IDataCodable, Serializable  {
    private static final long serialVersionUID = 1L;

    /**
     * Never read by setIData; it is set only through the constructors or setName.
     */
    private String name;
    private String uiClass;
    private String migratorClass;
    private String cmdClass;
    private String descr;
    private boolean isOptional;

    /**
     * Leaves descr null and isOptional false.
     */
    public MigratorBean(String name, String migratorClass, String cmdClass, String uiClass) {
        this.name = name;
        this.migratorClass = migratorClass;
        this.uiClass = uiClass;
        this.cmdClass = cmdClass;
    }

    public MigratorBean(String name, String migratorClass, String cmdClass, String uiClass, boolean isOptional) {
        this.name = name;
        this.migratorClass = migratorClass;
        this.uiClass = uiClass;
        this.cmdClass = cmdClass;
        this.isOptional = isOptional;
    }

    /**
     * The name comes from the caller, not from idata; the other fields come from idata.
     */
    public MigratorBean(String name, IData idata) {
        setName(name);
        setIData(idata);
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getUIClass() {
        return uiClass;
    }
    public void setUIClass(String panelClass) {
        this.uiClass = panelClass;
    }

    public String getMigratorClass() {
        return migratorClass;
    }
    public void setMigratorClass(String serverClass) {
        this.migratorClass = serverClass;
    }

    public String getCmdClass() {
        return cmdClass;
    }

    public void setCmdClass(String cmdClass) {
        this.cmdClass = cmdClass;
    }


    public String getDescr() {
        return descr;
    }

    public void setDescr(String desc) {
        this.descr = desc;
    }

    @Override
    public int hashCode() {
        // Null fields concatenate as "null", so none needs a check; e.g. name "m1" with every
        // other field null hashes the string "m1nullnullnullnull". Equal beans build the same
        // string, so this agrees with equals.
        return (name + cmdClass + migratorClass + uiClass + descr).hashCode() ;
    }

    /**
     * Beans that differ only in isOptional count as equal, so MigratorMappingBean.addMigratorBean
     * keeps only the first of them.
     */
    public boolean equals(Object otherObj) {
        if (otherObj instanceof MigratorBean) {
            MigratorBean otherMigratorBean = (MigratorBean)otherObj;
            return Objects.equals(name, otherMigratorBean.name) && Objects.equals(cmdClass, otherMigratorBean.cmdClass) &&  Objects.equals(uiClass, otherMigratorBean.uiClass) &&
                   Objects.equals(migratorClass, otherMigratorBean.migratorClass) && Objects.equals(descr, otherMigratorBean.descr);
        }
        return false;
    }


    public boolean isOptional() {
        return isOptional;
    }

    public void setOptional(boolean isOptional) {
        this.isOptional = isOptional;
    }

    public void printString() {

        System.out.println("MigratorBean ");
        System.out.println("Name: " + this.name);
        System.out.println("CmdClass: " + this.cmdClass);
        System.out.println("UIClass: " + this.uiClass);
        System.out.println("MigratorClass: " + this.migratorClass);
        System.out.println("Description: " + this.descr);
        System.out.println("IsOptional: " + this.isOptional);
    }
    @Override
    public void setIData(IData idata)
    {
        // Keys other than the handled ones are skipped, and fields whose keys are absent keep
        // their current values.
        IDataCursor cur = idata.getCursor();

        while(cur.next()) {
            String key = cur.getKey();
            // A null value stays null, and Boolean.valueOf turns that into false for the optional
            // flag.
            String value = Objects.toString(cur.getValue(), null);

            if("migratorClass".equals(key)) {
                setMigratorClass(value);
            } else if("commandClass".equals(key)) {
                setCmdClass(value);
            } else if("uiClass".equals(key)) {
                setUIClass(value);
            } else if("description".equals(key)) {
                setDescr(value);
            } else if ("isOptional".contains(key)) {
                this.setOptional(Boolean.valueOf(value));
            }
        }

        cur.destroy();
    }

    @Override
    public IData getIData() {
        IData idata  = MigratorBeanData.create();
        IDataCursor cur = idata.getCursor();
        cur.setKey(this.name);
        // These keys match the ones setIData reads, so writing and then reading a record restores
        // every field except the name.
        cur.insertAfter("migratorClass", this.migratorClass);
        cur.insertAfter("commandClass", this.cmdClass);
        cur.insertAfter("uiClass", this.uiClass);
        cur.insertAfter("description", this.descr);
        // Stored as a Boolean object; setIData reads it back through its text form.
        cur.insertAfter("isOptional", this.isOptional);
        cur.destroy();
        return idata;
    }

    /**
     * Writes a sample bean's record as XML, without object IDs, to test.dat in the temporary
     * directory.
     */
    public static void main(String[] args) throws Exception {
        MigratorBean mb = new MigratorBean("migrator1","migratorClass1","cmdClass1","uiClass1" );
        IData idata = mb.getIData();
        IDataXMLCoder coder = new IDataXMLCoder();
        coder.setUseOIDs(false);
        File f = new File(System.getProperty("java.io.tmpdir"), "test.dat");
        coder.writeToFile(f, idata); 
    }

}
