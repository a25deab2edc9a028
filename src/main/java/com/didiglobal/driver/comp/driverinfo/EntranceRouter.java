/*
 * Opens a profile menu entry from its URL and page type and sends analytics events along the way.
 * Settings URLs are first checked against a toggle and DVM path readiness; when both hold, the
 * Flutter /preference_page opens instead. Every other case falls through to a web page report for
 * type 0 or an Android view Intent for type 1.
 */
package com.didiglobal.driver.comp.driverinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.dvm.patch.dvm_patch.DVM;
import com.didi.flutter.nacho.Nacho;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.EventReporterWrapper;
import com.garvidor.didi.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class EntranceRouter {

    public static void routeEntrance(Context context, String originUrl,
                                     int pageType, String pageName, String entranceTag) {
        // The user entry event goes out for every settings URL, with pr set to 1 or 0 for
        // readiness, whether or not the Flutter page then opens.
        if (originUrl != null && originUrl.contains("com.garvidor.didi.gsui.more.settings.SettingsActivity")) {
            boolean dvmPathFrom = ApolloSdk.getToggle("show_flutter_driver_settings", false)
                    .allow();
            boolean ready = DVM.isPathReady("/preference_page");
            Map<String, Object> map = new HashMap<>();
            map.put("pr", ready ? 1 : 0);
            map.put("url", originUrl);
            OmegaSDKAdapter.trackEvent("tech_dvm_user_entry", map);
            // Both must hold; if the toggle is off or the path is not ready, the pageType routing
            // below runs instead.
            if (dvmPathFrom && ready) {
                Map<String, Object> flutterEntryParams = new HashMap<>();
                flutterEntryParams.put("path", "/preference_page");
                OmegaSDKAdapter.trackEvent("tech_dvm_user_entry_flutter", flutterEntryParams);
                Nacho.getInstance().openPage(context, "/preference_page");
                return;
            }
        }
        // Page types other than 0 and 1 open nothing.
        if (pageType == 0) {
            openWebPage(originUrl, pageName, entranceTag);
        } else if (pageType == 1) {
            openDeepLink(context, originUrl, entranceTag);
        }
    }

    public static void openWebPage(String originUrl, String pageName, String entranceTag) {
        // A blank URL sends no report.
        if (TextUtil.isNotBlank(originUrl)) {
            EventReporterWrapper.getInstance().reportPageEvent(DriverApplication.getInstance().getApplication(),
                    pageName, originUrl, null, false);
        }
    }

    public static void openDeepLink(Context context, String urlScheme, String entranceTag) {
        if (context == null) {
            return;
        }
        // the message center page is opened through the router
        if ("dididriver://com.garvidor.didi.gsui.DidiMsgActivity".equals(urlScheme)) {
            com.didi.drouter.api.a_2.a("unidriver://didimsg").c();
            // Returning here skips the Intent path, so the notifications entrance event is not
            // sent for this URL.
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the start come from a non-Activity context, and setPackage keeps
            // resolution inside this app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(DriverApplication.getInstance().getApplication().getPackageName());
            Uri uri = Uri.parse(urlScheme);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(uri);
            context.startActivity(intent);
            // Reached only if startActivity returned. Only the "notifications" tag records the
            // message center entry, and isEmpty also covers null.
            if (!TextUtils.isEmpty(entranceTag) && entranceTag.equals("notifications")) {
                trackEntrance("ProfileEntrance");
            }
        } catch (Exception e) {
            // Any failure, such as no activity handling the URI, shows a toast instead of
            // propagating.
            ToastUtils.showInfo(R.string.cannot_click_this_item);
        }
    }

    private static void trackEntrance(String entrance) {
        Map<String, Object> map = new HashMap<>();
        map.put("Entrance", entrance);
        OmegaSDKAdapter.trackEvent("gd_MSGCenter_Enter", map);
    }
}
