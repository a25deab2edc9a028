/*
 * Pairs an NIndexSettingInfo with a boolean enabled flag in public mutable fields, and the
 * constructor sets both.
 */
package com.didiglobal.driver.base.holder;

import com.didiglobal.driver.component.settingDrawer.NIndexSettingInfo;

public class SettingInfoHolder {

    public NIndexSettingInfo settingInfo;

    public boolean enabled;

    public SettingInfoHolder(NIndexSettingInfo settingInfo, boolean enabled) {
        this.settingInfo = settingInfo;
        this.enabled = enabled;
    }
}
