package com.didi.map.common.utils;

import android.content.Context;

/** Stand-in for the map common library (outside code that no registry serves): whether an app is installed. */
public class OrderShowViewPresenterV2 {
    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }
}
