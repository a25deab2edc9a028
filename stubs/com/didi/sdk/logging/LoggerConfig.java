/*
 * Stand-in for the configuration of the maker's file logging SDK (not served), built with the
 * short-named builder a_2 the code calls: a(url) the upload url, a(days) the days a file is kept,
 * a(long) the size of all files, b(long) the size of one file, b(int) the write buffer, d the
 * debug flag, a(boolean) file output, b(boolean) logcat output, c(boolean) upload, a(i) the device
 * id getter, a() builds.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.util.i;

public final class LoggerConfig {

    final String uploadUrl;
    final int keepDays;
    final long maxTotalBytes;
    final long maxFileBytes;
    final int bufferBytes;
    final boolean debug;
    final boolean fileEnabled;
    final boolean logcatEnabled;
    final boolean uploadEnabled;
    final i deviceId;

    private LoggerConfig(a_2 b) {
        uploadUrl = b.uploadUrl;
        keepDays = b.keepDays;
        maxTotalBytes = b.maxTotalBytes;
        maxFileBytes = b.maxFileBytes;
        bufferBytes = b.bufferBytes;
        debug = b.debug;
        fileEnabled = b.fileEnabled;
        logcatEnabled = b.logcatEnabled;
        uploadEnabled = b.uploadEnabled;
        deviceId = b.deviceId;
    }

    public static final class a_2 {
        private String uploadUrl;
        private int keepDays = 7;
        private long maxTotalBytes = 50L << 20;
        private long maxFileBytes = 5L << 20;
        private int bufferBytes = 8192;
        private boolean debug;
        private boolean fileEnabled = true;
        private boolean logcatEnabled;
        private boolean uploadEnabled;
        private i deviceId;

        public a_2 a(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public a_2 a(int keepDays) {
            this.keepDays = keepDays;
            return this;
        }

        public a_2 a(long maxTotalBytes) {
            this.maxTotalBytes = maxTotalBytes;
            return this;
        }

        public a_2 b(long maxFileBytes) {
            this.maxFileBytes = maxFileBytes;
            return this;
        }

        public a_2 b(int bufferBytes) {
            this.bufferBytes = bufferBytes;
            return this;
        }

        public a_2 d(boolean debug) {
            this.debug = debug;
            return this;
        }

        public a_2 a(boolean fileEnabled) {
            this.fileEnabled = fileEnabled;
            return this;
        }

        public a_2 b(boolean logcatEnabled) {
            this.logcatEnabled = logcatEnabled;
            return this;
        }

        public a_2 c(boolean uploadEnabled) {
            this.uploadEnabled = uploadEnabled;
            return this;
        }

        public a_2 a(i deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public LoggerConfig a() {
            return new LoggerConfig(this);
        }
    }

    /** The same builder under its long name: setUrl(url) is a(url), build() is a(). */
    public static final class Builder {
        private final a_2 builder = new a_2();

        public Builder setUrl(String uploadUrl) {
            builder.a(uploadUrl);
            return this;
        }

        public LoggerConfig build() {
            return builder.a();
        }
    }
}
