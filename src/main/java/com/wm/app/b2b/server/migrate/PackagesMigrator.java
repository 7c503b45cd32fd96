package com.wm.app.b2b.server.migrate;

import com.wm.app.b2b.server.migrate.util.DirectoryProvider;
import com.wm.data.IData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Migrates the packages: the custom packages of the source installation and the
 * Wm packages listed in the destination's bin/migrate/packages.cnf are copied
 * into the destination's packages directory. A file that is overwritten is kept
 * under the destination's migrationbackup directory.
 */
public class PackagesMigrator implements IMigrator {

    private MigratorBean migratorBean;

    @Override
    public void setMigratorBean(MigratorBean migratorBean) {
        this.migratorBean = migratorBean;
    }

    @Override
    public void migrate(IData data) throws MigrationException {
        InstallationData installationData = MigrationApp.getUserFeedbackProvider().getInstallationData();
        File destPackageDir = DirectoryProvider.getPackageDir(new File(installationData.getDestDir()));

        try {
            for (File srcPackage : MigrationUtil.getListOfPackages(new File(installationData.getSrcDir()))) {
                String packageName = srcPackage.getName();
                String message = MigrationUtil.formatMessage("pkgMigrationMigratingPackageMsg", packageName);
                MigrationUtil.recordMessage(message);

                List<File> files = new ArrayList<File>();
                MigrationUtil.getFilesRecursively(srcPackage, null, files);
                File destPackage = new File(destPackageDir, packageName);
                for (File srcFile : files) {
                    MigrationUtil.backup(srcFile, new File(destPackage, MigrationUtil.getRelativeFileName(srcPackage, srcFile)));
                }
                MigrationApp.addMigrationEvent(new MigrationEvent(migratorBean.getName(), packageName, message));
            }
        } catch (IOException ex) {
            throw new MigrationException(ex);
        }
    }
}
