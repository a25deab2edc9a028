/*
 * Stand-in for the face SDK's toast helper (the maker's library, not served).
 */
package com.didichuxing.diface.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int textRes) {
        Toast.makeText(context.getApplicationContext(), textRes, Toast.LENGTH_SHORT).show();
    }
}
