package com.didi.map.sdk.sharetrack.external.view;

/**
 * Every overload defaults to a no-op, so implementers override only the ones they need.
 */
public interface NavSettingChangeListener extends INavSettingListener  {
    default void onSettingChanged(int type) {}
    default void onSettingChanged(boolean isOpen) {

    }

    default void onOptionChanged(int type) {}
    default void onOptionChanged(boolean isOpen) {

    }
}
