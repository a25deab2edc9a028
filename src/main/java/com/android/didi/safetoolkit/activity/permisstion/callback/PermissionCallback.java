package com.android.didi.safetoolkit.activity.permisstion.callback;

/** What a toolkit screen hands with a permission request, to hear of its result. */
public interface PermissionCallback {
}
