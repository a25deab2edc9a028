/*
 * Process-wide holder for the latest menu response, read by SettingDrawerView.refreshData; it
 * holds one reference, which starts as null and is replaced by each set.
 */
package com.didiglobal.driver.component.settingDrawer;

public class SettingInfoCache {

    private static final SettingInfoCache INSTANCE = new SettingInfoCache();

    public static SettingInfoCache getInstance() {
        return INSTANCE;
    }

    private SettingInfoCache() {
    }

    private NIndexSettingInfo settingInfo;

    public void setSettingInfo(NIndexSettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    public NIndexSettingInfo getSettingInfo() {
        return settingInfo;
    }
}
