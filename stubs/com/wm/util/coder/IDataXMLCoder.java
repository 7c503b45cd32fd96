/*
 * Stand-in for the webMethods Integration Server library (com.wm.util.coder), written from its callers here.
 */
package com.wm.util.coder;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.util.Values;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes and reads an IData as XML in the .cnf layout: a root element IDataXMLCoder that holds
 * one record; a record holds named records (nested IData) and named values (written with
 * toString()). Null values are left out.
 */
public class IDataXMLCoder {
    /** Object ids are never written by this stand-in, whatever is set. */
    public void setUseOIDs(boolean useOIDs) {
    }

    public void writeToFile(File f, IData data) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("IDataXMLCoder");
            root.setAttribute("version", "1.0");
            doc.appendChild(root);
            appendRecord(root, null, data);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(f));
        } catch (Exception ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    private void appendRecord(Element parent, String name, IData data) {
        Element record = parent.getOwnerDocument().createElement("record");
        if (name != null) {
            record.setAttribute("name", name);
        }
        parent.appendChild(record);
        IDataCursor cursor = data.getCursor();
        while (cursor.next()) {
            Object value = cursor.getValue();
            if (value instanceof IData) {
                appendRecord(record, cursor.getKey(), (IData) value);
            } else if (value != null) {
                Element element = parent.getOwnerDocument().createElement("value");
                element.setAttribute("name", cursor.getKey());
                // Every value is written as its toString() text and read back as a String, unlike
                // the webMethods coder, which keeps arrays and other types.
                element.setTextContent(value.toString());
                record.appendChild(element);
            }
        }
        cursor.destroy();
    }

    public IData readFromFile(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            return decode(in);
        }
    }

    public IData decode(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no input to decode");
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            Element record = firstElement(root);
            if (!"IDataXMLCoder".equals(root.getTagName()) || record == null || !"record".equals(record.getTagName())) {
                throw new IOException("not an IDataXMLCoder document");
            }
            return readRecord(record);
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private IData readRecord(Element record) {
        Values data = new Values();
        for (Node n = record.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element element = (Element) n;
                if ("record".equals(element.getTagName())) {
                    data.put(element.getAttribute("name"), readRecord(element));
                } else if ("value".equals(element.getTagName())) {
                    data.put(element.getAttribute("name"), element.getTextContent());
                }
            }
        }
        return data;
    }
}
