/*
 * Stand-in for the permission callback of the maker's common interface library (not served).
 */
package com.didi.commoninterfacelib.permission;

public interface PermissionCallback {
    void isAllGranted(boolean allGranted, String[] requestPermissions);
}
