/*
 * Stand-in for the data platform's reporter (outside code that no registry serves): a report is
 * an analytics event.
 */
package com.didiglobal.domainprocessor.report;

import android.content.Context;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Collections;

public final class DomainReporter {

    private static DomainReporter instance;

    private DomainReporter() {
    }

    public static synchronized DomainReporter getInstance(Context context) {
        if (instance == null) {
            instance = new DomainReporter();
        }
        return instance;
    }

    public void report(String type) {
        OmegaSDKAdapter.trackEvent("tech_domain_report", Collections.singletonMap("type", type));
    }
}
