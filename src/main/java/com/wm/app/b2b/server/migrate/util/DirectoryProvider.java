package com.wm.app.b2b.server.migrate.util;

import java.io.File;

/**
 * IS directory provider.
 */
public class DirectoryProvider {

    private static final String PACKAGE_DIR = "packages";

    private static final String CONFIG_DIR = "config";

	private static final String JDBC_DIR = "jdbc";
	private static final String JDBC_POOL_DIR = "pool";
	private static final String JDBC_FUNCTION_DIR = "function";
	private static final String JDBC_DRIVER_DIR = "driver";
	private static final String JDBC_PROPERTIES_DIR = "properties";

    private static final String SECURITY_DIR = "security";
    private static final String SECURITY_PASSMAN_DIR = "passman";

    private static final String CACHING_DIR = "caching";

	private static final String JNDI_DIR = "jndi";

	private static final String DB_DIR = "db";
	private static final String EMBEDDED_DIR = "embedded";
    private static final String LIB_DIR = "lib";
    private static final String BIN_DIR = "bin";
    private static final String MIGRATE_DIR = "migrate";
    private static final String UPDATES_DIR = "updates";
    private static final String JARS_DIR = "jars";
    private static final String CUSTOM_JARS_DIR = "custom";
    
    private static final String COMMON_DIR = "common";
    private static final String COMMON_CONF_DIR = "conf";    

    public static File getLibDir(File isDir){
        return new File(isDir, LIB_DIR);
    }

    public static File getPackageDir(File isDir) {
        return new File(isDir, PACKAGE_DIR);
    }

    public static File getConfigDir(File isDir){
        return new File(isDir, CONFIG_DIR);
    }

    public static File getJDBCDir(File isDir){
        return new File(getConfigDir(isDir), JDBC_DIR);
    }
    
    public static File getJDBCPoolDir(File isDir){
        return new File(getJDBCDir(isDir), JDBC_POOL_DIR);
    }
    
    public static File getJDBCFunctionDir(File isDir){
        return new File(getJDBCDir(isDir), JDBC_FUNCTION_DIR);
    }
    
    public static File getJDBCDriverDir(File isDir){
        return new File(getJDBCDir(isDir), JDBC_DRIVER_DIR);
    }
    
    public static File getJDBCPropertiesDir(File isDir){
        return new File(getJDBCDir(isDir), JDBC_PROPERTIES_DIR);
    }

    public static File getCachingDir(File isDir){
        return new File(getConfigDir(isDir), CACHING_DIR);
    }

    public static File getJNDIDir(File isDir){
        return new File(getConfigDir(isDir), JNDI_DIR);
    }
    
    public static File getSecurityDir(File isDir){
        return new File(getConfigDir(isDir), SECURITY_DIR);
    }

    public static File getSecurityPassmanDir(File isDir) {
        return new File(getSecurityDir(isDir), SECURITY_PASSMAN_DIR);
    }
    
    public static File getDBDir(File isDir){
        return new File(isDir, DB_DIR);
    }
    
    public static File getDBEmbeddedDir(File isDir){
        return new File(getDBDir(isDir), EMBEDDED_DIR);
    }

    public static File getBinDir(File isDir) {
        return new File(isDir, BIN_DIR);
    }

    public static File getMigrateDir(File isDir) {
    	File isRootDir = DirectoryProvider.getISRootDir(isDir);
        return new File(getBinDir(isRootDir), MIGRATE_DIR);
    }
    
    public static File getUpdatesDir(File isDir) {
        return new File(isDir, UPDATES_DIR);
    }

    public static File getJarsDir(File isDir){
        return new File(getLibDir(isDir), JARS_DIR);
    }

    public static File getCustomJarDir(File isDir){
        return new File(getJarsDir(isDir), CUSTOM_JARS_DIR);
    }

	/**
	 * Locate the IS root dir in a layout sensitive manner
	 */
	public static File getISRootDir(File isDir){
		if (isMultiInstanceLayout(isDir)){
			// this is a multi-instance layout, so find the IntegrationServer parent dir
			boolean notFound = true;
			File dir = isDir;
			while (notFound){
				String dirName = dir.getName();
				if ("IntegrationServer".equals(dirName)){
					return dir;
				}
				dir = dir.getParentFile();
				if (dir == null){
					// we ran out of path without finding a parent IS directory.
					// just assume the IS dir is the starting point
					notFound = false;
				}
			}
		}
        return isDir;
	}
	
    public static File getDestinationDir() {
        String dir = System.getProperty("watt.installer.migrate.destDir");
        return new File(dir);
    }
	
    /**
     * Locate the "instances" dir under the IS root dir in a layout sensitive manner
     */
    public static File getInstancesDir(File isDir){
        return new File(getISRootDir(isDir), "instances");
    }
    
	/**
	 * Locate the install root dir (the parent of the IS root dir) in a layout sensitive manner
	 */
	public static File getInstallRootDir(File isDir){
		if (isMultiInstanceLayout(isDir)){
			// multi-instance layout, so return the parent of the IS root dir
			return getISRootDir(isDir).getParentFile().getAbsoluteFile();
		} else {
			return isDir.getParentFile().getAbsoluteFile();
		}
	}

	/**
	 * Locate the common dir in a layout sensitive manner
	 */
	public static File getCommonDir(File isDir){
		return new File(getInstallRootDir(isDir), COMMON_DIR);
	}
	
    /**
     * Locate the common/conf dir in a layout sensitive manner
     */
    public static File getCommonConfDir(File isDir){
        return new File(getCommonDir(isDir), COMMON_CONF_DIR);
    }

	/**
	 * Determine the layout in a sensitive manner
	 */
	public static boolean isMultiInstanceLayout(File isDir){
		// this is a multi-instance layout if the parent directory is named "instances"
		File parent = isDir.getParentFile();
		if ("instances".equals(parent.getName())) {
			return true;
		} else {
			return false;
		}
	}
}
