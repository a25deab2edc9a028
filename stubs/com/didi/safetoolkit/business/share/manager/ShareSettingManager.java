/*
 * Stand-in for the safety toolkit SDK's share setting manager (the maker's library, not served):
 * it keeps the one listener that hears when the driver's share setting changes.
 */
package com.didi.safetoolkit.business.share.manager;

public final class ShareSettingManager {

    private static OnChangeListener listener;

    private ShareSettingManager() {
    }

    public static void setOnChangeListener(OnChangeListener changeListener) {
        listener = changeListener;
    }

    public interface OnChangeListener {
        void onChange();
    }
}
