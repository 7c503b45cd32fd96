package com.wm.app.b2b.server.migrate;

import java.io.IOException;
import java.io.InputStream;

/**
 * The product-specific data of a migration: its migrators config, names,
 * directories and versions. Its class is named by the property
 * watt.migrate.product.dataProvider.
 */
public interface IMigratorAppDataProvider {
    /**
     * @return the migrators config, in the IDataXMLCoder layout that MigratorProvider reads
     */
    public InputStream getMigratorsConfig() throws MigrationException;

    public String getAppName();

    public String getAppDisplayName();

    public String getSrcDir();

    public String getDestDir();

    public String getDestVersion();

    /**
     * @return the version of the installation in dir, or null when it cannot be told
     */
    public String getVersion(String dir) throws IOException;

    public boolean isValidProductSrcDir(String dir);

    /**
     * @return the name of the product's own message bundle, or null
     */
    public String getResourceBundleName();
}
