package com.didiglobal.xml2view.parser;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One element of a card's XML with its attributes after the data is filled in, and its child
 * elements.
 */
public class XCardNode {

    public final Element element;
    public final HashMap<String, Object> attributes = new HashMap<>();
    public final List<XCardNode> children = new ArrayList<>();

    public XCardNode(Element element) {
        this.element = element;
    }
}
