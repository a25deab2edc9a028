/*
 * Routes a hardware back press to a single static listener; setListener replaces any earlier one,
 * and with no listener set the press is reported as not consumed.
 */
package com.didichuxing.map.maprouter.sdk.util;

public class BackPressHandler {

    private static OnBackPressedListener listener;

    /**
     * 触发物理返回键
     * 返回 true 表示已消费，否则未消费
     */
    public static boolean dispatchBackPressed() {
        if (listener != null) {
            return listener.onBackPressed();
        }
        return false;
    }

    public static void setListener(OnBackPressedListener l) {
        listener = l;
    }

    public interface OnBackPressedListener {
        boolean onBackPressed();
    }
}
