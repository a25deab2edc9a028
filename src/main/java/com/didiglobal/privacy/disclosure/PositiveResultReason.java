package com.didiglobal.privacy.disclosure;

/**
 * Why a disclosure counts as agreed: the user pressed agree, or the permissions were already
 * granted so no dialog was needed.
 */
public enum PositiveResultReason {
    USER_CLICK_AGREE_BTN,
    PERMISSION_GRANTED
}
