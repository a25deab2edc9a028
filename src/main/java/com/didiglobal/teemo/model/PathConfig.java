package com.didiglobal.teemo.model;

/**
 * The rules that apply to one api or ability of a request.
 */
public class PathConfig {
    public final NetConfigData config;
    public final String urlFlag;
    public final String bffKeyPath;

    public PathConfig(NetConfigData config, String urlFlag, String bffKeyPath) {
        this.config = config;
        this.urlFlag = urlFlag;
        this.bffKeyPath = bffKeyPath;
    }
}
