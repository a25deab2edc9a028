// Stand-in for the toast helper of the maker's common SDK (served by no registry): shows a plain toast.
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
