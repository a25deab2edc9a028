/*
 * Below Android M no runtime overlay check exists, so drawing over other apps counts as allowed;
 * from M on, Settings.canDrawOverlays decides, and canShowFloatWindow asks nothing more.
 */
package com.didiglobal.driverfloatingwindows.support;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Whether the app may draw windows over other apps. */
public final class OverlayPermission {

    private OverlayPermission() {}

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean canShowFloatWindow(Context context) {
        return hasOverlayPermission(context);
    }
}
