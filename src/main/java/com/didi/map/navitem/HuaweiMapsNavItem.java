/*
 * Entry for Huawei Petal Maps with the fixed type code "9", and an icon variant that depends on
 * the install state.
 */
package com.didi.map.navitem;

import android.content.Context;

import com.didiglobal.driver.au.R;

public class HuaweiMapsNavItem extends BaseNavItem {

    public HuaweiMapsNavItem(Context context) {
        super(context, "com.huawei.maps.app");
    }

    @Override
    protected int getIconResId() {
        // Uses the install snapshot taken in the base constructor to select the icon.
        return installed ? R.drawable.map_setting_huawei_ic_normal : R.drawable.map_setting_huawei_ic_not_install;
    }
    @Override
    public String getNavType() {
        return "9";
    }

    @Override
    protected int getLabelResId() {
        return R.string.map_setting_huawei_petal_maps;
    }
}
