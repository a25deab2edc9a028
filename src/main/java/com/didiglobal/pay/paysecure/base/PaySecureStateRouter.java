/*
 * Maps a PaySecureState to the fragment that shows it, through one shared instance created in a
 * static initializer. The gatekeeper and forgotten-password states share GateKeeperFragment, the
 * set, set-new and verify-old password states share CreatePayPwdFragment, and only password
 * verification gets VerifyPayPwdFragment. Each call builds a new fragment, so callers own the
 * instance they get back.
 */
package com.didiglobal.pay.paysecure.base;

import androidx.fragment.app.Fragment;

import com.didiglobal.pay.paysecure.ui.fragment.CreatePayPwdFragment;
import com.didiglobal.pay.paysecure.ui.fragment.GateKeeperFragment;
import com.didiglobal.pay.paysecure.ui.fragment.VerifyPayPwdFragment;

public final class PaySecureStateRouter {
    public static final PaySecureStateRouter instance;

    static {
        instance = new PaySecureStateRouter();
    }

    private PaySecureStateRouter() {
    }

    public final Fragment createFragment(PaySecureState state) {
        Fragment fragment;
        // no state maps to no fragment
        if (state == null) {
            return null;
        }
        switch (state) {
            case STATE_GATEKEEPER:
                /* fall through */
            case STATE_FORGOT_PWD:
                fragment = new GateKeeperFragment();
                break;
            case STATE_SET_PWD:
                /* fall through */
            case STATE_SET_NEW_PWD:
                /* fall through */
            case  STATE_VERIFY_OLD_PWD:
                fragment = new CreatePayPwdFragment();
                break;
            case STATE_VERIFY_PWD:
                fragment = new VerifyPayPwdFragment();
                break;
            // Any state not listed above yields null, the same as a null state, so callers must
            // check the result before showing it.
            default:
                fragment = null;
        }
        return fragment;
    }
}
