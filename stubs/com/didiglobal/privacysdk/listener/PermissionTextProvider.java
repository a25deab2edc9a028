/*
 * Stand-in for the privacy SDK's hook (com.didiglobal.privacysdk.listener), the maker's library,
 * not rebuilt: the app's string resources for the privacy center's switches.
 */
package com.didiglobal.privacysdk.listener;

public interface PermissionTextProvider {
    int getDiscountNotificationText();

    int getOrderNotificationText();

    int getConfirmNotificationText();

    int getRewardNotificationText();

    int getPermissionOffTitle();

    int getPermissionOffMessage();

    int getFaceRecognitionTitle();

    int getFaceRecognitionMessage();

    int getUploadAvatarTitle();

    int getUploadAvatarMessage();

    int getBatteryUsageText();

    int getNoWayText();

    int getLeaveTitle();

    int getLeaveMessage();
}
