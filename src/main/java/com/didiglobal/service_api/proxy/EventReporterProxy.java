/*
 * Sends six-field event reports to an EventReporter delegate that is looked up once for a lazily
 * built shared instance. When there is no delegate, each report is dropped without error.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class EventReporterProxy implements EventReporter {
    private final EventReporter delegate;

    /**
     * The arguments pass through in the same order. All six are Strings, so swapping two of them
     * would still compile; keep the interface's parameter order.
     */
    @Override
    public final void report(String event, String category, String action, String label, String value, String extra) {
        EventReporter reporter = this.delegate;
        if (reporter != null) {
            reporter.report(event, category, action, label, value, extra);
        }

    }

    private static final class InstanceHolder {
        static final EventReporterProxy INSTANCE;

        static {
            INSTANCE = new EventReporterProxy();
        }
    }

    private EventReporterProxy() {
        this.delegate = a_2.a(EventReporter.class).a();
    }

    public static final EventReporterProxy getInstance() {
        return EventReporterProxy.InstanceHolder.INSTANCE;
    }
}
