/*
 * Describes one HTTP call (method type, base URL, API name, parameters, headers and delivery
 * thread) built through Builder and read by the network adapter. Every field except traceId is
 * final. newBuilder copies a request back into a Builder so a variant can be derived without
 * touching the original, which is how copy and clone work. buildCommonParams gathers the session,
 * device, app and location values that the adapter merges under a request's own parameters when
 * commonParams is set.
 */
package com.garvidor.didi.tnet;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.push.protobuf.CoordinateType;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.DeviceUtils;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.garvidor.didi.lib.SecurityLib;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Request implements Cloneable {

    protected final RequestType type;
    protected final String baseUrl;
    protected final String apiName;
    /**
     * These are read-only views over the builder's maps, not copies, so later addParam or
     * addHeader calls on the same Builder also show up in requests it has already built.
     */
    protected final Map<String, Object> params;
    protected final Map<String, String> headers;
    protected final boolean withTicket;
    protected final boolean commonParams;
    protected final ThreadType threadType;
    protected final String tag;
    protected final boolean logEnabled;
    /**
     * The only mutable field. The adapter sets it from the response's request-id header, as an
     * empty string when that header is absent, and reads it back when checking a successful
     * response. newBuilder and copy do not carry it over.
     */
    protected String traceId;

    /**
     * Returns a fresh Request built from a Builder copy of this one, so the clone shares no map
     * with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    Request(Builder builder) {
        this.type = builder.type;
        this.baseUrl = builder.baseUrl;
        this.apiName = builder.apiName;
        this.params = Collections.unmodifiableMap(builder.params);
        this.headers = Collections.unmodifiableMap(builder.headers);
        this.withTicket = builder.withTicket;
        this.commonParams = builder.commonParams;
        this.threadType = builder.threadType;
        this.tag = builder.tag;
        this.logEnabled = builder.logEnabled;
    }

    public RequestType getType() {
        return type;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiName() {
        return apiName;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isWithTicket() {
        return withTicket;
    }

    public boolean isCommonParams() {
        return commonParams;
    }

    public String getTag() {
        return tag;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public ThreadType getThreadType() {
        return threadType;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public Request copy() {
        return newBuilder().build();
    }

    /**
     * withTicket controls only the 'ticket' entry. 'a3_token' needs both a non-empty access token
     * and a non-empty city id, so a session with no token omits it even when a city id is set.
     */
    public static Map<String, String> buildCommonParams(boolean withTicket) {
        Map<String, String> baseParams = new HashMap<>();
        if (withTicket) {
            baseParams.put("ticket", SessionInfo.getInstance().getAccessToken());
        }
        if (!TextUtils.isEmpty(SessionInfo.getInstance().getAccessToken()) && !TextUtils.isEmpty(SessionInfo.getInstance().getCityId())) {
            baseParams.put("a3_token", SessionInfo.getInstance().getCityId());
        }

        DriverApplication driverApplication = DriverApplication.getInstance();
        baseParams.put("model", DeviceUtils.getModel());
        baseParams.put("deviceid", SecurityLib.getSignature(DriverApplication.getInstance()));
        baseParams.put("appversion", AppInfoUtil.getVersionName(driverApplication));
        baseParams.put("appversioncode", String.valueOf(AppInfoUtil.getVersionCode(driverApplication)));
        baseParams.put("os", android.os.Build.VERSION.RELEASE);
        baseParams.put("datatype", String.valueOf(2));
        baseParams.put("lat", String.valueOf(LocationProvider.getInstance().getLatitude()));
        baseParams.put("lng", String.valueOf(LocationProvider.getInstance().getLongitude()));
        // The defaults are merged last; none of their keys repeat the ones above, so nothing is
        // overwritten here.
        baseParams.putAll(buildDefaultParams());
        return baseParams;
    }

    private static HashMap<String, String> buildDefaultParams() {
        HashMap<String, String> defaultParams = new HashMap<>();
        defaultParams.put("lang", LanguageManager.getInstance().getCurrentLanguage());
        defaultParams.put("location_country", DeviceInfo2.getInstance().getDeviceModel());
        defaultParams.put("location_cityid", SessionInfo.getInstance().getRefreshToken());
        // Uses 0 when there is no foreground watcher, so the key is always present.
        defaultParams.put("product_id", "" + (SessionInfo.getInstance().getForegroundWatcher() == null ? 0 : SessionInfo.getInstance().getForegroundWatcher().productId));
        defaultParams.put("terminal_id", AppInfo2.getInstance().getAppVersionName());
        // Only GCJ_02 maps to 'soso'; every other coordinate type, null included, is reported as
        // 'wgs84'.
        defaultParams.put("maptype", LocationProvider.getInstance().getCoordinateType() == CoordinateType.GCJ_02 ? "soso" : "wgs84");
        defaultParams.put("utc_offset", DeviceInfo2.getInstance().getAppVersion());
        defaultParams.put("biz_type", String.valueOf(2));
        defaultParams.put("origin_id", AppInfo2.getInstance().getChannelId());
        return defaultParams;
    }

    /**
     * Starts with the default RequestType, the AppConfig base URL, ticket and common parameters
     * turned on, and main-thread delivery. apiName has no default, and the adapter appends it to
     * the base URL as it stands.
     */
    public static class Builder {

        private RequestType type = RequestType.getDefault();
        private String baseUrl = AppConfig.getInstance().getPushKey();
        private String apiName;
        private final Map<String, Object> params = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        private boolean withTicket = true;
        private boolean commonParams = true;
        /**
         * Decides where the adapter calls the listener. MAIN posts the call to the UI thread; any
         * other value runs it on the thread that delivered the response.
         */
        private ThreadType threadType = ThreadType.MAIN;
        /**
         * logEnabled has no setter method and is set directly. When it is true in a non-debug
         * build, the adapter logs only a digest of the API name.
         */
        public String tag;
        public boolean logEnabled;

        public Builder() {
        }

        /**
         * Copies every field except traceId, and copies the parameter and header maps with putAll,
         * so changes made through the new builder never reach the source request.
         */
        private Builder(Request request) {
            this.type = request.type;
            this.baseUrl = request.baseUrl;
            this.apiName = request.apiName;
            this.withTicket = request.withTicket;
            this.commonParams = request.commonParams;
            this.params.putAll(request.params);
            this.headers.putAll(request.headers);
            this.threadType = request.threadType;
            this.tag = request.tag;
            this.logEnabled = request.logEnabled;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder setType(RequestType type) {
            this.type = type;
            return this;
        }

        public Builder setWithTicket(boolean withTicket) {
            this.withTicket = withTicket;
            return this;
        }

        public Builder setCommonParams(boolean commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        /**
         * Silently drops blank keys, null values and values equal to the strings '' or 'null',
         * e.g. addParam("id", "null") is ignored while addParam("id", 0) is kept. A repeated key
         * replaces the earlier value.
         */
        public Builder addParam(String key, Object value) {
            if (key != null && key.trim().length() > 0 && value != null && !"".equals(value) && !"null".equals(value)) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * Filters like addParam. The adapter sends these headers after its own Minsys, Cityid and
         * omega headers.
         */
        public Builder addHeader(String key, String value) {
            if (key != null && key.trim().length() > 0 && value != null && !"".equals(value) && !"null".equals(value)) {
                headers.put(key, value);
            }
            return this;
        }

        public Builder setThreadType(ThreadType threadType) {
            this.threadType = threadType;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
