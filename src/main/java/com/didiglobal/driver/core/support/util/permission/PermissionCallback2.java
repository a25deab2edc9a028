/*
 * Receives the outcome of a single runtime permission request, keyed by request code.
 */
package com.didiglobal.driver.core.support.util.permission;

public interface PermissionCallback2 {

    void onGranted(int requestCode);

    void onDenied(int requestCode);
}
