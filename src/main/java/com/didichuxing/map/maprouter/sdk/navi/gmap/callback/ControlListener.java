package com.didichuxing.map.maprouter.sdk.navi.gmap.callback;

import android.app.Activity;

import com.didi.map.sdk.nav.car.CameraMode;

/** What the driver does on the navigation skin and its settings, and the navigation's start and stop. */
public interface ControlListener {
    void onCameraModeChanged(CameraMode mode);

    void onCameraModeSelected(CameraMode mode);

    void onLaunchThirdNav(Activity activity);

    void onVoiceSettingChanged(boolean voiceEnabled);

    /** 1: day, 2: night, other values as the settings give them. */
    void onSkinModeChanged(int skinMode);

    void onNavStart();

    void onStopNav(int reason);
}
