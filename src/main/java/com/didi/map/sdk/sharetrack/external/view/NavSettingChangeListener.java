package com.didi.map.sdk.sharetrack.external.view;

/**
 * Every overload defaults to a no-op, so implementers override only the ones they need.
 */
public interface NavSettingChangeListener extends INavSettingListener  {
    default void onSettingChanged(int type) {
        onSkinModeChanged(type);
    }
    default void onSettingChanged(boolean isOpen) {
        onVoiceSettingChanged(isOpen);
    }

    /** The voice switch, the map mode and the auto zoom, as the skin controller names the changes. */
    default void onVoiceSettingChanged(boolean voiceEnabled) {}
    default void onSkinModeChanged(int newMode) {}
    default void onZoomSettingChanged(boolean zoomEnabled) {}

    default void onOptionChanged(int type) {}
    default void onOptionChanged(boolean isOpen) {

    }
}
