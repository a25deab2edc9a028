/*
 * Holds connection settings for the push client, assembled through the nested Builder. Callers
 * chain setters, then build() hands the builder to the constructor, which copies every field and
 * rejects an empty appId. isValid() later checks that context, host and token are present before
 * the settings are used, and the getters only read the copied values.
 */
package com.didi.sdk.push;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PushConfig {

    private Context context;
    private String host;
    private int port;
    private int interval;
    private int timeout;
    private double longitude;
    private double latitude;
    private int role;
    private String token;
    private String account;
    /**
     * Filled with a copy of the builder's map, so changes made to the builder after build() do not
     * reach this config.
     */
    private Map<String, Object> extras = new HashMap<>();
    private ConnectPolicy policy;
    private String appId;
    private String appSecret;

    public PushConfig(Builder builder) {
        context = builder.context;
        account = builder.account;
        host = builder.host;
        port = builder.port;
        token = builder.token;
        role = builder.role;
        latitude = builder.latitude;
        longitude = builder.longitude;
        interval = builder.interval;
        timeout = builder.timeout;
        extras.putAll(builder.extras);
        policy = builder.policy;
        appId = builder.appId;
        appSecret = builder.appSecret;

        // Because the check runs in the constructor, build() throws IllegalArgumentException for a
        // null or empty appId instead of returning an unusable config.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId must not be null or empty!");
        }
    }

    /**
     * 校验配置是否合法
     *
     * @return 合法则返回true，否则返回false
     */
     boolean isValid() {
        // Only context, host and token are checked; port, role and coordinates are accepted at any
        // value, including 0.
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    public String getAccount() {
        return account;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getToken() {
        return token;
    }

    public int getRole() {
        return role;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getInterval() {
        return interval;
    }

    public int getTimeout() {
        return timeout;
    }

    public Context getContext() {
        return context;
    }

    public ConnectPolicy getPolicy() {
        return policy;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static final class Builder {
        private Context context;
        private String host;
        private String token;
        private String account;
        private int port;
        private double latitude;
        private double longitude;
        private int role;
        private int interval;
        private int timeout;
        private Map<String, Object> extras = new HashMap<>();
        /**
         * Starts at ConnectPolicy.DEFAULT; the builder offers no setter for it, so every built
         * config carries DEFAULT.
         */
        private ConnectPolicy policy = ConnectPolicy.DEFAULT;
        private String appId;
        private String appSecret;

        public Builder setContext(Context context) {
            this.context = context;
            // The shared PushContext is initialized as soon as this setter runs, even if build()
            // later throws.
            PushContext.init(context);
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * 用户角色
         */
        public Builder setRole(int role) {
            this.role = role;
            return this;
        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Throws when appId was never set or is empty; host and token are not checked here, so
         * callers still need isValid().
         */
        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
