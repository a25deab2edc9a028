/*
 * Stand-in for the Mait bundle SDK's module (the maker's page bundle service, not served): a
 * bundle module by name and version, and whether it downloads on first use (1) or ahead (0).
 */
package com.didi.mait.sdk.bean;

public class ModuleInfo {
    public String moduleName;
    public String version;
    public int lazy_download;
}
