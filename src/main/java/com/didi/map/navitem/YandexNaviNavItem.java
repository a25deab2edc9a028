/*
 * Entry for Yandex Navigator with the fixed type code "4", and an icon that follows the install
 * state.
 */
package com.didi.map.navitem;

import android.content.Context;

import com.didiglobal.driver.au.R;

public class YandexNaviNavItem extends BaseNavItem{

    public YandexNaviNavItem(Context context) {
        super(context, "ru.yandex.yandexnavi");
    }

    @Override
    protected int getIconResId() {
        // Picks the icon from the install snapshot taken in the base constructor, not from a live
        // check.
        return isInstalled() ? R.drawable.map_setting_yandex_navigation_ic_normal : R.drawable.map_setting_yandex_navigation_ic_not_install;
    }

    @Override
    public String getNavType() {
        return "4";
    }

    @Override
    protected int getLabelResId() {
        return R.string.map_setting_nav_yandex_nav;
    }
}
