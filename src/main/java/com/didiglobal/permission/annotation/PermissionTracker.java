/*
 * Builds readable trace messages for a permission screen's request, creation and finish, and
 * passes each to a private log sink. If building a message throws, the catch swaps in a short
 * fixed message naming the step, so the caller does not see the exception.
 */
package com.didiglobal.permission.annotation;

import com.didiglobal.permission.annotation.core.PermissionListener;

public class PermissionTracker {
    public static void trackRequest(String[] permissions) {
        try {
            String sb = "PermissionActivity requestPermission " + joinPermissions(permissions);
            log(sb);
        } catch (Exception e) {
            log("trackRequest exception");
        }
    }

    public static void trackOnCreate(String[] permissions, int requestCode, PermissionListener listener) {
        try {
            // The listener's toString runs during this concatenation; if it throws, the catch
            // below takes over.
            String sb = "PermissionActivity onCreate mPermissions = " + joinPermissions(permissions) + " mRequestCode = " +
                    requestCode + " mPermissionListener = " +
                    listener;
            log(sb);
        } catch (Exception e) {
            log("trackOnCreate exception");
        }
    }

    public static void trackFinish(String permissions) {
        try {
            String sb = "PermissionActivity finish " + permissions;
            log(sb);
        } catch (Exception e) {
            log("trackFinish exception");
        }
    }

    private static void log(String message) {
    }

    /**
     * Appends a space after every name, e.g. {"A","B"} gives "A B "; a null array gives an empty
     * string, while a null element shows as "null".
     */
    private static String joinPermissions(String[] permissions) {
        if (permissions == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String p : permissions) {
            sb.append(p).append(" ");
        }
        return sb.toString();
    }
}
