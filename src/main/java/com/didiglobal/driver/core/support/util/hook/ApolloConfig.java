package com.didiglobal.driver.core.support.util.hook;

import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * The toggles that switch the APM hooks: a hook stays at its default unless its toggle is on.
 */
final class ApolloConfig {

    private ApolloConfig() {
    }

    static boolean getBoolean(String toggle, boolean defaultValue) {
        return ApolloSdk.getToggle(toggle).isAllowed() || defaultValue;
    }
}
