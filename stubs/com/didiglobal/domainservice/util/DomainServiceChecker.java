/*
 * Stand-in for the data platform's service check (outside code that no registry serves): the
 * domain service is on when its toggle allows it.
 */
package com.didiglobal.domainservice.util;

import android.content.Context;

import com.didichuxing.apollo.sdk.ApolloSdk;

public final class DomainServiceChecker {

    private DomainServiceChecker() {
    }

    public static boolean isEnabled(Context context) {
        return ApolloSdk.getToggle("global_domain_service").allow();
    }
}
