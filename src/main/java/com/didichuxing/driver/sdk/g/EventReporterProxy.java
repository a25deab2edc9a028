/*
 * Singleton that forwards event reports to the EventReporter implementation found by
 * ServiceFactory, loaded once when the lazily created instance is built; with no implementation
 * found, every report returns false.
 */
package com.didichuxing.driver.sdk.g;

import com.didichuxing.foundation.services.ServiceFactory;
import com.google.gson.JsonElement;

public final class EventReporterProxy implements EventReporter {

    private final EventReporter delegate = ServiceFactory.load(EventReporter.class).get();

    public static final EventReporterProxy getInstance() {
        return Holder.instance;
    }

    private EventReporterProxy() {
    }

    @Override
    public final boolean report(String bizLine, String eventId, JsonElement extParams) {
        return delegate != null && delegate.report(bizLine, eventId, extParams);
    }

    private static final class Holder {
        static final EventReporterProxy instance = new EventReporterProxy();
    }
}
