package com.didichuxing.comp.telecom.core.voip;

import com.didichuxing.comp.telecom.core.CallState;

/**
 * 状态监听。
 * <p>
 * 用于监听 Voip 呼叫过程中的各种状态变化。
 */
public interface VoipStateListener {

    /**
     * 建联回调。
     */
    void onConnected();

    /**
     * 状态改变回调。
     *
     * @param state 新的呼叫状态
     * @see CallState
     */
    void onStateChanged(CallState state);

    /**
     * 静音状态改变回调。
     *
     * @param mute 是否静音
     */
    void onMuteChanged(boolean mute);

    /**
     * 状态码变化回调。
     *
     * @param statusCode 状态码
     */
    void onStatusChanged(int statusCode);
}
