package com.didichuxing.map.maprouter.sdk.navi.ui.callback;

/**
 * Callbacks for navigation mode reset and mode value changes.
 */
public interface NavModeCallback {
    /**
     * 导航模式重置
     */
    void onNavModeReset();

    /**
     * 导航模式变化回调
     *
     * @param mode 模式值
     */
    void onModeChanged(int mode);
}
