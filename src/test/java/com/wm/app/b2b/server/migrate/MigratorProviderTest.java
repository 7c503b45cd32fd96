/*
 * Checks how MigratorProvider reads a migrators config and selects a mapping by source version,
 * destination version and over-install flag, and that MigratorBean and MigratorMappingBean survive
 * a round trip through IDataXMLCoder. Lookups that match no mapping must throw MigrationException,
 * and the known source versions are reported in config order without duplicates. The last test
 * runs the beans' sample main methods inside a temp directory and compares the files they write.
 */
package com.wm.app.b2b.server.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wm.data.IData;
import com.wm.data.IDataUtil;
import com.wm.util.Values;
import com.wm.util.coder.IDataXMLCoder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MigratorProviderTest {

    /**
     * Mapping a holds m1 with every field and m2 with only its class; b shares a's versions but is
     * an over-install; b and c have no migrators record.
     */
    private static final String CONFIG = "<IDataXMLCoder version=\"1.0\"><record>"
            + "<record name=\"a\"><value name=\"srcVersion\">10.1.0</value><value name=\"destVersion\">10.7.0</value>"
            + "<value name=\"isOverInstall\">false</value><record name=\"migrators\">"
            + "<record name=\"m1\"><value name=\"migratorClass\">M1</value><value name=\"commandClass\">C1</value>"
            + "<value name=\"uiClass\">U1</value><value name=\"description\">d1</value><value name=\"isOptional\">true</value></record>"
            + "<record name=\"m2\"><value name=\"migratorClass\">M2</value></record>"
            + "</record></record>"
            + "<record name=\"b\"><value name=\"srcVersion\">10.1.0</value><value name=\"destVersion\">10.7.0</value>"
            + "<value name=\"isOverInstall\">true</value></record>"
            + "<record name=\"c\"><value name=\"srcVersion\">9.12.0</value><value name=\"destVersion\">10.7.0</value>"
            + "<value name=\"isOverInstall\">false</value></record>"
            + "</record></IDataXMLCoder>";

    private static MigratorProvider provider() throws MigrationException {
        // Each call builds a new provider from a new stream over the same text.
        return new MigratorProvider(new ByteArrayInputStream(CONFIG.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void findsTheMappingOfItsVersionsWithItsMigratorsInOrder() throws Exception {
        // The over-install flag is part of the match: false selects a, and true selects b.
        MigratorMappingBean mapping = provider().getMigratorMappingBean("10.1.0", "10.7.0", false);

        List<MigratorBean> beans = mapping.getMigratorBeans();
        assertEquals(2, beans.size());
        MigratorBean first = beans.get(0);
        assertEquals("m1", first.getName());
        assertEquals("M1", first.getMigratorClass());
        assertEquals("C1", first.getCmdClass());
        assertEquals("U1", first.getUIClass());
        assertEquals("d1", first.getDescr());
        assertTrue(first.isOptional());
        assertEquals("m2", beans.get(1).getName());
        // A field absent from the config, such as m2's commandClass, comes back null.
        assertNull(beans.get(1).getCmdClass());
        // b has no migrators record, so its list is empty rather than null.
        assertTrue(provider().getMigratorMappingBean("10.1.0", "10.7.0", true).getMigratorBeans().isEmpty());
    }

    @Test
    void lacksPairsThatAreNotConfigured() throws Exception {
        MigratorProvider provider = provider();

        // Only c has 9.12.0, and it is not an over-install, so the lookup fails; the message names
        // the source version.
        MigrationException ex = assertThrows(MigrationException.class,
                () -> provider.getMigratorMappingBean("9.12.0", "10.7.0", true));
        assertTrue(ex.getMessage().contains("9.12.0"), ex.getMessage());
        // The destination version must match too: no mapping targets 10.5.0.
        assertThrows(MigrationException.class, () -> provider.getMigratorMappingBean("10.1.0", "10.5.0", false));
        // a and b both give 10.1.0, yet it is listed once, before c's 9.12.0.
        assertEquals(Arrays.asList("10.1.0", "9.12.0"), provider.getSrcVersions());
        assertTrue(provider.isValidSrcVersion("9.12.0"));
        assertFalse(provider.isValidSrcVersion("10.5.0"));
        // Text that is not a coder document makes the constructor throw.
        assertThrows(MigrationException.class,
                () -> new MigratorProvider(new ByteArrayInputStream("<record/>".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    void aMappingWrittenWithTheCoderIsReadBack(@TempDir File dir) throws Exception {
        // The five-argument constructor sets isOptional; the four-argument one reads back as not
        // optional.
        MigratorBean described = new MigratorBean("z", "MZ", "CZ", "UZ", true);
        described.setDescr("dz");
        MigratorMappingBean mapping = new MigratorMappingBean("10.3.0", "10.7.0", false,
                Arrays.asList(new MigratorBean("y", "MY", "CY", "UY"), described));
        Values config = new Values();
        // The record name "mapping" plays no part in lookup, which matches on the versions and
        // flag.
        config.put("mapping", mapping.getIData());
        File f = new File(dir, "migrators.cnf");
        IDataXMLCoder coder = new IDataXMLCoder();
        coder.writeToFile(f, config);

        MigratorMappingBean read = new MigratorProvider(f).getMigratorMappingBean("10.3.0", "10.7.0", false);

        assertEquals(mapping.getMigratorBeans(), read.getMigratorBeans());
        // getMigratorMappingBeans parses an in-memory config without a provider or a file.
        assertEquals(mapping.getMigratorBeans(), MigratorMappingBean.getMigratorMappingBeans(config).get(0).getMigratorBeans());
        assertFalse(read.getMigratorBeans().get(0).isOptional());
        assertTrue(read.getMigratorBeans().get(1).isOptional());
    }

    @Test
    void theSampleMainsWriteAndReadBackTheirFiles(@TempDir File dir) throws Exception {
        String tmpDir = System.getProperty("java.io.tmpdir");
        // The sample mains write under java.io.tmpdir, so it points at the temp directory and is
        // restored in finally.
        System.setProperty("java.io.tmpdir", dir.getPath());
        try {
            MigratorBean.main(new String[0]);
            MigratorMappingBean.main(new String[0]);
        } finally {
            System.setProperty("java.io.tmpdir", tmpDir);
        }

        IData bean = new IDataXMLCoder().readFromFile(new File(dir, "test.dat"));
        // MigratorBean.main writes test.dat with migratorClass1 as its class.
        assertEquals("migratorClass1", IDataUtil.getString(bean.getCursor(), "migratorClass"));
        // The two files written by MigratorMappingBean.main must match exactly.
        assertEquals(Files.readString(new File(dir, "testMigratorMappingBean.dat").toPath()),
                Files.readString(new File(dir, "testMigratorMappingBeanNew.dat").toPath()));
    }
}
