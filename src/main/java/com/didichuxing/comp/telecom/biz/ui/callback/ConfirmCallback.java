package com.didichuxing.comp.telecom.biz.ui.callback;

/**
 * @module 确认回调
 */
public interface ConfirmCallback {
    /**
     * @module 点击事件
     */
    void onClick();
}
