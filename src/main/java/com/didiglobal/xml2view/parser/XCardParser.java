package com.didiglobal.xml2view.parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a card's XML document into nodes, filling each "{path}" in an attribute with the value at
 * that path of the card's data ("{reward.amount}", "{items.0.title}"). An attribute that is only
 * a placeholder takes the value itself; a placeholder inside other text is replaced by its text.
 * A path that the data lacks gives an empty value. Without data the attributes stay as written.
 */
public class XCardParser {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

    public XCardNode parse(Document document, JSONObject data) {
        if (document == null || document.getDocumentElement() == null) {
            return null;
        }
        return parseElement(document.getDocumentElement(), data);
    }

    private XCardNode parseElement(Element element, JSONObject data) {
        XCardNode node = new XCardNode(element);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            node.attributes.put(attribute.getNodeName(), fill(attribute.getNodeValue(), data));
        }
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                node.children.add(parseElement((Element) children.item(i), data));
            }
        }
        return node;
    }

    private Object fill(String value, JSONObject data) {
        if (data == null || value == null) {
            return value;
        }
        Matcher matcher = PLACEHOLDER.matcher(value);
        if (matcher.matches()) {
            Object found = lookup(data, matcher.group(1).trim());
            return found == null ? "" : found;
        }
        StringBuffer filled = new StringBuffer();
        while (matcher.find()) {
            Object found = lookup(data, matcher.group(1).trim());
            matcher.appendReplacement(filled, Matcher.quoteReplacement(found == null ? "" : String.valueOf(found)));
        }
        matcher.appendTail(filled);
        return filled.toString();
    }

    private Object lookup(JSONObject data, String path) {
        Object current = data;
        for (String key : path.split("\\.")) {
            if (current instanceof JSONObject) {
                current = ((JSONObject) current).opt(key);
            } else if (current instanceof JSONArray) {
                try {
                    current = ((JSONArray) current).opt(Integer.parseInt(key));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return current == JSONObject.NULL ? null : current;
    }
}
