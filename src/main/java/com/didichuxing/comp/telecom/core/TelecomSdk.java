/*
 * Process-wide singleton that holds the Android context, one CallConfig and a map of integer
 * extras. init supplies the context and config. getConfig creates a default config on demand, so
 * the static helpers work even before init. isRoleOne, isRoleThree and getServerTime all read the
 * config through getInstance, so changes made with setMode or init are seen everywhere.
 */
package com.didichuxing.comp.telecom.core;

import android.content.Context;

import com.didichuxing.comp.telecom.core.request.model.CallListModel;
import com.didichuxing.comp.telecom.core.request.model.CallMethodItem;
import com.didichuxing.comp.telecom.core.voip.DefaultCallEventListener;
import com.didichuxing.comp.telecom.core.voip.VoipCallModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Telecom SDK 入口。
 * <p>
 * 单例模式，管理全局配置和上下文，提供模式判断、时间获取及回调接口。
 */
public class TelecomSdk {

    /**
     * Only init sets this, so isReady and the context lookup in NetworkTypeUtil see null until
     * init has run.
     */
    private Context context;

    /**
     * getExtras returns this same instance, so callers share and can change it. addExtras merges
     * into it, and a later value replaces an earlier one with the same key.
     */
    private HashMap<String, Integer> extras = new HashMap<>();

    /**
     * Null until init or the first getConfig call. isReady needs both this field and context, and
     * only init sets context.
     */
    private CallConfig config;

    public static class CallConfig {

        /**
         * Read by isRoleOne and isRoleThree. Because setMode exists on the built config, the mode
         * can change after construction, and every caller of getConfig sees the change.
         */
        private int mode;
        private TokenProvider tokenProvider;
        private ClientInfo infoProvider;
        private EventReporter reporter;
        private CallEventListener listener;

        private CallConfig(CallConfigBuilder callConfigBuilder) {
            this.mode = callConfigBuilder.mode;
            this.tokenProvider = callConfigBuilder.tokenProvider;
            this.infoProvider = callConfigBuilder.infoProvider;
            this.reporter = callConfigBuilder.reporter;
            // Uses a new DefaultCallEventListener when the builder's listener is null. The builder
            // shown has no listener setter, so build() always takes this path and getListener is
            // never null.
            this.listener = callConfigBuilder.listener != null ? callConfigBuilder.listener : new DefaultCallEventListener();
        }

        public static CallConfigBuilder newBuilder() {
            return new CallConfigBuilder();
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public TokenProvider getTokenProvider() {
            return tokenProvider;
        }

        public ClientInfo getInfoProvider() {
            return infoProvider;
        }

        public EventReporter getReporter() {
            return reporter;
        }

        public CallEventListener getListener() {
            return listener;
        }

        public static class CallConfigBuilder {
            /**
             * The default is 3. A config built without setMode, including the fallback created by
             * init and getConfig, therefore makes isRoleThree true and isRoleOne false.
             */
            private int mode = 3;
            private TokenProvider tokenProvider;
            private ClientInfo infoProvider;
            private EventReporter reporter;
            private CallEventListener listener;

            private CallConfigBuilder() {
            }

            public CallConfigBuilder setMode(int mode) {
                this.mode = mode;
                return this;
            }

            public CallConfigBuilder setTokenProvider(TokenProvider tokenProvider) {
                this.tokenProvider = tokenProvider;
                return this;
            }

            public CallConfigBuilder setInfoProvider(ClientInfo infoProvider) {
                this.infoProvider = infoProvider;
                return this;
            }

            public CallConfigBuilder setReporter(EventReporter reporter) {
                this.reporter = reporter;
                return this;
            }

            /**
             * The providers and the reporter are left null when their setters were not called.
             */
            public CallConfig build() {
                return new CallConfig(this);
            }
        }
    }

    public interface TokenProvider {
        String getSecret();
    }

    public interface ClientInfo {

        default String getVersion() {
            return "2";
        }

        String getAppId();

        String getUserId();

        String getToken();

        String getDeviceId();

        String getSessionId();

    }

    public interface EventReporter {

        /**
         * getServerTime delegates here, so an implementation that overrides this method replaces
         * the time source for the whole SDK.
         */
        default long getTimestamp() {
            return System.currentTimeMillis();
        }

        void onEvent(String event, String remark);

        void onEventWithParams(String event, Map<String, Object> params);

        boolean isEnabled();
    }

    public interface CallEventListener {
        void onCallStarted(String callType, String backupChannel, VoipCallModel callModel);

        void onCallRinging(String callType, String backupChannel, VoipCallModel callModel);

        void onCallAnswered(String callType, String backupChannel, VoipCallModel callModel);

        void onCallHangup(String callType, String backupChannel, VoipCallModel callModel);

        void onCallFailed(String callType, String backupChannel, String code, VoipCallModel callModel);

        void onCallCanceled(String callType, String backupChannel, VoipCallModel callModel);

        void onCallEnd();

        void onError(String action, String code, String msg);

        void onMuteChanged(boolean mute);

        void onCallResult(boolean realAnswered, String action, String usedChannel, VoipCallModel callModel);

        void onCallAction(String action, String callType, String backupChannel, VoipCallModel callModel);

        void onCallList(CallListModel callListModel);

        void onCallMethod(CallMethodItem methodItem, VoipCallModel callModel);
    }

    /**
     * The holder class is initialised the first time getInstance reads it. JVM class
     * initialisation runs once, so there is a single instance.
     */
    private static final class InstanceHolder {
        static final TelecomSdk INSTANCE = new TelecomSdk();
    }

    /**
     * 配置的模式是否为 1。
     */
    public static boolean isRoleOne() {
        // getConfig never returns null because it builds a default config when none exists. Before
        // init, this returns false, since the default mode is 3.
        CallConfig callConfig = getInstance().getConfig();
        return callConfig != null && callConfig.mode == 1;
    }

    /**
     * 配置的模式是否为 3。
     */
    public static boolean isRoleThree() {
        // Before init, this returns true, because getConfig falls back to a builder default with
        // mode 3.
        CallConfig callConfig = getInstance().getConfig();
        return callConfig != null && callConfig.mode == 3;
    }

    /**
     * 获取时间戳（毫秒）。
     * <p>
     * 优先使用配置的 EventReporter 提供的时间戳，若不可用则回退到本地时间。
     *
     * @return 当前时间戳（毫秒）
     */
    public static long getServerTime() {
        // Example: before init, the default config has a null reporter, so local
        // System.currentTimeMillis is used. A reporter that keeps the default getTimestamp gives
        // the same value.
        CallConfig callConfig = getInstance().getConfig();
        EventReporter reporter = callConfig != null ? callConfig.getReporter() : null;
        return reporter != null ? reporter.getTimestamp() : System.currentTimeMillis();
    }

    public static TelecomSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null config is replaced by builder defaults: mode 3, the default listener and null
     * providers. Calling init again replaces both the context and the config.
     */
    public void init(Context context, CallConfig config) {
        this.context = context;
        this.config = config == null ? new CallConfig.CallConfigBuilder().build() : config;
    }

    public Context getContext() {
        return context;
    }

    public boolean isReady() {
        return context != null && config != null;
    }

    public CallConfig getConfig() {
        if (config == null) {
            config = new CallConfig.CallConfigBuilder().build();
        }
        return config;
    }

    public void addExtras(Map<String, Integer> entrySet) {
        // A null map is ignored, and the existing extras are kept.
        if (entrySet != null) {
            extras.putAll(entrySet);
        }
    }

    public Map<String, Integer> getExtras() {
        return extras;
    }
}
