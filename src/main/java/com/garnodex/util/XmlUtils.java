/*
 * Turns the XPath-selected nodes of an XML reply into a list of flat maps.
 */
package com.garnodex.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/**
 * Reads the gateway's XML replies.
 */
public class XmlUtils {

    /**
     * One map for each node the XPath selects: each child element's name to its text, in document
     * order. Text that is not XML, or an XPath that does not compile, throws.
     */
    public static List<Map<String, Object>> convertNodesFromXml(String xml, String xPath) throws Exception {
        Node document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        // The XPath is evaluated from the document root; a path that matches nothing gives an
        // empty list.
        NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xPath, document, XPathConstants.NODESET);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Node child = nodes.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    // getTextContent also joins the text of deeper elements. A repeated child name
                    // keeps its first position but the last value: children a, b, a with texts 1,
                    // 2, 3 give {a=3, b=2}.
                    map.put(child.getNodeName(), child.getTextContent().trim());
                }
            }
            // A node with no element children still adds an empty map, so the list size always
            // equals the number of selected nodes.
            list.add(map);
        }
        return list;
    }
}
