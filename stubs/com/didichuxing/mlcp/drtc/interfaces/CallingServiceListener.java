/*
 * Stand-in for the calling session listener of the maker's RTC SDK (not served; the calling
 * engine is not rebuilt): what a call session reports; the count and quality events have empty
 * defaults.
 */
package com.didichuxing.mlcp.drtc.interfaces;

public interface CallingServiceListener {

    void onConnectEstablish(boolean success, int code);

    void onDisconnectedByError();

    default void onNewRemoteFeedWithCount(String feedId, int count) {
    }

    void onJoinFailed(String reason);

    void onSessionDestroy();

    void onNewRemoteFeed(String feedId);

    default void onRemoteFeedLeaveWithCount(String feedId, int count) {
    }

    void onRemoteFeedLeave(String feedId);

    default void onNetworkQuality(int quality) {
    }

    void onCameraNoPermission();
}
