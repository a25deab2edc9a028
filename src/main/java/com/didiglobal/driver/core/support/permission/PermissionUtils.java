/*
 * Checks and requests Android runtime permissions, treating every permission as granted below API
 * 23 (M), where permissions are granted at install time.
 */
package com.didiglobal.driver.core.support.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below M nothing is requested, so no permission result arrives for this request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Returns only the permissions not yet granted. It returns null when all are granted, when the
     * input is empty, or when the device is below M, so callers must test for null rather than for
     * an empty array.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedList = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permission);
                }
            }
            if (deniedList.size() > 0) {
                return deniedList.toArray(new String[deniedList.size()]);
            }
        }
        return null;
    }

    public static String[] getDeniedPermissions(Context context, List<String> permsList) {
        // A null list throws NullPointerException here, before any check.
        return getDeniedPermissions(context, permsList.toArray(new String[permsList.size()]));
    }

}
