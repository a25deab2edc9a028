/*
 * Configures the BFF library's global settings once through setup. setup registers a generator
 * that builds a fresh map of common request parameters each time the library calls generateParams.
 * Those values are read live from the session, location, device, language and network helpers. It
 * then sets the host address, the logging switches and the waiting time on the library's
 * BffConfig. The "wsgenv" value comes from HostResolver, which returns null until its background
 * fetch has finished.
 */
package com.garvidor.didi.tnet.bff;

import android.os.Build;
import android.text.TextUtils;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.utils.BffLog;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.push.protobuf.CoordinateType;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.DeviceUtil;
import com.didiglobal.driver.core.support.util.hook.NetworkTypeUtil;
import com.garvidor.didi.lib.SecurityLib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bff相关的参数配置
 */

public class BffConfigurator {
    /**
     * 通用请求参数及bff配置
     */
    public static void setup() {
        // The generator runs on every call the library makes, so each parameter reflects the state
        // at that moment and not the state when setup ran.
        Bff.getBffConfig().setCommonParamsGenerator(new Bff.BffConfig.CommonParamGenerator() {
            @Override
            public Map<String, Object> generateParams() {
                DriverApplication app = DriverApplication.getInstance();
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("ticket", SessionInfo.getInstance().getAccessToken());
                paramMap.put("origin_id", AppInfo2.getInstance().getChannelId());
                paramMap.put("app_version", AppInfoUtil.getAppVersion(app));
                paramMap.put("lat", LocationProvider.getInstance().getLatitude());
                paramMap.put("lng", LocationProvider.getInstance().getLongitude());
                paramMap.put("appversioncode", AppInfoUtil.getVersionCode(app));
                paramMap.put("appversion_code", AppInfoUtil.getVersionCode(app));
                // With no foreground watcher, product_id is sent as 0 and not left out.
                paramMap.put("product_id", SessionInfo.getInstance().getForegroundWatcher() != null
                        ? SessionInfo.getInstance().getForegroundWatcher().productId : 0);
                paramMap.put("terminal_id", AppInfo2.getInstance().getAppVersionName());
                paramMap.put("biz_type", 2);
                paramMap.put("utc_offset", DeviceInfo2.getInstance().getAppVersion());
                paramMap.put("lang", LanguageManager.getInstance().getCurrentLanguage());
                paramMap.put("location_cityid", SessionInfo.getInstance().getRefreshToken());
                paramMap.put("location_country", DeviceInfo2.getInstance().getDeviceModel());
                // GCJ_02 coordinates are labelled "soso"; any other coordinate type, including
                // null, is labelled "wgs84".
                paramMap.put("map_type", LocationProvider.getInstance().getCoordinateType() == CoordinateType.GCJ_02
                        ? "soso" : "wgs84");
                paramMap.put("datatype", String.valueOf(2));
                paramMap.put("data_type", String.valueOf(2));
                paramMap.put("networkType", NetworkTypeUtil.getNetworkType());

                // a3_token is added only when both the access token and the city id are non-empty;
                // otherwise the key is absent from the map.
                if (!TextUtils.isEmpty(SessionInfo.getInstance().getAccessToken())
                        && !TextUtils.isEmpty(SessionInfo.getInstance().getCityId())) {
                    paramMap.put("a3_token", SessionInfo.getInstance().getCityId());
                }

                // The value is added only when it is positive, so 0 or a negative value leaves
                // current_order_product_id out of the map.
                int productId = AppInfoProxy.getInstance().getVersionCode();
                if (productId > 0) {
                    paramMap.put("current_order_product_id", productId);
                }

                // device_info is sent as a nested JSONObject. If a put throws JSONException, the
                // fields added before the failure stay in the object, and it is still sent.
                JSONObject deviceInfoJson = new JSONObject();
                try {
                    deviceInfoJson.put("deviceid", SecurityLib.getSignature(DriverApplication.getInstance()));
                    deviceInfoJson.put("model", DeviceUtil.getDeviceModel());
                    deviceInfoJson.put("os", Build.VERSION.RELEASE);
                    deviceInfoJson.put("osType", "android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                paramMap.put("device_info", deviceInfoJson);
                // On the first requests this is null, because HostResolver starts its fetch and
                // returns at once; later requests carry the cached value.
                paramMap.put("wsgenv", HostResolver.getHost());
                return paramMap;
            }
        });

        Bff.getBffConfig().setHostAddr(AppConfig.getInstance().getMapKey());
        Bff.getBffConfig().setOpenRequestConcurrentForm(true);
        // Library log output is switched off, while writing to file is switched on.
        BffLog.setOutput(false);
        BffLog.setWriteFile(true);
        Bff.getBffConfig().setConfig("");
        Bff.getBffConfig().setServiceMaximunWaitingTime(500);
        //是否允许requestConcurrent发单请求
        Bff.getBffConfig().setOpenRequestConcurrentForm(false);
    }
}
