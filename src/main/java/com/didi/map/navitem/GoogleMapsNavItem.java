/*
 * Entry for Google Maps with the fixed type code "1", and an icon that follows the install state.
 */
package com.didi.map.navitem;

import android.content.Context;

import com.didiglobal.driver.au.R;

public class GoogleMapsNavItem extends BaseNavItem {

    public GoogleMapsNavItem(Context context) {
        super(context, "com.google.android.apps.maps");
    }

    @Override
    protected int getIconResId() {
        // Picks the normal or not-installed icon from the install flag captured at construction.
        return installed ? R.drawable.map_setting_google_map_ic_normal : R.drawable.map_setting_google_map_ic_not_install;
    }

    @Override
    public String getNavType() {
        return "1";
    }

    @Override
    protected int getLabelResId() {
        return R.string.map_setting_google_maps;
    }
}
