/*
 * Entry for Waze with the fixed type code "2", and an icon that follows the install state.
 */
package com.didi.map.navitem;

import android.content.Context;

import com.didiglobal.driver.au.R;

public class WazeNavItem extends BaseNavItem {

    public WazeNavItem(Context context) {
        super(context, "com.waze");
    }

    @Override
    protected int getIconResId() {
        // The icon choice follows the install snapshot taken at construction.
        return isInstalled() ? R.drawable.map_setting_waze_ic_normal : R.drawable.map_setting_waze_ic_not_install;
    }

    @Override
    public String getNavType() {
        return "2";
    }

    @Override
    protected int getLabelResId() {
        return R.string.map_setting_nav_waze;
    }
}
