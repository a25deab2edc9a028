/*
 * Entry for 2GIS with the fixed type code "5", and an icon that follows the install state.
 */
package com.didi.map.navitem;

import android.content.Context;

import com.didiglobal.driver.au.R;

public class TwoGisNavItem extends BaseNavItem {

    public TwoGisNavItem(Context context) {
        super(context, "ru.dublgis.dgismobile");
    }

    @Override
    protected int getIconResId() {
        // Reads the install flag captured at construction to choose the icon variant.
        return isInstalled() ? R.drawable.map_setting_2gis_ic_normal: R.drawable.map_setting_2gis_ic_not_install;
    }

    @Override
    public String getNavType() {
        return "5";
    }

    @Override
    protected int getLabelResId() {
        return R.string.map_setting_nav_2gis;
    }
}
