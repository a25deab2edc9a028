/*
 * Singleton that forwards the three event-report calls to the EventReporter ServiceFactory
 * supplied on first use, with the arguments unchanged and in the same order. With no
 * implementation, every report is dropped silently, and the missing implementation itself raises
 * no error.
 */
package com.didiglobal.service_api.bridge;

import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;

public final class EventReporterWrapper implements EventReporter {

    private final EventReporter delegate;

    private EventReporterWrapper() {
        // This is loaded once, when the holder class initializes, and the implementation picked
        // here stays fixed for the process.
        delegate = ServiceFactory.load(EventReporter.class).get();
    }

    public static final EventReporterWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final void reportSimpleEvent(Context context, String eventName, boolean clearSession) {
        EventReporter delegate = this.delegate;
        if (delegate != null) {
            // clearSession is passed through as-is, because this class keeps no session state of
            // its own.
            delegate.reportSimpleEvent(context, eventName, clearSession);
        }
    }

    @Override
    public final void reportEvent(Context context, String pageName, String eventName, boolean clearSession) {
        EventReporter delegate = this.delegate;
        if (delegate != null) {
            delegate.reportEvent(context, pageName, eventName, clearSession);
        }
    }

    @Override
    public final void reportPageEvent(Context context, String pageName, String pageId, String attrName, boolean clearSession) {
        EventReporter delegate = this.delegate;
        if (delegate != null) {
            delegate.reportPageEvent(context, pageName, pageId, attrName, clearSession);
        }
    }

    private static final class InstanceHolder {
        static final EventReporterWrapper INSTANCE = new EventReporterWrapper();
    }
}
