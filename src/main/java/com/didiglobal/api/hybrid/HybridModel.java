/*
 * Immutable page settings for the hybrid container, read from Intent or Bundle extras through
 * Builder. build parses the extra params string, takes the order id from its oid entry, and
 * rebuilds the URL. When WebFilterHelper accepts the URL, build also appends those params, and
 * when rewriting is on it appends session, device, location and app values that the URL does not
 * already carry. The original URL stays available as the pure URL.
 */
package com.didiglobal.api.hybrid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.AppsFlyerInfo;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.ProductInfo;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.push.protobuf.CoordinateType;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.service_api.bridge.Capability;
import com.didiglobal.service_api.bridge.ExperimentConfig;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 混合容器的公共数据模型
 */
public final class HybridModel implements Serializable {

    private final String mRightMenuLink;
    private final String mRightMenu;
    private final String mTitle;
    private final String mParams;
    /**
     * URL after build has run, including any appended query parameters.
     */
    private final String mUrl;
    /**
     * Taken from the oid entry of the params string; it stays null when that entry is absent.
     */
    private final String mOrderId;
    private final boolean mHasTitleBar;
    private final boolean mHasGoBack;
    private final Intent mTarget;
    /**
     * Copy of the URL from the extras, which build does not rewrite.
     */
    private final String mPureUrl;
    private final boolean mShouldRewriteUrl;

    private HybridModel(Builder builder) {
        mUrl = builder.url;
        mPureUrl = builder.pureUrl;
        mTitle = builder.title;
        mRightMenu = builder.rightMenu;
        mRightMenuLink = builder.rightMenuLink;
        mTarget = builder.target;
        mHasTitleBar = builder.hasTitleBar;
        mHasGoBack = builder.hasGoBack;
        mShouldRewriteUrl = builder.shouldRewriteUrl;
        mParams = builder.params;
        mOrderId = builder.orderId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getPureUrl() {
        return mPureUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getRightMenu() {
        return mRightMenu;
    }

    public String getRightMenuLink() {
        return mRightMenuLink;
    }

    public Intent getTarget() {
        return mTarget;
    }

    public boolean hasTitleBar() {
        return mHasTitleBar;
    }

    public boolean hasGoBack() {
        return mHasGoBack;
    }

    /**
     * Splits on '&', trims each pair and splits it at the first '=' without URL-decoding. For
     * example, "oid=12&x=a=b&flag" gives {oid=12, x=a=b, flag=""}. With a duplicate key the last
     * value wins, and a null or empty query gives an empty map. The result cannot be modified.
     */
    static Map<String, String> parseParams(String query) {
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyMap();
        }
        Map<String, String> params = new HashMap<>();
        String[] pairs = query.trim().split("&");
        if (pairs != null && pairs.length > 0) {
            for (String p : pairs) {
                String pair = p.trim();
                int idx = pair.indexOf('=');
                if (-1 == idx) {
                    params.put(pair, "");
                } else {
                    params.put(pair.substring(0, idx), pair.substring(idx + 1));
                }
            }
        }
        return Collections.unmodifiableMap(params);
    }

    public static class Builder {
        private String url;
        private String pureUrl;
        private String title;
        private String rightMenu;
        private String rightMenuLink;
        private Intent target;
        private boolean hasTitleBar;
        private boolean hasGoBack;
        private boolean shouldRewriteUrl;
        private String params;
        private String orderId;

        public Builder() { }

        /**
         * The intent must be non-null; its extras may be null, which leaves every field at its
         * default.
         */
        public Builder(Intent intent) {
            this(intent.getExtras());
        }

        /**
         * Without a bundle the three flags stay false. When the bundle lacks them, the getBoolean
         * defaults make them true instead.
         */
        public Builder(Bundle bundle) {
            if (null != bundle) {
                url = bundle.getString("webview_url");
                // Both url and pureUrl come from the same key; only url is replaced later by
                // build.
                pureUrl = bundle.getString("webview_url");
                title = bundle.getString("webview_title");
                rightMenu = bundle.getString("webview_right_menu");
                rightMenuLink = bundle.getString("webview_right_menu_link");
                target = bundle.getParcelable("webview_target");
                hasTitleBar = bundle.getBoolean("webview_has_title_bar", true);
                hasGoBack = bundle.getBoolean("webview_has_go_back", true);
                shouldRewriteUrl = bundle.getBoolean("webview_extraparam", true);
                params = bundle.getString("webview_param");
            }
        }

        /**
         * Params are parsed before the URL is touched because they are needed both for the order
         * id and for the appended query.
         */
        public HybridModel build() {
            final Map<String, String> tempParams = parseParams(params);
            if (tempParams.containsKey("oid")) {
                orderId = tempParams.get("oid");
            }
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // Existing parts are copied in encoded form so the original query stays as it was,
                // while appendQueryParameter encodes each new value.
                Uri.Builder uriBuilder = new Uri.Builder()
                        .scheme(uri.getScheme())
                        .encodedAuthority(uri.getEncodedAuthority())
                        .encodedPath(uri.getEncodedPath())
                        .encodedQuery(uri.getEncodedQuery())
                        .encodedFragment(uri.getEncodedFragment());

                // Non-accepted URLs are still rebuilt from their parts but get no added
                // parameters.
                if (WebFilterHelper.isWhitelisted(url)) {
                    // Appended without checking the existing query, so a key present in both the
                    // URL and the params string appears twice.
                    for (Map.Entry<String, String> entry : tempParams.entrySet()) {
                        uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }

                    // Names come from the original URI, so keys just appended from the params
                    // string do not stop the defaults below from being added too.
                    Set<String> queryNames = uri.getQueryParameterNames();

                    // These two are added whether or not rewriting is enabled; each default below
                    // is skipped if the URL already carries that name, so values already in the
                    // URL win.
                    if (!queryNames.contains("h5_cityid")) {
                        uriBuilder.appendQueryParameter("h5_cityid", SessionInfo.getInstance().getRefreshToken());
                    }
                    if (!queryNames.contains("h5_country")) {
                        uriBuilder.appendQueryParameter("h5_country", DeviceInfo2.getInstance().getDeviceModel());
                    }

                    // Everything in this block depends on the extra flag, which defaults to true
                    // when it is missing from the bundle.
                    if (shouldRewriteUrl) {
                        if (!queryNames.contains("ticket")) {
                            uriBuilder.appendQueryParameter("ticket", SessionInfo.getInstance().getAccessToken());
                        }
                        if (!queryNames.contains("lat")) {
                            uriBuilder.appendQueryParameter("lat", String.valueOf(LocationProvider.getInstance().getLatitude()));
                        }
                        if (!queryNames.contains("lng")) {
                            uriBuilder.appendQueryParameter("lng", String.valueOf(LocationProvider.getInstance().getLongitude()));
                        }
                        if (!queryNames.contains("a3")) {
                            uriBuilder.appendQueryParameter("a3", SessionInfo.getInstance().getCityId());
                        }
                        if (!queryNames.contains("randomKey")) {
                            // A fresh six-character random value is generated on every build, so
                            // two builds of the same URL differ here.
                            uriBuilder.appendQueryParameter("randomKey", AppInfoUtil.generateRandomString(6));
                        }
                        if (!queryNames.contains("user_type")) {
                            uriBuilder.appendQueryParameter("user_type", "1");
                        }
                        if (!queryNames.contains("biz_type")) {
                            uriBuilder.appendQueryParameter("biz_type", String.valueOf(2));
                        }
                        if (!queryNames.contains("utc_offset")) {
                            uriBuilder.appendQueryParameter("utc_offset", DeviceInfo2.getInstance().getAppVersion());
                        }
                        if (!queryNames.contains("maptype")) {
                            // Sends "soso" when the location provider reports GCJ_02 coordinates
                            // and "wgs84" otherwise.
                            uriBuilder.appendQueryParameter("maptype", (LocationProvider.getInstance().getCoordinateType() == CoordinateType.GCJ_02) ? "soso" : "wgs84");
                        }
                        if (!queryNames.contains("appversion")) {
                            uriBuilder.appendQueryParameter("appversion", AppInfoUtil.getAppVersion(DriverApplication.getInstance()));
                        }
                        if (!queryNames.contains("appversion_code")) {
                            uriBuilder.appendQueryParameter("appversion_code", String.valueOf(AppInfoUtil.getVersionCode(DriverApplication.getInstance())));
                        }
                        if (!queryNames.contains("terminal_id")) {
                            uriBuilder.appendQueryParameter("terminal_id", AppInfo2.getInstance().getAppVersionName());
                        }
                        if (!queryNames.contains("user_role")) {
                            uriBuilder.appendQueryParameter("user_role", "driver");
                        }
                        if (!queryNames.contains("appID")) {
                            uriBuilder.appendQueryParameter("appID", AppInfo2.getInstance().getSdkVersion());
                        }
                        if (!queryNames.contains("lang")) {
                            uriBuilder.appendQueryParameter("lang", LanguageManager.getInstance().getCurrentLanguage());
                        }
                        if (!queryNames.contains("location_cityid")) {
                            uriBuilder.appendQueryParameter("location_cityid", SessionInfo.getInstance().getRefreshToken());
                        }
                        if (!queryNames.contains("location_country")) {
                            uriBuilder.appendQueryParameter("location_country", DeviceInfo2.getInstance().getDeviceModel());
                        }

                        if (!queryNames.contains("product_id")) {
                            // Sends an empty string when there is no foreground watcher.
                            uriBuilder.appendQueryParameter("product_id", (SessionInfo.getInstance().getForegroundWatcher() != null ? "" + SessionInfo.getInstance().getForegroundWatcher().productId : ""));
                        }

                        if (!queryNames.contains("locale")) {
                            uriBuilder.appendQueryParameter("locale", DeviceInfo2.getInstance().getChannel());
                        }

                        if (!queryNames.contains("bundle_id")) {
                            uriBuilder.appendQueryParameter("bundle_id", AppInfoUtil.getBundleId(DriverApplication.getInstance()));
                        }
                        if (!queryNames.contains("origin_id")) {
                            uriBuilder.appendQueryParameter("origin_id", AppInfo2.getInstance().getChannelId());
                        }
                        if (!queryNames.contains("cell")) {
                            uriBuilder.appendQueryParameter("cell", SessionInfo.getInstance().getUserId());
                        }

                        if (!queryNames.contains("appsflyer_uid")) {
                            uriBuilder.appendQueryParameter("appsflyer_uid", AppsFlyerInfo.getInstance().getUid());
                        }
                        if (!queryNames.contains("theme")) {
                            uriBuilder.appendQueryParameter("theme", DarkModeManager.instance.shouldApplyDarkMode() ? "dark" : "light");
                        }

                        // Always appended, even if the URL already carries it
                        uriBuilder.appendQueryParameter("is_new_home_style", ServiceFactory.getService(ExperimentConfig.class).get().isEnabled() ? "1" : "0");

                        // business_id and car_level are added only when the session has a
                        // foreground watcher; otherwise both are omitted.
                        ProductInfo foregroundWatcher = SessionInfo.getInstance().getForegroundWatcher();
                        if (foregroundWatcher != null) {
                            if (!queryNames.contains("business_id")) {
                                uriBuilder.appendQueryParameter("business_id", String.valueOf(foregroundWatcher.productId));
                            }
                            if (!queryNames.contains("car_level")) {
                                uriBuilder.appendQueryParameter("car_level", foregroundWatcher.carLevel);
                            }
                        }

                        Capability capability = ServiceFactory.getService(Capability.class).get();
                        // phone is added only when the Capability service returns an instance that
                        // reports itself available.
                        if (capability != null && capability.isAvailable() && !queryNames.contains("phone")) {
                            uriBuilder.appendQueryParameter("phone", SessionInfo.getInstance().getUserId());
                        }
                    }
                }
                // url is replaced on every non-empty input, whether or not the filter accepted it,
                // and pureUrl keeps the original.
                url = uriBuilder.build().toString();
            }
            return new HybridModel(this);
        }
    }
}
