/*
 * Checks that CmdLineProcessor turns command-line options into watt.migrate.* system properties,
 * fills options left out from watt.installer.migrate.* properties, and takes the destination as
 * the source for an over-install. The processor writes JVM-wide properties, so every watt.*
 * property is cleared before each test.
 */
package com.wm.app.b2b.server.migrate.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CmdLineProcessorTest {

    @BeforeEach
    void clearProperties() {
        System.getProperties().stringPropertyNames().stream()
                .filter(name -> name.startsWith("watt."))
                .forEach(System::clearProperty);
    }

    @Test
    void argumentsBecomeMigrationProperties() {
        // Option names ignore case, as -SRCDIR shows; an unknown option stays in the key-value
        // map, and the trailing -overInstall with no value sets nothing.
        CmdLineProcessor processor = new CmdLineProcessor(new String[] { "-SRCDIR", "/s", "-srcFile", "/s.zip",
                "-destDir", "/d", "-srcVersion", "10.5.0", "-silent", "true", "-importFile", "none",
                "-continueOnError", "true", "-exitOnEnd", "false", "-installService", "false", "-unknown", "x", "-overInstall" });

        assertEquals("/s", System.getProperty("watt.migrate.srcDir"));
        assertEquals("/s.zip", System.getProperty("watt.migrate.srcFile"));
        assertEquals("/d", System.getProperty("watt.migrate.destDir"));
        assertEquals("10.5.0", System.getProperty("watt.migrate.srcVersion"));
        assertEquals("true", System.getProperty("watt.migrate.silent"));
        assertEquals("none", System.getProperty("watt.migrate.import.file"));
        assertEquals("true", System.getProperty("watt.migrate.error.continue"));
        assertEquals("false", System.getProperty("watt.migrate.exit.onEnd"));
        assertEquals("false", System.getProperty("watt.migrate.installAsService"));
        assertEquals("x", processor.getArgsKeyValue().get("-unknown"));
        assertNull(System.getProperty("watt.migrate.isOverInstall"));
    }

    @Test
    void installerPropertiesFillWhatTheArgumentsLeaveOut() {
        // Installer properties fill only what the arguments leave out: -destDir /d wins over the
        // installer's destination.
        System.setProperty("watt.installer.migrate.srcVersion", "10.3.0");
        System.setProperty("watt.installer.migrate.destDir", "/installer/d");
        System.setProperty("watt.installer.migrate.isOverInstall", "false");
        System.setProperty("watt.installer.migrate.srcDir", "/installer/s");

        new CmdLineProcessor(new String[] { "-destDir", "/d" });

        assertEquals("10.3.0", System.getProperty("watt.migrate.srcVersion"));
        assertEquals("/d", System.getProperty("watt.migrate.destDir"));
        assertEquals("false", System.getProperty("watt.migrate.isOverInstall"));
        assertEquals("/installer/s", System.getProperty("watt.migrate.srcDir"));
    }

    @Test
    void anOverInstallTakesTheDestinationAsTheSource() {
        System.setProperty("watt.installer.migrate.srcDir", "/installer/s");

        // With -overInstall true and no -srcDir, the source becomes the destination even though
        // the installer names a source.
        new CmdLineProcessor(new String[] { "-overInstall", "true", "-destDir", "/d" });
        assertEquals("/d", System.getProperty("watt.migrate.srcDir"));

        // Clears what the first run set so the second starts from the same state.
        clearProperties();
        // An explicit -srcDir still wins over the over-install rule.
        new CmdLineProcessor(new String[] { "-overInstall", "true", "-destDir", "/d", "-srcDir", "/s" });
        assertEquals("/s", System.getProperty("watt.migrate.srcDir"));
    }
}
