package com.wm.app.b2b.server.migrate;

import com.wm.app.b2b.server.migrate.util.DirectoryProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Integration Server's own product data provider, which MigrationDriverLite
 * loads unless watt.migrate.product.dataProvider names another.
 */
public class DefaultMigratorAppDataProvider implements IMigratorAppDataProvider {

    /**
     * @return the migrators config, migrators.cnf beside this class
     */
    @Override
    public InputStream getMigratorsConfig() {
        return getClass().getResourceAsStream("migrators.cnf");
    }

    @Override
    public String getAppName() {
        return "Integration Server";
    }

    @Override
    public String getAppDisplayName() {
        return "webMethods Integration Server";
    }

    @Override
    public String getSrcDir() {
        return System.getProperty("watt.migrate.srcDir");
    }

    @Override
    public String getDestDir() {
        return System.getProperty("watt.migrate.destDir");
    }

    @Override
    public String getDestVersion() {
        return "10.7.0";
    }

    @Override
    public String getVersion(String dir) throws IOException {
        return MigrationUtil.getVersion(dir);
    }

    /**
     * @return true when dir holds the installation's config and packages directories
     */
    @Override
    public boolean isValidProductSrcDir(String dir) {
        File isDir = new File(dir);
        return DirectoryProvider.getConfigDir(isDir).isDirectory() && DirectoryProvider.getPackageDir(isDir).isDirectory();
    }

    /**
     * @return null: the Integration Server's messages are in the migration bundle
     */
    @Override
    public String getResourceBundleName() {
        return null;
    }
}
