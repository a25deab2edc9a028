/*
 * Stand-in for the privacy SDK's hook (com.didiglobal.privacysdk.listener), the maker's library,
 * not rebuilt: the state of each switch that the privacy center shows.
 */
package com.didiglobal.privacysdk.listener;

public interface PermissionStatus {
    boolean isMarketingNotifyOn();

    boolean isOrderNotifyOn();

    boolean isConfirmNotifyOn();

    boolean isRewardNotifyOn();

    boolean isFaceRecognitionOn();

    boolean isAvatarUploadOn();

    boolean isBatteryOptimizeOn();

    boolean isPersonalizedOn();
}
