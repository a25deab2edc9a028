/*
 * Stand-in for the Mait bundle SDK's app record (the maker's page bundle service, not served): the
 * modules downloaded for an app.
 */
package com.didi.mait.sdk.bean;

import java.util.List;

public class AppInfo {
    public List<ModuleInfo> moduleInfos;
}
