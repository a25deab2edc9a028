package com.didi.map.setting.common;

import android.app.PendingIntent;

/** Stand-in for the map settings library: what a navigation started from the settings carries. */
public class MapSettingNavInfo {
    public String navSetting;
    public String destination;
    public String title;
    public String description;
    public double latitude;
    public double longitude;
    public boolean checkStartOff;
    public boolean startOffPlus;
    public boolean showPlanList;
    public boolean navVoiceOn;
    public boolean autoStartNavi;
    public boolean showRoute;
    public boolean mustShowList;
    public PendingIntent pendingIntent;
}
