/*
 * Pairs a settings info object with a mutable expanded flag. The constructor argument replaces the
 * field's false default.
 */
package com.didiglobal.driver.home.state;

import com.didiglobal.driver.home.setting.settingDrawer.NIndexSettingInfoV2;

public class SettingHolder {
    public NIndexSettingInfoV2 settingInfo;
    public boolean expanded = false;


    public SettingHolder(NIndexSettingInfoV2 settingInfo, boolean expaned) {
        this.settingInfo = settingInfo;
        this.expanded = expaned;
    }
}
