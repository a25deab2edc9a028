package com.didiglobal.xml2view.exceptions;

/** A card's XML that can't be rendered: a wrong root, an unknown tag, a node without its element. */
public class XCardRenderException extends Exception {

    public XCardRenderException(String message) {
        super(message);
    }
}
