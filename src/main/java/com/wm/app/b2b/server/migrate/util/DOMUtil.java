package com.wm.app.b2b.server.migrate.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility methods for working with a DOM.
 */
public class DOMUtil {
    /**
     * Create a DocumentBuilder object to parse XML files and convert them to a
     * DOM tree. Note: This DocumentBuilder is not namespace aware, but there
     * may be namespace issue that could arise later.
     * @return A DocumentBuilder properly configured to handle XML files.
     * @throws ParserConfigurationException If this exception occurs, it is not
     *         possible for this application to continue.
     */
    public static DocumentBuilder getDocumentBuilder()
        throws ParserConfigurationException {
        // Get an instance of the DocumentBuilderFactory
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // disable the parser validation, which would load the external DTD
        factory.setValidating(false);
        // disable namespace awareness
        factory.setNamespaceAware(false);
        // do not resolve external general or parameter entities, nor load the external DTD
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Each setFeature call throws ParserConfigurationException if the parser in use does not
        // support that feature, so changing the JAXP implementation can make this method fail
        // here.
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // This feature name is specific to Apache-based parsers. Together with the two entity
        // features, no external DTD or entity content is fetched while parsing.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Uses the factory to get an instance of a DocumentBuilder.
        // The DocumentBuilder that results is not namespace aware, but that may
        // not be an issue. The other option is to try to make this application
        // namespace aware.
        DocumentBuilder builder = factory.newDocumentBuilder();
        // do not set an error handler - so the parser will report errors
        // any exceptions caught from the builder becomes fatal errors
        builder.setErrorHandler(null);
        // A new factory and builder are made on every call, so builders are never shared between
        // callers or threads.
        return builder;
    }

    /**
     * Parse a file using a DocumentBuilder and return the resulting DOM tree.
     * @param file
     *          A file that should be an xml file. The data in it will be parsed
     *          by a DocumentBuilder and returned as a Document.
     * @return
     *          The document (DOM tree) that results from parsing the file.
     * @throws ParserConfigurationException
     *          See the javadoc for the javax.xml.parsers.DocumentBuilderFactory.
     * @throws SAXException
     *          If a "Parse Exception" occurs.
     * @throws IOException
     *          If an IO Exception occurs while attempting to parse the file.
     */
    public static Document getDocumentFromFile(File file)
        throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder builder = getDocumentBuilder();
        return builder.parse(file);
    }

    /**
     * Parse an InputStream using a DocumentBuilder and return the resulting DOM tree.
     * @param is
     *         An InputStream that stores data in the XML format. The data in it
     *         will be parsed by a DocumentBuilder and returned as a Document.
     * @return
     *         The document (DOM tree) that results from parsing the InputStream.
     * @throws ParserConfigurationException
     *          See the javadoc for the javax.xml.parsers.DocumentBuilderFactory.
     * @throws SAXException
     *          If a "Parse Exception" occurs.
     * @throws IOException
     *          If an IO Exception occurs while attempting to parse the stream.
     */
    public static Document getDocumentFromStream(InputStream is)
        throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilder builder = getDocumentBuilder();
        return builder.parse(is);
    }

    /**
     * Render a DOM tree into XML data.
     * @param doc The DOM tree that needs to be converted into an XML data for a
     *        file.
     * @return The XML data of the file as a byte[].
     * @throws TransformerException If the conversion cannot take place.
     * @throws IOException if something unexpected happens during the creation
     *         of the byte stream
     */
    public static byte[] docToBytes(Document doc)
        throws TransformerException, IOException {
        DOMSource src = new DOMSource(doc);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        StreamResult res = new StreamResult(baos);
        Transformer tfmr = TransformerFactory.newInstance().newTransformer();
        // The declared encoding must match the charset that docToString uses to decode these
        // bytes.
        tfmr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // Indentation adds whitespace text nodes to the output, and these remain if the bytes are
        // parsed again.
        tfmr.setOutputProperty(OutputKeys.INDENT, "yes");
        tfmr.transform(src, res);
        // Closing a ByteArrayOutputStream has no effect, so the order of these two calls does not
        // change the result.
        byte[] bytes = baos.toByteArray();
        // always close streams
        baos.close();
        return bytes;
    }

    /**
     * Render a DOM tree into XML data.
     * @param doc The DOM tree that needs to be converted into an XML data for a
     *        file.
     * @return The XML data of the file as a String.
     * @throws TransformerException If the conversion cannot take place.
     * @throws IOException if something unexpected happens during the creation
     *         of the byte stream
     */
    public static String docToString(Document doc)
        throws TransformerException, IOException {
        // This decodes with the same UTF-8 encoding that docToBytes sets on the transformer.
        return new String(docToBytes(doc), "UTF-8");
    }

    /**
     * Get the first child element that matches tagName under the parent element.
     * @param node
     *          The DOM tree element to start searching at.
     * @param tagName
     *          The name of the tag within a DOM tree (or sub-tree) to attempt
     *          to return.
     * @return
     *          The first child element in the node whose tag name matches the tag
     *          name specified.
     */
    public static Element getFirstElementByTagName(Element node, String tagName) {
        Element e = null;
        if (node != null) {
            // getElementsByTagName searches all descendants in document order, not only direct
            // children, and the tag name "*" matches every element.
            NodeList nl = node.getElementsByTagName(tagName);
            if (nl != null && nl.getLength() > 0) {
                // The list holds only Element nodes, so this cast holds.
                e = (Element)nl.item(0);
            }
        }
        return e;
    }

    /**
     * Get the first child element that matches tagName under the parent element,
     * which also has the matching attrName, attrValue.
     * @param node
     *          The DOM tree element to start searching at.
     * @param tagName
     *          The name of the tag to look for.
     * @param attrName
     *          The name of the attribute to match.
     * @param attrValue
     *          The specifc value of the attribute to look for.
     * @return
     *          The first match of an Element, specified by the tagName, that has
     *          the attribute attrName, with a value of attrValue.
     */
    public static Element getFirstElementByTagNameAndAttrValue(Element node,
            String tagName, String attrName, String attrValue) {
        // A null attrValue is treated as "", so it matches only elements whose attrName attribute
        // is present and empty.
        if (attrValue == null) {
            attrValue = "";
        }
        Element e = null;
        if (node != null) {
            NodeList nl = node.getElementsByTagName(tagName);
            if (nl != null) {
                int max = nl.getLength();
                // The loop stops at the first match in document order. Later elements with the
                // same attribute value are never returned.
                for (int i = 0; i < max; i++) {
                    Element e2 = (Element)nl.item(i);
                    // getAttribute returns "" for a missing attribute, so the hasAttribute check
                    // is what stops a null or empty attrValue from matching elements that lack the
                    // attribute.
                    if (e2.hasAttribute(attrName) &&
                            attrValue.equals(e2.getAttribute(attrName))) {
                        e = e2;
                        break;
                    }
                }
            }
        }
        return e;
    }

    /**
     * Create a new XML Element and append it as the last child element to the
     * parent element. The Element that gets created, has attributes and a value
     * set on the Element.
     * @param parent
     *          The new element will be appended as the last Child Element to
     *          this parent element.
     * @param tagName
     *          The name of the tag for the new element being appended.
     * @param attrs
     *          A String[][] that stores the attributes the new element will be
     *          given. If attrs is null, or if it is an empty array, no attributes
     *          will be set on the new element. If there are attributes, specify
     *          them like String[][] attrs = { {name, value}, {name, value} }
     *          so attrs.length >= 1.
     * @param value
     *          This value is the text value of the XML element. The value needs
     *          to be escaped properly, so if it is a binary value, it should
     *          be converted into a String value that is properly escaped per
     *          valid XML escaping.
     * @return The new element is created and then appended as a child to parent.
     *          Return a reference to the new element that was created, returning
     *          the Element results an easy way to add more child elements to the
     *          element that is created.
     */
    public static Element appendNewChild(Element parent, String tagName,
            String[][] attrs, String value) {
        // create element with tag name and add it to the source
        if (parent == null) {
            throw new IllegalArgumentException("parent is null");
        }
        if (tagName == null) {
            throw new IllegalArgumentException("tagName is null");
        }
        // The child is created by the parent's own document, because appending a node from another
        // document fails with a DOMException.
        Document doc = parent.getOwnerDocument();
        // createElement throws a DOMException if tagName is not a legal XML name.
        Element child = doc.createElement(tagName);
        // this text must be escaped when passed in
        child.appendChild(doc.createTextNode(value));
        // Each inner array needs at least two entries, and any extra entries are ignored. If a
        // name is repeated, the later value replaces the earlier one, because setAttribute
        // overwrites an existing attribute.
        if (attrs != null && attrs.length > 0) {
            for (int i = 0; i < attrs.length; i++) {
                // each set of attributes consists of an array of {name, value}
                child.setAttribute(attrs[i][0], attrs[i][1]);
            }
        }
        // The child is attached only after its text and attributes are set. It becomes the
        // parent's last child.
        parent.appendChild(child);
        return child;
    }
}
