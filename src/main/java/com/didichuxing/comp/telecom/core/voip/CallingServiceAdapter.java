/*
 * Implements CallingServiceListener with empty bodies, so a subclass overrides only the events it
 * needs. Three methods pass through to the interface's own default implementations instead of
 * doing nothing.
 */
package com.didichuxing.comp.telecom.core.voip;

import com.didichuxing.mlcp.drtc.interfaces.CallingServiceListener;

/**
 * CallingServiceListener 的适配器类，方便使用者进行相关事件的监听和处理。
 * <p>
 * 该类提供了多个默认实现的回调方法，使用者可以根据需要重写特定的方法。
 * 所有方法均有默认实现（空实现或调用父类方法），以便减少代码的冗余。
 */

public class CallingServiceAdapter implements CallingServiceListener {


    @Override
    public void onConnectEstablish(boolean success, int code) {
    }

    @Override
    public void onDisconnectedByError() {
    }

    /**
     * Calls the interface default, so the behaviour comes from CallingServiceListener rather than
     * from this class. The same holds for onRemoteFeedLeaveWithCount and onNetworkQuality.
     */
    @Override
    public void onNewRemoteFeedWithCount(String feedId, int count) {
        CallingServiceListener.super.onNewRemoteFeedWithCount(feedId, count);
    }

    @Override
    public void onJoinFailed(String reason) {
    }

    @Override
    public void onSessionDestroy() {
    }

    @Override
    public void onNewRemoteFeed(String feedId) {
    }

    @Override
    public void onRemoteFeedLeaveWithCount(String feedId, int count) {
        CallingServiceListener.super.onRemoteFeedLeaveWithCount(feedId, count);
    }

    @Override
    public void onRemoteFeedLeave(String feedId) {
    }

    @Override
    public void onNetworkQuality(int quality) {
        CallingServiceListener.super.onNetworkQuality(quality);
    }

    @Override
    public void onCameraNoPermission() {
    }
}
