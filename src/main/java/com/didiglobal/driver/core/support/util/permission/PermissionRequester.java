/*
 * Requests one runtime permission at a time for an activity and reports grant or denial through
 * PermissionCallback2. The activity must forward its onRequestPermissionsResult call here, or the
 * outcome of the system prompt is never reported.
 */
package com.didiglobal.driver.core.support.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionRequester {

    private Activity activity;
    private PermissionCallback2 callback;

    public PermissionRequester(Activity activity, PermissionCallback2 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Returns true with no callback when the permission is already granted. If a rationale should
     * be shown, it reports denial without prompting; otherwise it opens the system prompt. Both of
     * these cases return false.
     */
    public boolean requestPermission(String permission, int requestCode) {
        if (hasPermission(permission)) {
            return true;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onDenied(requestCode);
        }
        else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        return false;
    }

    /**
     * Only the first result is read, because one permission is requested at a time; an empty
     * result array, as on an interrupted request, is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted(requestCode);
        }
        else {
            callback.onDenied(requestCode);
        }
    }

    private boolean hasPermission(String permission) {
        // Before Android M, permissions are granted at install time, so this check always passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
