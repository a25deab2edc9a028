/*
 * Gives the web page control over pages and navigation. It can close the current activity after a
 * delay, load or open URLs, return to the main screen, launch other apps or the app-settings
 * screen, route by path, and close with a result. Most methods read options from the request JSON
 * and return early when it is null, empty or lacks the key they need. No method here answers
 * through the callback. URLs are resolved or parsed with java.net.URI and android.net.Uri before
 * an Intent or web view call.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.didi.onehybrid.b.i;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.api.LoginApiConfig;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.core.services.NavigationServiceProxy;
import com.didiglobal.driver.core.sdk.hybrid.HybridActivity;
import com.didiglobal.driver.core.support.router.RouterProxy;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;

import org.json.JSONObject;

public class PageModule extends AbstractHybridModule {

    public PageModule(com.didi.onehybrid.container.c hybridContainer) {
        super(hybridContainer);
    }

    /**
     * 关闭当前页面
     */
    @i(a = "closePage")
    public void closePage(JSONObject data, com.didi.onehybrid.b.c callback) {
        // A null or empty request closes after 1000 ms. Otherwise "immediately" gives the delay in
        // milliseconds, also defaulting to 1000, so {"immediately":0} closes on the next posted
        // run.
        if (data == null || data.length() <= 0) {
            finishDelayed(1000L);
            return;
        }
        int immediately = data.optInt("immediately", 1000);
        finishDelayed(immediately);
    }

    /**
     * 打开新的网页
     */
    @i(a = "openPage")
    public void openPage(JSONObject data, com.didi.onehybrid.b.c callback) {
        if (data == null || data.length() <= 0) {
            return;
        }

        String url = data.optString("url");

        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            // Relative urls are resolved against the web view's current address, so "b.html"
            // against "/a/index.html" gives "/a/b.html". If the current address fails to parse,
            // the exception is logged and nothing opens.
            String currentUrl = getHybridContainer().getWebView().getUrl();
            URI uri = new URI(currentUrl);
            url = uri.resolve(url).toString();

            // Flags choose among three destinations. browser true sends ACTION_VIEW to another
            // app. Otherwise newWindow true opens a new web view, with need_public_param choosing
            // the overload. If neither flag is set, the current web view loads the url in place.
            if (data.optBoolean("browser", false)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (Exception exception) {
                    DriverLogger.getInstance().logFile2(Log.getStackTraceString(exception));
                }
            } else {
                if (data.optBoolean("newWindow", false)) {
                    if (data.optInt("need_public_param",0) == 1) {
                        WebUtils.openWebView(getActivity(), url, false);
                    }else {
                        WebUtils.openWebView(getActivity(), "", url, null, null, null, false, false);
                    }
                } else {
                    getHybridContainer().getWebView().loadUrl(url);
                }
            }
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
        }
    }

    /**
     * 跳转到首页
     */
    @i(a = "toMainPage")
    public void gotoMainPage(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        // The request is not read. The main intent is started before this activity finishes.
        final Intent intent = ActivityHelper.getInstance().getMainIntent((Context) getActivity());
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    @i(a = "launchOtherApp")
    public void launchOtherApp(JSONObject data, com.didi.onehybrid.b.c callback) {
        // If the package is not installed, it is downloaded by package name. If it is installed,
        // the scheme is opened with ACTION_VIEW, an empty scheme does nothing, and a failure to
        // start is swallowed.
        String packageName = data.optString("packageName");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (AppInfoUtil.isAppInstalled(packageName)) {
            // 拉起
            String uriStr = data.optString("scheme");
            if (TextUtils.isEmpty(uriStr)) {
                return;
            }

            final Uri uri = Uri.parse(uriStr);
            if (uri == null) {
                return;
            }


            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
            } catch (Exception e) {
            }

        } else {
            AppInfoUtil.downloadApp(packageName);
        }
    }

    /**
     * Posts the finish to the UI thread. getActivity is called when the runnable runs, not when it
     * is posted.
     */
    private void finishDelayed(final long delayMillis) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, delayMillis);
    }

    @i(a = "openFlutterPage")
    public void openFlutterPage(JSONObject data, com.didi.onehybrid.b.c callback) {
        if (data != null) {
            // Both values default to empty strings and are passed as given to launchUrl.
            String selectDate = data.optString("select_date");
            String page = data.optString("page");
            Log.d("bridge test", "Web==openFlutterPage-->selectDate = " + selectDate + " page= " + page);
            NavigationServiceProxy.getInstance().launchUrl(getActivity(),selectDate,page);
        }
    }

    @i(a = "openCommonPage")
    public void openCommonPage(JSONObject data, com.didi.onehybrid.b.c callback) {
        if (data == null || data.length() <= 0) {
            return;
        }

        String router = data.optString("router");
        if (TextUtils.isEmpty(router)) {
            return;
        }

        // param stays null when the "param" object is absent, empty or fails to convert. Gson
        // builds a Map whose numbers arrive as Double.
        Map<String, Object> param = null;
        try {
            JSONObject jsonObject = data.optJSONObject("param");
            if (jsonObject != null && jsonObject.keys() != null && jsonObject.keys().hasNext()) {
                param = new Gson().fromJson(String.valueOf(jsonObject), Map.class);
            }
        } catch (Exception e) {
        }
        // An absent h5_url is passed as an empty string.
        WebUtils.openPage(getActivity(), router, data.optString("h5_url"), param);


    }

    @i(a = "closeWithResult")
    public void closeWithResult(JSONObject data, com.didi.onehybrid.b.c callback) {
        // The do/while(false) block lets each check break out to the finish step, so an empty or
        // unparseable request still closes with an Intent carrying no extras.
        Intent retIntent = new Intent();
        do {
            if (data == null || data.keys() == null || !data.keys().hasNext()) {
                break;
            }

            Map<String, Object> dataMap = null;
            try {
                dataMap = new Gson().fromJson(String.valueOf(data), Map.class);
            } catch (Exception e) {
            }
            if (dataMap == null || dataMap.isEmpty()) {
                break;
            }

            // Values are copied by type: String and Long get typed extras, and other Serializable
            // values go in as Serializable. Gson yields numbers as Double, which take the
            // Serializable branch, while null values are dropped.
            for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    retIntent.putExtra(key, (String) value);
                } else if (value instanceof Long) {
                    retIntent.putExtra(key, ((Long) value).longValue());
                } else if (value instanceof Serializable) {
                    retIntent.putExtra(key, (Serializable) value);
                }
            }
        } while (false);

        Activity activity = getActivity();
        // Only a HybridActivity is finished here, and other activity types are left open. Its
        // result-on-finish flag is cleared before the RESULT_OK result is set and the activity
        // finishes.
        if (activity != null && activity instanceof HybridActivity) {
            HybridActivity hybridActivity = (HybridActivity) activity;
            hybridActivity.setResultOnFinishFlag(false);
            hybridActivity.setResult(Activity.RESULT_OK, retIntent);
            hybridActivity.finish();
        }
    }

    @i(a = "openScheme")
    public void openScheme(final JSONObject data, final com.didi.onehybrid.b.c callback) {
        String url = null;
        if (data != null) {
            url = data.optString("URL");
        }
        if (TextUtil.isBlank(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        // Only a URL whose host plus path equals "system/appsettings" is handled, such as host
        // "system" with path "/appsettings", and other URLs do nothing. It opens this app's
        // details screen from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        if ("system/appsettings".equals(uri.getHost() + uri.getPath())) {
            try {
                Application application = DriverApplication.getInstance().getApplication();
                uri = Uri.parse("package:" + application.getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Delegates to HybridActivity.onBackClicked, so the current activity must be a HybridActivity.
     */
    @i(a = "onBack")
    public void onBack(JSONObject data, com.didi.onehybrid.b.c callback) {
        ((HybridActivity)getActivity()).onBackClicked();
    }

    /**
     * 打开router地址
     */
    @i(a = "openRouterUrl")
    public void openRouterUrl(JSONObject data, com.didi.onehybrid.b.c callback) {
        if (data == null) {
            return;
        }
        // An absent url reaches the router as an empty string.
        String url = data.optString("url");
        RouterProxy.getInstance().navigate(url);
    }

    /**
     * 修改司机邮箱
     */
    @i(a = "editUserEmail")
    public void editUserEmail(JSONObject data, com.didi.onehybrid.b.c callback) {
        // A null listener is passed, so the page gets no notice of the outcome.
        LoginApiConfig.getOperator().updateEmail((Context) getActivity(), (LoginListeners.UpdateEmailListener) null);
    }
}
