/*
 * Stand-in for the data platform's domain processor (outside code that no registry serves): it
 * keeps the application it was started with; no domain server here.
 */
package com.didiglobal.domainprocessor;

import android.app.Application;

public final class DomainProcessor {

    private static final DomainProcessor INSTANCE = new DomainProcessor();
    private Application application;

    private DomainProcessor() {
    }

    public static DomainProcessor getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public boolean isInitialized() {
        return application != null;
    }
}
