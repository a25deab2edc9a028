package com.didiglobal.teemo.model;

/**
 * Where a response keeps its error number and message, when not at the usual paths.
 */
public class ErrData {
    public String errNoPath;
    public String errMsgPath;
}
