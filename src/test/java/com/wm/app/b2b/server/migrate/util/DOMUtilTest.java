/*
 * Checks the DOM helpers end to end: XML is parsed from a stream or from a file, elements are
 * looked up in document order by tag and optionally by an attribute value, and a child appended to
 * a parsed document is found again and serialized with its text escaped. Each test parses its own
 * document, so no DOM state is shared between tests.
 */
package com.wm.app.b2b.server.migrate.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class DOMUtilTest {

    /**
     * Three pool elements: the first has name a and text 1, the second has no name, and the third
     * sits inside group with name b, so lookups that reach it must search below direct children.
     */
    private static final String XML = "<config><pool name=\"a\">1</pool><pool>2</pool><group><pool name=\"b\">3</pool></group></config>";

    @Test
    void elementsAreFoundByTagAndAttribute() throws Exception {
        Element root = DOMUtil.getDocumentFromStream(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();

        // The first match in document order is the top-level pool with text 1, not the nested one.
        assertEquals("1", DOMUtil.getFirstElementByTagName(root, "pool").getTextContent());
        assertNull(DOMUtil.getFirstElementByTagName(root, "missing"));
        // A null root gives null rather than an exception.
        assertNull(DOMUtil.getFirstElementByTagName(null, "pool"));
        // Only the nested pool has name b, so this match proves the attribute search descends into
        // group.
        assertEquals("3", DOMUtil.getFirstElementByTagNameAndAttrValue(root, "pool", "name", "b").getTextContent());
        assertNull(DOMUtil.getFirstElementByTagNameAndAttrValue(root, "pool", "name", "c"));
        // A null attribute value matches nothing, not even the second pool, which has no name
        // attribute at all.
        assertNull(DOMUtil.getFirstElementByTagNameAndAttrValue(root, "pool", "name", null));
    }

    @Test
    void theExternalDtdAndParameterEntitiesAreNotRead(@TempDir File dir) throws Exception {
        File f = new File(dir, "config.xml");
        // The doctype names an external DTD and a parameter entity file, neither of which is
        // created in dir. The parse must still succeed and give the same first pool as the plain
        // document.
        Files.writeString(f.toPath(), "<!DOCTYPE config SYSTEM \"config.dtd\" [<!ENTITY % common SYSTEM \"common.ent\"> %common;]>" + XML);

        assertEquals("1", DOMUtil.getFirstElementByTagName(DOMUtil.getDocumentFromFile(f).getDocumentElement(), "pool").getTextContent());
    }

    @Test
    void anAppendedChildIsWrittenOut(@TempDir File dir) throws Exception {
        File f = new File(dir, "config.xml");
        Files.writeString(f.toPath(), XML);
        Document doc = DOMUtil.getDocumentFromFile(f);
        Element group = DOMUtil.getFirstElementByTagName(doc.getDocumentElement(), "group");

        // Attributes are given as name/value pairs, and the text holds a literal '<' so that
        // escaping can be checked on output.
        Element added = DOMUtil.appendNewChild(group, "pool", new String[][] { { "name", "c" }, { "size", "4" } }, "a < b");

        // The lookup must return the very node that was appended, which shows it is attached under
        // the document root.
        assertEquals(added, DOMUtil.getFirstElementByTagNameAndAttrValue(doc.getDocumentElement(), "pool", "name", "c"));
        String xml = DOMUtil.docToString(doc);
        // The '<' in the text must appear as &lt;, and the whole XML is the failure message so a
        // mismatch shows what was written.
        assertTrue(xml.contains("<pool name=\"c\" size=\"4\">a &lt; b</pool>"), xml);
        // A null parent or a null tag name is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DOMUtil.appendNewChild(null, "pool", null, ""));
        assertThrows(IllegalArgumentException.class, () -> DOMUtil.appendNewChild(group, null, null, ""));
    }
}
