package com.didiglobal.teemo.model;

/**
 * A check that failed: which rule, at which path, what value was found.
 */
public class NetTrackData {
    public final String name;
    public final String keyPath;
    public final Object keyValue;

    public NetTrackData(String name, String keyPath, Object keyValue) {
        this.name = name;
        this.keyPath = keyPath;
        this.keyValue = keyValue;
    }
}
