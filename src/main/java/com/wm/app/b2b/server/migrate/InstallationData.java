/*
 * Holds the directories and versions of the source and destination installations. The constructor
 * sets all of these together with the over-install flag. Only srcFromArchive can be changed after
 * construction, through its setter.
 */
package com.wm.app.b2b.server.migrate;

/**
 * The source and destination installations of a migration.
 */
public class InstallationData {
    private String srcDir;
    private String destDir;
    private String srcVersion;
    private String destVersion;
    private boolean overInstall;
    /**
     * Stays false until setSrcFromArchive is called, because the constructor does not set it.
     */
    private boolean srcFromArchive;

    public InstallationData(String srcDir, String destDir, String srcVersion, String destVersion, boolean overInstall) {
        this.srcDir = srcDir;
        this.destDir = destDir;
        this.srcVersion = srcVersion;
        this.destVersion = destVersion;
        this.overInstall = overInstall;
    }

    public String getSrcDir() {
        return srcDir;
    }

    public String getDestDir() {
        return destDir;
    }

    public String getSrcVersion() {
        return srcVersion;
    }

    public String getDestVersion() {
        return destVersion;
    }

    public void setSrcFromArchive(boolean srcFromArchive) {
        this.srcFromArchive = srcFromArchive;
    }
}
