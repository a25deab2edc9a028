/*
 * Stand-in for the permission helper of the maker's common interface library (not served): whether
 * the app holds a runtime permission, as the system answers it.
 */
package com.didi.commoninterfacelib.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
