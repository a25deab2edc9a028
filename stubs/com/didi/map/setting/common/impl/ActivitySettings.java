/*
 * Keeps the driver's map settings in one private shared-preferences file named by STORE, opened
 * through the application context so no activity is held. Several differently named getters and
 * setters share one key, so a value written under one name is read back under the others; for
 * example, a package saved by setSelectedNavPkg comes back from getNavPath and getRememberedApp.
 * Each setter calls apply(), which updates the in-memory values at once and writes to disk in the
 * background.
 */
package com.didi.map.setting.common.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.map.setting.common.AppSettings;

/** Stand-in for the map settings library: the settings kept in the app's shared preferences. */
public class ActivitySettings implements AppSettings {
    public static final String STORE = "map_settings";
    private final SharedPreferences prefs;

    public ActivitySettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    @Override
    public String getRememberedApp() {
        return prefs.getString("remembered_nav_app", "");
    }

    @Override
    public String getNavPackageName() {
        return prefs.getString("remembered_nav_app", "");
    }

    @Override
    public String getNavPath() {
        return prefs.getString("remembered_nav_app", "");
    }

    @Override
    public void setRememberedApp(String value) {
        prefs.edit().putString("remembered_nav_app", value).apply();
    }

    @Override
    public void setSelectedNavPkg(String value) {
        prefs.edit().putString("remembered_nav_app", value).apply();
    }

    @Override
    public String getPendingApp() {
        return prefs.getString("pending_nav_app", "");
    }

    @Override
    public void setPendingApp(String value) {
        prefs.edit().putString("pending_nav_app", value).apply();
    }

    @Override
    public boolean isAutoSwitchOn() {
        return prefs.getBoolean("nav_auto_switch", false);
    }

    @Override
    public boolean isKeepMapAlive() {
        return prefs.getBoolean("keep_map_alive", false);
    }

    @Override
    public void setAutoSwitchOn(boolean value) {
        prefs.edit().putBoolean("nav_auto_switch", value).apply();
    }

    @Override
    public boolean isRememberNav() {
        return prefs.getBoolean("remember_nav", false);
    }

    @Override
    public boolean isRememberEnabled() {
        return prefs.getBoolean("remember_nav", false);
    }

    @Override
    public boolean isNavSelectable() {
        return prefs.getBoolean("remember_nav", false);
    }

    @Override
    public void setRememberNav(boolean value) {
        prefs.edit().putBoolean("remember_nav", value).apply();
    }

    @Override
    public void setRememberEnabled(boolean value) {
        prefs.edit().putBoolean("remember_nav", value).apply();
    }

    @Override
    public boolean isNavigationEnabled() {
        return prefs.getBoolean("navigation_enabled", true);
    }

    @Override
    public boolean isNavSettingOn() {
        return prefs.getBoolean("navigation_enabled", true);
    }

    @Override
    public void setNavigationEnabled(boolean value) {
        prefs.edit().putBoolean("navigation_enabled", value).apply();
    }

    @Override
    public void setNavFlag(boolean value) {
        prefs.edit().putBoolean("navigation_enabled", value).apply();
    }

    @Override
    public boolean isNavigationManuallyClosed() {
        return prefs.getBoolean("navigation_manually_closed", false);
    }

    @Override
    public void setNavigationManuallyClosed(boolean value) {
        prefs.edit().putBoolean("navigation_manually_closed", value).apply();
    }

    @Override
    public boolean isNavEnabled() {
        return prefs.getBoolean("map_nav_available", false);
    }

    @Override
    public void setNavEnabled(boolean value) {
        prefs.edit().putBoolean("map_nav_available", value).apply();
    }

    @Override
    public boolean isVoiceEnabled() {
        return prefs.getBoolean("nav_voice_enabled", true);
    }

    @Override
    public boolean isNavVoiceOn() {
        return prefs.getBoolean("nav_voice_enabled", true);
    }

    @Override
    public boolean isNavVoiceEnabled() {
        return prefs.getBoolean("nav_voice_enabled", true);
    }

    @Override
    public void setVoiceEnabled(boolean value) {
        prefs.edit().putBoolean("nav_voice_enabled", value).apply();
    }

    @Override
    public int getDayNightMode() {
        return prefs.getInt("day_night_mode", 0);
    }

    @Override
    public void setDayNightMode(int value) {
        prefs.edit().putInt("day_night_mode", value).apply();
    }

    @Override
    public boolean isTrafficBarEnabled() {
        return prefs.getBoolean("traffic_bar_enabled", true);
    }

    @Override
    public boolean isTrafficStatusBarEnabled() {
        return prefs.getBoolean("traffic_bar_enabled", true);
    }

    @Override
    public void setTrafficBarEnabled(boolean value) {
        prefs.edit().putBoolean("traffic_bar_enabled", value).apply();
    }

    @Override
    public boolean isTrafficIntroDismissed() {
        return prefs.getBoolean("traffic_intro_dismissed", false);
    }

    @Override
    public boolean isTrafficIntroShown() {
        return prefs.getBoolean("traffic_intro_dismissed", false);
    }

    @Override
    public void setTrafficIntroDismissed(boolean value) {
        prefs.edit().putBoolean("traffic_intro_dismissed", value).apply();
    }

    @Override
    public boolean isTrafficEnabled() {
        return prefs.getBoolean("traffic_layer_enabled", false);
    }

    @Override
    public void setTrafficEnabled(boolean value) {
        prefs.edit().putBoolean("traffic_layer_enabled", value).apply();
    }

    @Override
    public long getLastVoiceTrackTime() {
        return prefs.getLong("last_voice_track_time", 0L);
    }

    @Override
    public void setLastVoiceTrackTime(long value) {
        prefs.edit().putLong("last_voice_track_time", value).apply();
    }

    @Override
    public boolean isYandexNaviManualTipShown() {
        return prefs.getBoolean("yandex_navi_manual_tip", false);
    }

    @Override
    public void setYandexNaviManualTipShown(boolean value) {
        prefs.edit().putBoolean("yandex_navi_manual_tip", value).apply();
    }

    @Override
    public boolean isYandexNaviAutoTipShown() {
        return prefs.getBoolean("yandex_navi_auto_tip", false);
    }

    @Override
    public void setYandexNaviAutoTipShown(boolean value) {
        prefs.edit().putBoolean("yandex_navi_auto_tip", value).apply();
    }

    @Override
    public boolean isYandexMapsManualTipShown() {
        return prefs.getBoolean("yandex_maps_manual_tip", false);
    }

    @Override
    public void setYandexMapsManualTipShown(boolean value) {
        prefs.edit().putBoolean("yandex_maps_manual_tip", value).apply();
    }

    @Override
    public boolean isYandexMapsAutoTipShown() {
        return prefs.getBoolean("yandex_maps_auto_tip", false);
    }

    @Override
    public void setYandexMapsAutoTipShown(boolean value) {
        prefs.edit().putBoolean("yandex_maps_auto_tip", value).apply();
    }

    @Override
    public boolean isEfficientMode() {
        return prefs.getBoolean("efficient_mode", false);
    }

    @Override
    public boolean isVolumeReportEnabled() {
        return prefs.getBoolean("volume_report_enabled", true);
    }

    @Override
    public boolean isTrafficBarSwitchVisible() {
        return prefs.getBoolean("traffic_bar_switch_visible", true);
    }

    @Override
    public boolean isRememberSet() {
        // True only when the remember flag is on and a remembered app is stored; an unset app
        // reads back as the empty default, so a fresh store gives false.
        return isRememberNav() && !TextUtils.isEmpty(getRememberedApp());
    }
}
