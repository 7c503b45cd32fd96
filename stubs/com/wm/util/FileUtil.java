/*
 * Stand-in for the webMethods Integration Server library (com.wm.util), written from its callers here.
 */
package com.wm.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    public static void copyTo(File src, File dest) throws IOException {
        java.nio.file.Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void copyPreservingTimestamp(File src, File dest) throws IOException {
        copyTo(src, dest);
        dest.setLastModified(src.lastModified());
    }
}
