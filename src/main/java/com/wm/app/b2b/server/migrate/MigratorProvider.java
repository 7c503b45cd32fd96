/*
 * Loads migration mapping definitions from an XML document, given as a file or a stream, into a
 * list of MigratorMappingBean. It then answers lookups by source version, destination version and
 * over-install flag. It also reports which source versions the mapping defines.
 */
package com.wm.app.b2b.server.migrate;

import com.wm.data.IData;
import com.wm.util.coder.IDataXMLCoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MigratorProvider {

    private List<MigratorMappingBean> mappingBeans = new ArrayList<MigratorMappingBean>();

    public MigratorProvider(File f) throws MigrationException  {
        IDataXMLCoder coder = new IDataXMLCoder();
        // OIDs off: plain IData decoding.
        coder.setUseOIDs(false);
        IData beanData = null;
        try {
            beanData = coder.readFromFile(f);
        } catch (IOException e) {
            throw new MigrationException(e);
        }
        mappingBeans = MigratorMappingBean.getMigratorMappingBeans(beanData);
    }

    public MigratorProvider(InputStream inStream) throws MigrationException {
        IDataXMLCoder coder = new IDataXMLCoder();
        coder.setUseOIDs(false);
        IData beanData = null;
        try {
            beanData = coder.decode(inStream);
        } catch (IOException e) {
            throw new MigrationException(e);
        }
        mappingBeans = MigratorMappingBean.getMigratorMappingBeans(beanData);
    }

    public MigratorMappingBean getMigratorMappingBean(String srcVersion, String destVersion, boolean overInstall) throws MigrationException {
        // Probe with an empty migrator list; the match depends on MigratorMappingBean.equals, and
        // indexOf returns the first matching entry.
        MigratorMappingBean lookup = new MigratorMappingBean(srcVersion, destVersion, overInstall, new ArrayList<MigratorBean>());
        int idx = mappingBeans.indexOf(lookup);
        if(idx != -1) {
            return mappingBeans.get(idx);
        } else {
            // A missing mapping is an error rather than a null return; the message key is filled
            // with the three lookup values.
            throw new MigrationException(MigrationUtil.formatMessage("migratorProviderNoMigratorFoundMsg", new Object[] {srcVersion, destVersion, overInstall}));
        }
    }

    public boolean isValidSrcVersion(String srcVersion) {
        for(MigratorMappingBean mb: mappingBeans) {
            // Case-insensitive check, so "V1" matches "v1"; a null version is always invalid.
            if(srcVersion != null && srcVersion.equalsIgnoreCase(mb.getSrcVersion())) return true;
        }
        return false;
    }

    /**
     * Keeps first-seen order and removes exact duplicates only, so "V1" and "v1" both appear even
     * though isValidSrcVersion treats them alike.
     */
    public List<String> getSrcVersions() {
        List<String> versions = new ArrayList<String>();
        for (MigratorMappingBean mb : mappingBeans) {
            if(!versions.contains(mb.getSrcVersion())) {
                versions.add(mb.getSrcVersion());
            }
        }
        return versions;
    }
}
