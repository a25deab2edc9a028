package com.didiglobal.xml2view.parser;

import java.util.HashMap;

/**
 * Receives the events that a rendered XML card raises: the event id and its arguments. Returns
 * true when the event was handled.
 */
public interface CardEventHandler {
    boolean handleEvent(String id, HashMap<String, Object> args);
}
