/*
 * Stand-in for the permission request helper of the maker's common interface library (not served):
 * tells the callback at once whether the app holds every permission asked for, and asks the system
 * for those it lacks (the answer comes to the activity's onRequestPermissionsResult).
 */
package com.didi.commoninterfacelib.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {

    static final int REQUEST_CODE = 251;

    private PermissionUtil() {
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String[] permissions, boolean showRationale) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
        if (callback != null) {
            callback.isAllGranted(missing.isEmpty(), permissions);
        }
    }
}
