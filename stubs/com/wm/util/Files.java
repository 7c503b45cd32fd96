/*
 * Stand-in for the webMethods Integration Server library (com.wm.util), written from its callers here.
 */
package com.wm.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Files {
    /**
     * Picks a file beside f, named after f with a suffix that no file there has yet, and
     * copies f there when f exists.
     *
     * @return the backup file
     */
    public static File backup(File f) throws IOException {
        File backupFile = new File(f.getParentFile(), f.getName() + ".bak");
        for (int i = 1; backupFile.exists(); i++) {
            backupFile = new File(f.getParentFile(), f.getName() + ".bak" + i);
        }
        if (f.exists()) {
            FileUtil.copyTo(f, backupFile);
        }
        return backupFile;
    }

    /**
     * Deletes the tree under f, and f itself when deleteSelf is set.
     */
    public static void rmrf(File f, boolean deleteSelf) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                rmrf(child, true);
            }
        }
        if (deleteSelf) {
            f.delete();
        }
    }

    /**
     * Extracts the zip read from in into dir.
     */
    public static void unzip(InputStream in, File dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File f = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                } else {
                    f.getParentFile().mkdirs();
                    java.nio.file.Files.copy(zip, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
