/*
 * Stand-in for the Mait bundle SDK's load result (the maker's page bundle service, not served):
 * the module, the script's text, file and version.
 */
package com.didi.mait.sdk.bean;

public class BundleResult {
    public ModuleInfo module;
    public String jsContent;
    public String jsFilePath;
    public String jsVersion;
}
