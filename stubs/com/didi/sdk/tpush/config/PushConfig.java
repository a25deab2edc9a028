/*
 * Stand-in for the connection settings of the maker's push transport library (not served): who
 * connects, from where, to which server.
 */
package com.didi.sdk.tpush.config;

import android.content.Context;
import android.os.Build;

/**
 * Collects connection settings through a builder; a built config reads through to that same
 * builder, so only the address and phone can be read back, and setter calls made on the builder
 * after build() show up in it.
 */
public final class PushConfig {

    private final Builder builder;

    private PushConfig(Builder builder) {
        this.builder = builder;
    }

    public PushAddress getAddress() {
        return builder.address;
    }

    public String getPhone() {
        return builder.phone;
    }

    /** The device the connection comes from. */
    public static final class ClientInfo {

        private final String model;
        private final String packageName;

        private ClientInfo(String model, String packageName) {
            this.model = model;
            this.packageName = packageName;
        }

        public static ClientInfo create(Context context) {
            return new ClientInfo(Build.MODEL, context.getPackageName());
        }
    }

    public static final class Builder {
        private Context context;
        private String appVersion;
        private int role;
        private String phone;
        private String token;
        private PushAddress address;
        private double lat;
        private double lng;
        private ClientInfo clientInfo;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setAddress(PushAddress address) {
            this.address = address;
            return this;
        }

        public Builder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLng(double lng) {
            this.lng = lng;
            return this;
        }

        public Builder setClientInfo(ClientInfo clientInfo) {
            this.clientInfo = clientInfo;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
