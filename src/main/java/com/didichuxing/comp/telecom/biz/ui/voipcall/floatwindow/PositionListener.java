package com.didichuxing.comp.telecom.biz.ui.voipcall.floatwindow;

/**
 * @module 位置状态变化回调
 */
public interface PositionListener {
    /**
     * @param x x坐标
     * @param y y坐标
     */
    void onPositionChanged(int x, int y);
}
