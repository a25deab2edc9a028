package com.didiglobal.sdk.hummer;

import com.didiglobal.sdk.hummer.cache.TrimmableMemoryCache;
import com.didiglobal.sdk.hummer.callback.TypefaceListener;

/**
 * The Hummer set-up that the app gives HummerSdk.init: debug mode, the device's id, model and OS
 * version, the typeface listener and, when enabled, the bundle memory cache. The app names no
 * Mait app or namespace of its own, so pages load from none.
 */
public final class HummerConfig {

    final boolean debug;
    final String deviceId;
    final String deviceModel;
    final String osVersion;
    final TypefaceListener listener;
    final TrimmableMemoryCache memoryCache;

    private HummerConfig(Builder builder) {
        debug = builder.debug;
        deviceId = builder.deviceId;
        deviceModel = builder.deviceModel;
        osVersion = builder.osVersion;
        listener = builder.listener;
        memoryCache = builder.memoryCache;
    }

    /** The bundle app the pages come from; empty while the app names none. */
    public static String getMaitAppId() {
        return "";
    }

    public static String getNamespace() {
        return "";
    }

    public static final class Builder {
        private boolean debug;
        private String deviceId;
        private String deviceModel;
        private String osVersion;
        private TypefaceListener listener;
        private TrimmableMemoryCache memoryCache;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setListener(TypefaceListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMemoryCache(TrimmableMemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public HummerConfig build() {
            return new HummerConfig(this);
        }
    }
}
