/*
 * Static bridge that gives scripts the app's shared request parameters, event tracking and
 * monitoring. getCommonParams builds a new map on every call from session, device, location, app
 * and configuration singletons. It then adds product, api_url and environment entries, and whether
 * each appears depends on runtime state. A later put for the same key overwrites an earlier one.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

import android.net.Uri;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.app.AppsFlyerInfo;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.ProductInfo;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.push.protobuf.CoordinateType;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.analysis.monitor.CommonMonitor;
import com.didiglobal.driver.core.app.DriverStatus;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Component
public class DHummerExtService {

  /**
   * Preference key read below to get the selected environment name.
   */
  private static final String KEY_SANDBOX_APP_ENV_NAME = "debug_env_switch_selected_env";

  @JsMethod
  public static Map<String, String> getCommonParams() {
    Map<String, String> commonParamsMap = new HashMap<>();
    commonParamsMap.put("token", SessionInfo.getInstance().getPhoneNumber());
    commonParamsMap.put("lang", LanguageManager.getInstance().getCurrentLanguage());
    commonParamsMap.put("locale", DeviceInfo2.getInstance().getChannel());
    commonParamsMap.put("location_country", DeviceInfo2.getInstance().getDeviceModel());
    commonParamsMap.put("location_cityid", SessionInfo.getInstance().getRefreshToken());
    commonParamsMap.put("utc_offset", DeviceInfo2.getInstance().getAppVersion());
    commonParamsMap.put("domain_suffix", AppConfig.getInstance().getNavUrl());
    commonParamsMap.put("ticket", SessionInfo.getInstance().getAccessToken());
    // Concatenating with "" turns the numeric coordinates into strings.
    commonParamsMap.put("lat", "" + LocationProvider.getInstance().getLatitude());
    commonParamsMap.put("lng", "" + LocationProvider.getInstance().getLongitude());
    commonParamsMap.put("randomKey", AppInfoUtil.generateRandomString(6));
    commonParamsMap.put("user_type", "" + "1");
    commonParamsMap.put("biz_type", "" + 2);
    // Only GCJ_02 maps to "soso"; any other coordinate type, including null, reports "wgs84".
    commonParamsMap.put("maptype", LocationProvider.getInstance().getCoordinateType() == CoordinateType.GCJ_02 ? "soso" : "wgs84");
    commonParamsMap.put("appversion", AppInfoUtil.getVersionName(DriverApplication.getInstance()));
    commonParamsMap.put("terminal_id", AppInfo2.getInstance().getAppVersionName());
    commonParamsMap.put("user_role", "driver");
    commonParamsMap.put("appID", AppInfo2.getInstance().getSdkVersion());
    // With no foreground product this writes an empty string; when one exists, the block below
    // writes the same value again together with business_id.
    commonParamsMap.put("product_id", "" + (SessionInfo.getInstance().getForegroundWatcher() != null ? SessionInfo.getInstance().getForegroundWatcher().productId : ""));
    commonParamsMap.put("bundle_id", AppInfoUtil.getBundleId(DriverApplication.getInstance()));
    commonParamsMap.put("origin_id", AppInfo2.getInstance().getChannelId());
    commonParamsMap.put("cell", SessionInfo.getInstance().getUserId());
    commonParamsMap.put("appsflyer_uid", AppsFlyerInfo.getInstance().getUid());
    // phone is added only for this country, so the key is absent for every other region.
    if (CountryUtils.isCountry("australia")) {
      commonParamsMap.put("phone", SessionInfo.getInstance().getUserId());
    }

    ProductInfo productInfo = SessionInfo.getInstance().getForegroundWatcher();
    if (productInfo != null) {
      String productId = String.valueOf(productInfo.productId);
      commonParamsMap.put("business_id", productId);
      commonParamsMap.put("product_id", productId);
    }
    commonParamsMap.put("is_debug", Boolean.toString(DriverStatus.isReady()));
    if (DriverStatus.isReady()) {
      // A missing class, a missing field or a failed cast all land in the empty catch and leave
      // api_url unset.
      try {
        Class mainClazz = Class.forName("com.didiglobal.tool.envswtich.EnvSwitch");
        Field sSwitchHostMap = mainClazz.getField("sSwitchHostMap");
        Object obj = sSwitchHostMap.get(null);
        // A null field value stores api_url as an explicit null. A non-Map value, or a map without
        // the key, leaves api_url absent.
        if (obj == null) {
          commonParamsMap.put("api_url", null);
        } else if (obj instanceof Map) {
          Map<String, Object> hostMap = (Map<String, Object>) obj;
          // key of the switched host map: scheme://host[:port]
          Uri uri = Uri.parse(AppConfig.getInstance().getPushKey());
          int port = uri.getPort();
          String sb = uri.getScheme() + "://" +
              uri.getHost() + (port == -1 ? "" : (":" + port));
          if (hostMap.containsKey(sb)) {
            commonParamsMap.put("api_url", (String) hostMap.get(sb));
          }
        }
      } catch (Exception e) {
      }
    } else {
      commonParamsMap.put("api_url", null);
    }
    String appEnvName = AssitHookUtil.getDefaultSharedPreferences(DriverApplication.getInstance().getApplication())
        .getString(KEY_SANDBOX_APP_ENV_NAME, "线上");
    // A stored name equal to the fallback default becomes an empty sim_env_name, and any other
    // name is passed through unchanged.
    if ("线上".equals(appEnvName)) {
      commonParamsMap.put("sim_env_name", "");
    } else {
      commonParamsMap.put("sim_env_name", appEnvName);
    }

    commonParamsMap.put("request_sources", "hummer");
    return commonParamsMap;
  }

  @JsMethod
  public static void trackEvent(String event, Map<String, Object> properties) {
    OmegaSDKAdapter.trackEvent(event, properties);
  }

  @JsMethod
  public static void hummerPageMonitorRealtime(String monitorId, String bizName, Map<String, Object> props) {
    // Adds eventId to the caller's props map in place; a null props throws NullPointerException
    // before anything is reported.
    props.put("eventId", monitorId);
    CommonMonitor.getInstance().reportCustomEvent("hummer_page", bizName,
        props);
  }


}
