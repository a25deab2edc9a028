package com.didi.map.setting.common;

/**
 * Stand-in for the map settings library (outside code that no registry serves): the driver's map and
 * navigation settings. Where the callers use several names for one setting, they read and write the
 * same stored value.
 */
public interface AppSettings {
    String getRememberedApp();

    String getNavPackageName();

    String getNavPath();

    void setRememberedApp(String value);

    void setSelectedNavPkg(String value);

    String getPendingApp();

    void setPendingApp(String value);

    boolean isAutoSwitchOn();

    /** Whether the map keeps running while its screen is started but not resumed. */
    boolean isKeepMapAlive();

    void setAutoSwitchOn(boolean value);

    boolean isRememberNav();

    boolean isRememberEnabled();

    boolean isNavSelectable();

    void setRememberNav(boolean value);

    void setRememberEnabled(boolean value);

    boolean isNavigationEnabled();

    boolean isNavSettingOn();

    void setNavigationEnabled(boolean value);

    void setNavFlag(boolean value);

    boolean isNavigationManuallyClosed();

    void setNavigationManuallyClosed(boolean value);

    boolean isNavEnabled();

    void setNavEnabled(boolean value);

    boolean isVoiceEnabled();

    boolean isNavVoiceOn();

    boolean isNavVoiceEnabled();

    void setVoiceEnabled(boolean value);

    int getDayNightMode();

    void setDayNightMode(int value);

    boolean isTrafficBarEnabled();

    boolean isTrafficStatusBarEnabled();

    void setTrafficBarEnabled(boolean value);

    boolean isTrafficIntroDismissed();

    boolean isTrafficIntroShown();

    void setTrafficIntroDismissed(boolean value);

    boolean isTrafficEnabled();

    void setTrafficEnabled(boolean value);

    long getLastVoiceTrackTime();

    void setLastVoiceTrackTime(long value);

    boolean isYandexNaviManualTipShown();

    void setYandexNaviManualTipShown(boolean value);

    boolean isYandexNaviAutoTipShown();

    void setYandexNaviAutoTipShown(boolean value);

    boolean isYandexMapsManualTipShown();

    void setYandexMapsManualTipShown(boolean value);

    boolean isYandexMapsAutoTipShown();

    void setYandexMapsAutoTipShown(boolean value);

    boolean isEfficientMode();

    boolean isVolumeReportEnabled();

    boolean isTrafficBarSwitchVisible();

    /** Whether a remembered navigation app is in force. */
    boolean isRememberSet();
}
