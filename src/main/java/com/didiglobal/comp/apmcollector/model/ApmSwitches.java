package com.didiglobal.comp.apmcollector.model;

import com.didiglobal.comp.apmcollector.ApmReporter;

/**
 * How the app starts the collector: debug (logs and warning toasts), status logging, the
 * ten-second leak settings, and the reporter.
 */
public final class ApmSwitches {

    private final boolean debug;
    private final boolean logEnabled;
    private final boolean tenSecMemLeak;
    private final ApmReporter reporter;

    private ApmSwitches(Builder builder) {
        debug = builder.debug;
        logEnabled = builder.logEnabled;
        tenSecMemLeak = builder.tenSecMemLeak;
        reporter = builder.reporter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isStatusEnabled() {
        return logEnabled;
    }

    public boolean getTenSecMemLeak() {
        return tenSecMemLeak;
    }

    public ApmReporter getReporter() {
        return reporter;
    }

    public static final class Builder {
        private boolean debug;
        private boolean logEnabled;
        private boolean tenSecMemLeak;
        private ApmReporter reporter;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setReporter(ApmReporter reporter) {
            this.reporter = reporter;
            return this;
        }

        public ApmSwitches build() {
            return new ApmSwitches(this);
        }
    }
}
