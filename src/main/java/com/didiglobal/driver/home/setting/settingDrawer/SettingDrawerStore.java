/*
 * Eagerly created, process-wide holder for the latest menu response. SettingDrawerView.refresh
 * reads it, and it stays null until setSettingInfo is called.
 */
package com.didiglobal.driver.home.setting.settingDrawer;

public class SettingDrawerStore {

    private static final SettingDrawerStore INSTANCE = new SettingDrawerStore();

    public static SettingDrawerStore getInstance() {
        return INSTANCE;
    }

    private NIndexSettingInfoV2 settingInfo;

    private SettingDrawerStore() {
    }

    public void setSettingInfo(NIndexSettingInfoV2 settingInfo) {
        this.settingInfo = settingInfo;
    }

    public NIndexSettingInfoV2 getSettingInfo() {
        return settingInfo;
    }
}
