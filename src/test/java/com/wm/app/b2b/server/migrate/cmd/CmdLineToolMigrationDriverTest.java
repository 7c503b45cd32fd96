/*
 * Runs the migration tool end to end: an interactive run that exports its settings and a silent
 * run that replays them, start-up errors that end with exit code 1, a zipped source that is
 * extracted and then removed, and a migrator failure that is summarized. Every test starts from a
 * source holding the custom package MyPkg and the Wm packages WmART and WmRoot, and a destination
 * holding an older MyPkg node and a packages.cnf listing WmART. The destination always reaches the
 * child as an installer property, so each run passes only its source, version and mode options.
 */
package com.wm.app.b2b.server.migrate.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the tool as users do, in a child JVM on the test classpath, answering on its stdin.
 */
class CmdLineToolMigrationDriverTest {

    /**
     * The child runs here, so its migrationLog.txt and any source extracted beside the tool land
     * in this directory.
     */
    @TempDir
    File work;

    private File src;

    private File dest;

    private String output;

    @BeforeEach
    void installations() throws IOException {
        src = new File(work, "src/IntegrationServer");
        dest = new File(work, "dest/IntegrationServer");
        // The same path holds "old node" in the destination, so a migration must overwrite it and
        // back it up.
        write(new File(src, "packages/MyPkg/ns/node.ndf"), "new node");
        write(new File(src, "packages/WmART/manifest.v3"), "art");
        write(new File(src, "packages/WmRoot/manifest.v3"), "root");
        // The config and packages directories make src a valid source installation.
        new File(src, "config").mkdirs();
        write(new File(dest, "packages/MyPkg/ns/node.ndf"), "old node");
        // Only WmART is listed, so of the two Wm packages only WmART should be copied.
        write(new File(dest, "bin/migrate/packages.cnf"), "<IDataXMLCoder version=\"1.0\"><record>"
                + "<record name=\"exceptionPackages\"><value name=\"WmART\">true</value></record></record></IDataXMLCoder>");
    }

    private static void write(File f, String content) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the tool on the destination installation, in the work directory; returns its exit code. */
    private int run(String answers, String... args) throws Exception {
        // The child uses this JVM's java and classpath; the destination is passed as the installer
        // property, which applies when no -destDir is given.
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                "-Dwatt.installer.migrate.destDir=" + dest.getAbsolutePath(), CmdLineToolMigrationDriver.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(work).redirectErrorStream(true).start();
        process.getOutputStream().write(answers.getBytes(StandardCharsets.UTF_8));
        // Closing stdin after the answers means the child reads end of input past the last answer.
        process.getOutputStream().close();
        // stdout and stderr are merged and read until the child closes them, then the wait is
        // limited to 60 seconds.
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return process.exitValue();
    }

    @Test
    void anInteractiveRunExportsWhatASilentRunReplays() throws Exception {
        File migrateDat = new File(dest, "bin/migrate/migrate.dat");

        // The four answers are read by the tool's prompts in order; exit code 0 means the run
        // succeeded.
        assertEquals(0, run("N\nY\nY\nY\n", "-srcDir", src.getAbsolutePath(), "-srcVersion", "10.5.0"), output);

        assertTrue(output.contains("Do you want to migrate the custom packages?"), output);
        assertTrue(output.contains("The custom packages will be migrated."), output);
        assertEquals("new node", read(new File(dest, "packages/MyPkg/ns/node.ndf")));
        assertEquals("art", read(new File(dest, "packages/WmART/manifest.v3")));
        assertFalse(new File(dest, "packages/WmRoot").exists());
        // The replaced node file is kept with a .bak suffix under migrationbackup/packages.
        assertEquals("old node", read(new File(dest, "migrationbackup/packages/MyPkg/ns/node.ndf.bak")));
        assertTrue(migrateDat.isFile());
        assertTrue(new File(work, "migrationLog.txt").length() > 0);

        // Deleting WmART's file shows the silent run really copies again rather than finding it
        // already present.
        new File(dest, "packages/WmART/manifest.v3").delete();
        assertEquals(0, run("", "-srcDir", src.getAbsolutePath(), "-srcVersion", "10.5.0", "-silent", "true",
                "-importFile", migrateDat.getAbsolutePath()), output);
        // A silent run prints no (Y/N) prompt, and its summary lists WmART.
        assertFalse(output.contains("(Y/N)"), output);
        assertTrue(output.contains("Packages : WmART"), output);
        assertTrue(new File(dest, "packages/WmART/manifest.v3").isFile());
    }

    @Test
    void aRunThatCannotStartSaysWhyAndExits1() throws Exception {
        File otherVersions = new File(work, "other.dat");
        // An import file for 10.3.0 to 10.7.0, which does not match the run's 10.5.0.
        write(otherVersions, "<IDataXMLCoder version=\"1.0\"><record><value name=\"srcVersion\">10.3.0</value>"
                + "<value name=\"destVersion\">10.7.0</value></record></IDataXMLCoder>");
        // Each row gives the expected message, then the options appended to the shared -srcDir and
        // -silent true; the last row omits -srcVersion, and the source holds no server jar to read
        // it from.
        String[][] runs = {
            { "A silent migration needs an import file", "-srcVersion", "10.5.0" },
            { "the file is for version 10.3.0 to 10.7.0", "-srcVersion", "10.5.0", "-importFile", otherVersions.getAbsolutePath() },
            { "The source version 8.2 is not supported", "-srcVersion", "8.2", "-importFile", "none" },
            { "could not be found: use -srcVersion", "-importFile", "none" },
        };
        for (String[] args : runs) {
            List<String> command = new ArrayList<String>(Arrays.asList("-srcDir", src.getAbsolutePath(), "-silent", "true"));
            command.addAll(Arrays.asList(args).subList(1, args.length));
            assertEquals(1, run("", command.toArray(new String[0])), output);
            assertTrue(output.contains(args[0]), output);
        }

        // The work directory has no config or packages directory, so it is not a valid source.
        assertEquals(1, run("", "-srcDir", work.getAbsolutePath(), "-srcVersion", "10.5.0", "-silent", "true", "-importFile", "none"));
        assertTrue(output.contains("is not a valid installation directory"), output);
    }

    @Test
    void aSourceArchiveIsExtractedBesideTheToolAndRemovedAtTheEnd() throws Exception {
        File zip = new File(work, "src.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A config directory and one MyPkg node are enough for a valid source.
            for (String name : new String[] { "config/", "packages/MyPkg/ns/node.ndf" }) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.endsWith("/") ? new byte[0] : read(new File(src, name)).getBytes(StandardCharsets.UTF_8));
            }
        }
        String[] args = { "-srcFile", zip.getAbsolutePath(), "-srcVersion", "10.5.0", "-silent", "true", "-importFile", "none" };

        assertEquals(0, run("", args), output);
        // When the destination has bin/migrate the archive is extracted into
        // bin/migrate/extracted; afterwards only packages.cnf remains there.
        assertTrue(output.contains("Source directory: " + new File(dest, "bin/migrate/extracted").getAbsolutePath()), output);
        assertEquals("new node", read(new File(dest, "packages/MyPkg/ns/node.ndf")));
        assertEquals(Arrays.asList("packages.cnf"), Arrays.asList(new File(dest, "bin/migrate").list()));

        // A destination without bin/migrate makes the archive extract into the working directory,
        // and no extracted entry survives the run.
        dest = new File(work, "plain");
        dest.mkdirs();
        assertEquals(0, run("", args), output);
        assertTrue(output.contains("Source directory: " + new File(work, "extracted").getAbsolutePath()), output);
        assertTrue(new File(dest, "packages/MyPkg/ns/node.ndf").isFile());
        assertFalse(Arrays.stream(work.list()).anyMatch(name -> name.startsWith("extracted")));

        // With neither -srcDir nor -srcFile, the first answer is the archive path and the rest
        // answer the prompts.
        assertEquals(0, run(zip.getAbsolutePath() + "\nN\nY\nN\nY\n", "-srcVersion", "10.5.0"), output);
        assertTrue(output.contains("Migrated successfully:\nPackages : MyPkg"), output);
        assertFalse(Arrays.stream(work.list()).anyMatch(name -> name.startsWith("extracted")));
    }

    @Test
    void aFailingMigratorIsSummarizedAndTheRunExits1() throws Exception {
        // With MyPkg replaced by a plain file, copying node.ndf into it fails.
        com.wm.util.Files.rmrf(new File(dest, "packages"), false);
        write(new File(dest, "packages/MyPkg"), "a plain file");

        // An interactive run asks whether to continue after the failure, names the migrator by
        // class in the summary, and exits 1.
        assertEquals(1, run("N\nY\nN\nY\nN\n", "-srcDir", src.getAbsolutePath(), "-srcVersion", "10.5.0"), output);
        assertTrue(output.contains("Do you want to continue the migration?"), output);
        assertTrue(output.contains("Failed to migrate:\nPackages : PackagesMigrator"), output);

        // -continueOnError true answers that question without a prompt, but the recorded failure
        // still makes the exit code 1.
        assertEquals(1, run("", "-srcDir", src.getAbsolutePath(), "-srcVersion", "10.5.0", "-silent", "true",
                "-importFile", "none", "-continueOnError", "true"), output);
        assertFalse(output.contains("(Y/N)"), output);
        assertTrue(output.contains("Failed to migrate:\nPackages : PackagesMigrator"), output);
    }
}
