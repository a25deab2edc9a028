/*
 * Maps an incoming deep-link Uri to an in-app destination. route joins the Uri's host and path
 * into a key through buildPath and handles a few keys directly. It looks the rest up in
 * schemeRoutes to open a fixed target. Anything still unknown goes to DRouter with the full Uri,
 * carrying the extras of a calling RawActivity. openLink chooses between a web view and route. A
 * single instance is held by a holder class, and fromSplash is instance state overwritten on every
 * route call.
 */
package com.didiglobal.driver.core.support.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.didi.drouter.api.DRouter;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.gsui.main.StartActivity;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.support.webview.WebUrlFilter;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.ContextInitializerProxy;
import com.didiglobal.service_api.proxy.MapNavigatorProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class SchemeRouter {

    /**
     * Keys use buildPath's form, host then path. For example, a link with host "home" and path
     * "/message" gives "home/message" and resolves to the message activity target.
     */
    private SchemeRouter() {
        schemeRoutes = new HashMap<>();
        schemeRoutes.put("heatmap",
                "unidriver://com.garvidor.didi.gsui.TrafficActivity");
        schemeRoutes.put("home/message",
                "unidriver://com.garvidor.didi.gsui.DidiMsgActivity");
        schemeRoutes.put("home/setting",
                "unidriver://com.garvidor.didi.gsui.more.settings.SettingsActivity");
        schemeRoutes.put("modesetting",
                "ordersetting://com.garvidor.didi.component.controlpanel.OrderSettingActivity");
        schemeRoutes.put("setting/paymentmethod", "unidriver://setting/paytype");
    }

    /**
     * Delay, in milliseconds, before the home page route runs for "home/main".
     */
    private final int delayMillis = 3000;


    public static SchemeRouter getInstance() {
        return SchemeRouter.InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        static final SchemeRouter INSTANCE = new SchemeRouter();
    }

    private String urlParamName = "url";

    /**
     * Set at the start of each route call and read only by the "home/main" branch.
     */
    private boolean fromSplash = false;

    private HashMap<String, String> schemeRoutes;

    /**
     * context:如果是RawActivity，则透传参数
     */
    public void route(Context context, Uri scheme, boolean isSplash) {
        this.fromSplash = isSplash;
        String jumpPath = buildPath(scheme);
        // A null Uri, or one with neither host nor path, produces "" and is ignored.
        if (TextUtil.isBlank(jumpPath)) {
            return;
        }
        DriverLogger.getInstance().logFile2("processSchemeUri： jumpPath：" + jumpPath);
        switch (jumpPath) {
            case "setting/navigation":
                // The navigation panel opens only when the caller is a StartActivity; any other
                // context does nothing.
                if (context != null && context instanceof StartActivity) {
                    StartActivity startActivity = (StartActivity) context;
                    MapNavigatorProxy.getInstance().showPanel(startActivity);
                }
                break;
            case "modesetting":
                DRouter.a("unidriver://menu/orderSetting").c();
                break;
            case "UIApplicationOpenSettingsURLString":
                //跳转到系统设置界面
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DriverApplication.getInstance().getApplicationContext().startActivity(intent);
                break;
            case "web":
                // The url query parameter is passed through WebUrlFilter and then URL-decoded as
                // UTF-8. A blank result does nothing, and a decode failure is printed without
                // opening anything.
                String url = scheme.getQueryParameter(urlParamName);
                url = WebUrlFilter.filter(url);
                if (!TextUtil.isBlank(url)) {
                    try {
                        String decode = URLDecoder.decode(url, "UTF-8");
                        WebUtils.openWebView(DriverApplication.getInstance()
                                .getApplicationContext(), decode, false);
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "home/main":
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        DRouter.a("/main/homePageActivity").c();
                    }
                };
                // Splash handling runs immediately. The home page route waits for delayMillis.
                if (this.fromSplash) {
                    AppInfoUtil.handleSplash(context);
                }
                ThreadUtil.postDelayed(runnable, delayMillis);
                break;
            case "home/orderheatmap":
                ContextInitializerProxy.getInstance().init(context);
                break;
            default:
                // Keys absent from schemeRoutes get null from the map and fall through to DRouter
                // with the whole Uri.
                String routerPath = resolvePath(jumpPath);
                if (!TextUtil.isBlank(routerPath)) {
                    openExternal(routerPath);
                } else {
                    Bundle params = null;
                    // Only a RawActivity caller contributes extras. Without them the route is
                    // opened with no params.
                    if (context instanceof RawActivity) {
                        params = ((RawActivity) context).getIntent().getExtras();
                    }
                    if (params == null) {
                        DRouter.a(scheme.toString()).c();
                    } else {
                        DRouter.a(scheme.toString()).a(params).c();
                    }
                }
        }
    }

    private String resolvePath(String jumpPath) {
        if (schemeRoutes != null) {
            return schemeRoutes.get(jumpPath);
        }
        return "";
    }


    private String buildPath(Uri scheme) {
        StringBuilder pathBuilder = new StringBuilder();
        if (scheme != null) {
            if (!TextUtil.isBlank(scheme.getHost())) {
                pathBuilder.append(scheme.getHost());
            }
            if (!TextUtil.isBlank(scheme.getPath())) {
                pathBuilder.append(scheme.getPath());
            }
        }
        return pathBuilder.toString();
    }

    private void openExternal(String m2r) {
        if (TextUtil.isBlank(m2r)) {
            return;
        }
        // The pay-type target goes through DRouter instead of an explicit intent.
        if("unidriver://setting/paytype".equals(m2r)){
            DRouter.a(m2r).c();
            return;
        }
        try {
            // The VIEW intent is restricted to this app's package and needs FLAG_ACTIVITY_NEW_TASK
            // because it starts from the application context. Failures are printed and swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(DriverApplication.getInstance().getApplicationContext().getPackageName());
            Uri data = Uri.parse(m2r);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DriverApplication.getInstance().getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * doType 0 or 2 opens a web view with title, path_c and path_h. Any other value parses path_c
     * as a Uri and routes it with isSplash false. Exceptions from parsing or routing are
     * swallowed.
     */
    public void openLink(Context context, int doType, String title, String path_h, String
            path_c) {
        if (doType == 0 || doType == 2) { //0、2打开h5
            WebUtils.openWebView(context, title, path_c, path_h, false);
        } else { //打开app内定义协议
            try {
                Uri uri = Uri.parse(path_c);
                route(context, uri, false);
            } catch (Exception e) {
            }
        }
    }
}
