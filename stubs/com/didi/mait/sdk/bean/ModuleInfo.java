/*
 * Stand-in for the Mait bundle SDK's module (the maker's page bundle service, not served): a
 * bundle module by name and version.
 */
package com.didi.mait.sdk.bean;

public class ModuleInfo {
    public String moduleName;
    public String version;
}
