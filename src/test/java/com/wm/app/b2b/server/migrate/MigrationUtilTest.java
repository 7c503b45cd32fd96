/*
 * Exercises MigrationUtil's console prompts, file backups, watt property files, node and package
 * discovery, version detection and message lookup, plus the command-line driver's
 * install-as-service prompt. MigrationUtil reads settings from watt.* system properties and from
 * MigrationApp's static feedback provider, so every test starts with both cleared. Console input
 * comes from a static reader that answer swaps by reflection, and each prompt consumes lines from
 * it in call order. Tests that resolve a source or destination directory build the driver first,
 * over src and dest inside a fresh JUnit temp directory.
 */
package com.wm.app.b2b.server.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.app.b2b.server.migrate.cmd.CmdLineToolMigrationDriver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigrationUtilTest {

    /**
     * JUnit creates a new directory for each test, so files written by one test never reach
     * another.
     */
    @TempDir
    File dir;

    @BeforeEach
    void reset() {
        // stringPropertyNames returns a snapshot of the names, so properties can be cleared while
        // the stream runs; this removes a bundle name, directory or service answer left by an
        // earlier test.
        System.getProperties().stringPropertyNames().stream()
                .filter(name -> name.startsWith("watt."))
                .forEach(System::clearProperty);
        // driver() leaves this static set, and without the reset a later test would resolve paths
        // against an earlier test's directories.
        MigrationApp.setUserFeedbackProvider(null);
    }

    /** MigrationUtil binds its stdin reader when it loads: the answers replace it. */
    private static void answer(String lines) throws Exception {
        // The field is static, so setting it with a null target replaces it for every caller; all
        // later prompts read from this string until answer is called again.
        Field input = MigrationUtil.class.getDeclaredField("input");
        input.setAccessible(true);
        input.set(null, new BufferedReader(new StringReader(lines)));
    }

    /** The command-line driver, as the feedback provider, migrating from dir/src to dir/dest. */
    private CmdLineToolMigrationDriver driver() throws MigrationException {
        // The source and destination are dir/src and dir/dest, migrating from 10.5.0 to 10.7.0.
        return new CmdLineToolMigrationDriver(new File(dir, "src").getPath(), "10.5.0", new File(dir, "dest").getPath(),
                "10.7.0", false) { };
    }

    private static void write(File f, String content) throws Exception {
        // Parents are created first so one call can write a deep path such as
        // src/packages/P/x.txt.
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), content);
    }

    @Test
    void promptsAskAgainUntilTheAnswerIsValid() throws Exception {
        // "maybe" is rejected and the question repeats, then "y" gives true; "N" gives false, so
        // case is ignored.
        answer("maybe\ny\nN\n");
        assertTrue(MigrationUtil.promptForYesOrNo("?"));
        assertFalse(MigrationUtil.promptForYesOrNo("?"));

        // "x" is rejected and "a" gives ALL; "n" gives NONE; "S" is read by the three-way prompt
        // and gives INDIVIDUAL.
        answer("x\na\nn\nS\n");
        assertEquals(MigrationUtil.ALL_STR, MigrationUtil.promptForAllOrNone("?"));
        assertEquals(MigrationUtil.NONE_STR, MigrationUtil.promptForAllOrNone("?"));
        assertEquals(MigrationUtil.INDIVIDUAL_STR, MigrationUtil.promptForAllOrNoneOrIndividual("?"));

        // After "x" is rejected, n, e and c give NEW, EXISTING and CHOOSE in turn.
        answer("x\nn\ne\nc\n");
        assertEquals(MigrationUtil.NEW_STR, MigrationUtil.promptForNewOrExistingOrChoose("?"));
        assertEquals(MigrationUtil.EXISTING_STR, MigrationUtil.promptForNewOrExistingOrChoose("?"));
        assertEquals(MigrationUtil.CHOOSE_STR, MigrationUtil.promptForNewOrExistingOrChoose("?"));

        // The mandatory prompt skips the empty and blank lines and returns "value"; the default
        // prompt then reads the next empty line and returns its default, and the following call
        // returns "other".
        answer("\n  \nvalue\n\nother\n");
        assertEquals("value", MigrationUtil.promptForMandatoryMessage("?"));
        assertEquals("default", MigrationUtil.promptForDefaultMessage("?", "default"));
        assertEquals("other", MigrationUtil.promptForDefaultMessage("?", "default"));
    }

    @Test
    void aPropertySettingIsChosenByItsNumber() throws Exception {
        // stdout is captured to check the printed menu and restored in finally so a failing
        // assertion cannot leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // For the first prompt, 0 and 4 lie outside 1..3 and "b" is not a number, so all three are
        // rejected and 2 picks "new"; the second prompt reads 1 and picks "a".
        answer("0\n4\nb\n2\n1\n");
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // false marks an existing property, so the menu labels both the old and the new
            // default, as the check on the printed text shows.
            assertEquals("new", MigrationUtil.promptForPropertySetting("p", false, new String[] { "old", "new", "other" }, "old", "new"));
            // With true and no old default, only "b" is labelled as the default.
            assertEquals("a", MigrationUtil.promptForPropertySetting("q", true, new String[] { "a", "b" }, null, "b"));
        } finally {
            System.setOut(out);
        }
        String prompts = printed.toString(StandardCharsets.UTF_8);
        assertTrue(prompts.contains("p (existing property): [1]old (old default) or [2]new (new default) or [3]other: "), prompts);
        assertTrue(prompts.contains("q (new property): [1]a or [2]b (default): "), prompts);
    }

    @Test
    void backupKeepsTheOverwrittenFile() throws Exception {
        File plain = new File(dir, "plain.cnf");
        write(plain, "plain");
        // The copy is written beside the original; a missing file gives null.
        File plainBackup = MigrationUtil.backup(plain);
        assertEquals(dir, plainBackup.getParentFile());
        assertEquals("plain", Files.readString(plainBackup.toPath()));
        assertNull(MigrationUtil.backup(new File(dir, "missing")));

        // The driver supplies the destination under which the migrationbackup directory is placed.
        driver();
        File src = new File(dir, "src/packages/P/x.txt");
        File dest = new File(dir, "dest/packages/P/x.txt");
        write(src, "new");
        write(dest, "old");
        // The old content of dest is kept under dest/migrationbackup at the same relative path,
        // then src is copied over dest.
        File backup = MigrationUtil.backup(src, dest);
        assertEquals(new File(dir, "dest/migrationbackup/packages/P"), backup.getParentFile());
        assertEquals("old", Files.readString(backup.toPath()));
        assertEquals("new", Files.readString(dest.toPath()));
        // With no target file there is nothing to keep, so null is returned, yet the source is
        // still copied.
        assertNull(MigrationUtil.backup(src, new File(dir, "dest/packages/Q/x.txt")));
        assertEquals("new", Files.readString(new File(dir, "dest/packages/Q/x.txt").toPath()));
    }

    @Test
    void wattPropertiesAreSavedWithTheirKeysSorted() throws Exception {
        Properties p = new Properties();
        p.setProperty("watt.b", "2");
        p.setProperty("watt.c", "3");
        p.setProperty("watt.a", "1");
        File f = new File(dir, "server.cnf");
        MigrationUtil.saveWattProperties(f, p);

        // Lines starting with # are skipped; the keys come out sorted although they were set as b,
        // c, a.
        List<String> lines = Files.readAllLines(f.toPath()).stream().filter(l -> !l.startsWith("#")).collect(Collectors.toList());
        assertEquals(Arrays.asList("watt.a=1", "watt.b=2", "watt.c=3"), lines);
        assertEquals(p, MigrationUtil.loadWattProperties(f));
        // A missing file gives null rather than an exception.
        assertNull(MigrationUtil.loadWattProperties(new File(dir, "missing.cnf")));
    }

    @Test
    void findsTheNodeFilesAndThePackagesToMigrate() throws Exception {
        // Only files named node.ndf are collected, at any depth; flow.xml in the same tree is
        // ignored.
        write(new File(dir, "ns/a/node.ndf"), "");
        write(new File(dir, "ns/b/c/node.ndf"), "");
        write(new File(dir, "ns/b/flow.xml"), "");
        List<File> ndfFiles = MigrationUtil.getNdfFilesRecursively(new File(dir, "ns"));
        // Listing order is not defined, so the result is sorted before comparing.
        ndfFiles.sort(null);
        assertEquals(Arrays.asList(new File(dir, "ns/a/node.ndf"), new File(dir, "ns/b/c/node.ndf")), ndfFiles);

        // getListOfPackages reads the destination's bin/migrate/packages.cnf, so the driver must
        // exist first.
        driver();
        for (String name : new String[] { "MyPkg", "WmART", "WmRoot" }) {
            new File(dir, "src/packages/" + name).mkdirs();
        }
        write(new File(dir, "src/packages/notes.txt"), "");
        // Expected: only directories count, so notes.txt is skipped; MyPkg is kept as a custom
        // package, WmART because exceptionPackages lists it, and WmRoot is dropped.
        write(new File(dir, "dest/bin/migrate/packages.cnf"), "<IDataXMLCoder version=\"1.0\"><record>"
                + "<record name=\"exceptionPackages\"><value name=\"WmART\">true</value></record></record></IDataXMLCoder>");
        assertEquals(Arrays.asList(new File(dir, "src/packages/MyPkg"), new File(dir, "src/packages/WmART")),
                MigrationUtil.getListOfPackages(new File(dir, "src")));
    }

    private static void jar(File f, Manifest manifest) throws Exception {
        f.getParentFile().mkdirs();
        // The jar holds only the given manifest and replaces any earlier jar at that path.
        new JarOutputStream(new FileOutputStream(f), manifest).close();
    }

    @Test
    void theVersionComesFromTheServerJarManifest() throws Exception {
        File lib = new File(dir, "lib");
        // With no server jar under lib the version cannot be told, so null.
        assertNull(MigrationUtil.getVersion(dir.getPath()));

        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "9.12.0.7");
        jar(new File(lib, "wm-isserver.jar"), manifest);
        assertEquals("9.12.0", MigrationUtil.getVersion(dir.getPath()));

        Attributes section = new Attributes();
        section.put(Attributes.Name.IMPLEMENTATION_VERSION, "10.5.0.123");
        manifest.getEntries().put("com/wm/app/b2b/server/", section);
        jar(new File(lib, "wm-isserver.jar"), manifest);
        assertEquals("10.5.0", MigrationUtil.getVersion(dir.getPath()));

        new File(lib, "wm-isserver.jar").delete();
        // With only server.jar present, even with an empty manifest, the version is 6.5.
        jar(new File(lib, "server.jar"), new Manifest());
        assertEquals("6.5", MigrationUtil.getVersion(dir.getPath()));
    }

    @Test
    void messagesFallBackToTheProductBundleThenToTheKey() {
        // Keys in the migration bundle are formatted with their arguments.
        assertEquals("Backing up a to b", MigrationUtil.formatMessage("createBackupMsg", new Object[] { "a", "b" }));
        // With no product bundle set, an unknown key comes back unchanged.
        assertEquals("productOnlyKey", MigrationUtil.formatMessage("productOnlyKey", "x"));

        // The product bundle named by this property is searched after the migration bundle; a key
        // in neither still comes back as the key.
        System.setProperty("watt.migrate.product.bundle.name", "com.wm.app.b2b.server.migrate.TestProductBundle");
        assertEquals("Product message x", MigrationUtil.formatMessage("productOnlyKey", "x"));
        assertEquals("unknownKey", MigrationUtil.formatMessage("unknownKey"));

        // A bundle that cannot be loaded raises nothing; lookup falls back to the key.
        System.setProperty("watt.migrate.product.bundle.name", "no.such.Bundle");
        assertEquals("productOnlyKey", MigrationUtil.formatMessage("productOnlyKey"));
    }

    @Test
    void installAsServiceAsksOnce() throws Exception {
        CmdLineToolMigrationDriver driver = driver();
        // The first call rejects "x" and takes "y", setting the property to true; the second call
        // leaves "N" unread, since the value stays true.
        answer("x\ny\nN\n");
        driver.installAsService();
        assertEquals("true", System.getProperty("watt.migrate.installAsService"));
        driver.installAsService();
        assertEquals("true", System.getProperty("watt.migrate.installAsService"));
    }
}
