package com.didiglobal.teemo.model;

/**
 * The lambo trace a request belongs to, as the request carries it.
 */
public class LamboInfo {
    public String traceName;
    public String spanId;
}
