/*
 * Checks how directories are derived from a server directory in the plain layout and from an
 * instance directory under instances. Each expected value is a File built from the same fixed
 * paths and compared with equals, so the paths themselves are what is tested.
 */
package com.wm.app.b2b.server.migrate.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class DirectoryProviderTest {

    private static final File INSTALL = new File("/opt/softwareag");

    private static final File IS = new File(INSTALL, "IntegrationServer");

    @Test
    void aPlainLayoutKeepsEverythingUnderTheServerDirectory() {
        assertFalse(DirectoryProvider.isMultiInstanceLayout(IS));
        assertEquals(IS, DirectoryProvider.getISRootDir(IS));
        assertEquals(new File(IS, "bin/migrate"), DirectoryProvider.getMigrateDir(IS));
        assertEquals(new File(IS, "config/jdbc/pool"), DirectoryProvider.getJDBCPoolDir(IS));
        // The common/conf directory is taken from the install directory, the parent of IS, not
        // from IS itself.
        assertEquals(new File(INSTALL, "common/conf"), DirectoryProvider.getCommonConfDir(IS));
    }

    @Test
    void anInstanceFindsItsServerRootAboveInstances() {
        File instance = new File(IS, "instances/default");

        assertTrue(DirectoryProvider.isMultiInstanceLayout(instance));
        assertEquals(IS, DirectoryProvider.getISRootDir(instance));
        // The migrate directory comes from the server root, while the package directory below
        // stays under the instance.
        assertEquals(new File(IS, "bin/migrate"), DirectoryProvider.getMigrateDir(instance));
        assertEquals(new File(IS, "instances"), DirectoryProvider.getInstancesDir(instance));
        assertEquals(new File(instance, "packages"), DirectoryProvider.getPackageDir(instance));
        assertEquals(new File(INSTALL, "common/conf"), DirectoryProvider.getCommonConfDir(instance));
        // When the directory above instances is /data rather than the server directory, the given
        // directory itself is returned as the root.
        File noServerAbove = new File("/data/instances/default");
        assertEquals(noServerAbove, DirectoryProvider.getISRootDir(noServerAbove));
    }
}
