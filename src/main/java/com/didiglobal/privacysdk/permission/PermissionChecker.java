/*
 * Answers two kinds of question for the privacy layer: whether a named privacy-center switch is
 * on, and whether a permission is declared and granted. Switches come from a private preferences
 * file, and the caller supplies the default. The has*Permission methods only check that the app's
 * manifest requests the permission. The *RuntimeGranted methods also require a runtime grant on
 * API 23 and above. Both paths share getRequestedPermissions, so a failure to read package info
 * makes every permission look absent.
 */
package com.didiglobal.privacysdk.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public class PermissionChecker {

    /** The privacy center's switches, kept by name; a switch never set reads as the given default. */
    private static boolean isSwitchOn(String name, boolean defaultValue) {
        return DriverApplication.getInstance().getSharedPreferences("privacy_switches", Context.MODE_PRIVATE)
                .getBoolean(name, defaultValue);
    }

    public static boolean isMarketingNotifyOn(boolean defaultValue) {
        return isSwitchOn("marketing_notify", defaultValue);
    }

    public static boolean isOrderNotifyOn(boolean defaultValue) {
        return isSwitchOn("order_notify", defaultValue);
    }

    public static boolean isConfirmNotifyOn(boolean defaultValue) {
        return isSwitchOn("confirm_notify", defaultValue);
    }

    public static boolean isRewardNotifyOn(boolean defaultValue) {
        return isSwitchOn("reward_notify", defaultValue);
    }

    public static boolean isAvatarUploadOn(boolean defaultValue) {
        return isSwitchOn("avatar_upload", defaultValue);
    }

    public static boolean isBatteryOptimizeOn(boolean defaultValue) {
        return isSwitchOn("battery_optimize", defaultValue);
    }

    public static boolean isPersonalizedOn(boolean defaultValue) {
        return isSwitchOn("personalized", defaultValue);
    }

    /**
     * Declaration only: true when the manifest lists the permission, even if the user has denied
     * it at runtime.
     */
    public static boolean hasLocationPermission(Context context) {
        return isDeclaredPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasCameraPermission(Context context) {
        return isDeclaredPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission(Context context) {
        return isDeclaredPermission(context, getStoragePermissionName());
    }

    public static boolean hasContactsPermission(Context context) {
        return isDeclaredPermission(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasAudioPermission(Context context) {
        return isDeclaredPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isLocationRuntimeGranted(Context context) {
        return isRuntimePermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isCameraRuntimeGranted(Context context) {
        return isRuntimePermissionGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean isStorageRuntimeGranted(Context context) {
        return isRuntimePermissionGranted(context, getStoragePermissionName());
    }

    public static boolean isContactsRuntimeGranted(Context context) {
        return isRuntimePermissionGranted(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean isAudioRuntimeGranted(Context context) {
        return isRuntimePermissionGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Both conditions must hold. Below API 23 permissions are granted at install, so only the
     * declaration is checked. From 23 up the runtime grant is checked too, and a granted but
     * undeclared permission still yields false.
     */
    private static boolean isRuntimePermissionGranted(Context context, String permission) {
        return
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
                && isDeclaredPermission(context, permission);
    }

    /**
     * Exact, case-sensitive match by linear scan over the requested permissions; an empty array
     * gives false.
     */
    private static boolean isDeclaredPermission(Context context, String permission) {
        String[] permissions = getRequestedPermissions(context);
        for (String declaredPermission : permissions) {
            if (declaredPermission.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null. An exception while fetching package info, including a null PackageInfo,
     * is printed and leaves the empty array. An app requesting no permissions has null
     * requestedPermissions, which is also mapped to an empty array.
     */
    private static @NonNull String[] getRequestedPermissions(Context context) {
        String[] permissions = new String[0];
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = AssitHookUtil.getPackageInfo(packageManager, context.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = packageInfo.requestedPermissions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissions == null ? new String[0] : permissions;
    }

    /**
     * From API 33 (TIRAMISU) image media access is checked instead of external storage write. Both
     * the declared and the runtime storage checks resolve the name here, so they always ask about
     * the same permission.
     */
    private static String getStoragePermissionName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
    }

}
