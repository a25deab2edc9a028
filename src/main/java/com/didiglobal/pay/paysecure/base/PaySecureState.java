package com.didiglobal.pay.paysecure.base;

/** The steps of the pay password flow, each shown by its page (PaySecureStateRouter). */
public enum PaySecureState {
    STATE_GATEKEEPER,
    STATE_FORGOT_PWD,
    STATE_SET_PWD,
    STATE_SET_NEW_PWD,
    STATE_VERIFY_OLD_PWD,
    STATE_VERIFY_PWD
}
