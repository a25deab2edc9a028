package com.didiglobal.driverfloatingwindows;

/**
 * Told when the floating icon has to leave the screen (the app came to the front) and when it may
 * come back (the app went to the background).
 */
public interface FloatLifecycleListener {
    void onFloatDismissed();

    void onFloatRestored();
}
