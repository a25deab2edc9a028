/*
 * Stand-in for the maker's network detection SDK (not served): who runs the detection, under which
 * experiment.
 */
package com.didi.one.netdetect.model;

public class DetectionParams {
    public String experimentName;
    public String channel;
    public int uid;
    public String osVersion;
    public String deviceId;
    public String deviceModel;
    public String buildType;
}
