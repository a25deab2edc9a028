/*
 * Entry for Yandex Maps with the fixed type code "3". Its resource-id methods are widened to
 * public.
 */
package com.didi.map.navitem;

import android.content.Context;

import com.didiglobal.driver.au.R;

public class YandexMapNavItem extends BaseNavItem{

    public YandexMapNavItem(Context context) {
        super(context, "ru.yandex.yandexmaps");
    }


    @Override
    public int getIconResId() {
        // Selects the normal or not-installed icon from the install flag captured at construction.
        return isInstalled() ? R.drawable.map_setting_yandex_map_ic_normal: R.drawable.map_setting_yandex_map_ic_not_install;
    }

    @Override
    public String getNavType() {
        return "3";
    }

    @Override
    public int getLabelResId() {
        return R.string.map_setting_nav_yandex_map;
    }
}
