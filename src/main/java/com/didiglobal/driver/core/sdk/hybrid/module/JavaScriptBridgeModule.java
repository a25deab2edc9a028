/*
 * Exposes native features to web pages running in a hybrid container, under the bridge action name
 * DidiBridgeAdapter. Each @BridgeMethod maps one or more JS call names to a Java method; several
 * names often alias the same method. Most methods get a helper module through the inherited
 * require() and pass the JSON argument and JsCallback to it unchanged, so that helper parses the
 * input and replies. A smaller group does the work inline: session info, dialogs, toasts,
 * clipboard, analytics, payment entry points and verification callbacks. callHandler is a generic
 * entry point that dispatches by method name at runtime.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.bridge.BridgeMethod;
import com.didi.onehybrid.bridge.BridgeModuleEntry;
import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.container.HybridContainer;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.api.hybrid.HybridMethod;
import com.didiglobal.api.hybrid.HybridRouterProxy;
import com.didiglobal.api.unipay.UniPayDelegate;
import com.didiglobal.driver.core.services.LoginServiceProxy;
import com.didiglobal.driver.core.services.NavigationServiceProxy;
import com.didiglobal.driver.core.support.util.AnalyticsSender;
import com.didiglobal.driver.core.support.webview.module.ArrearsImageModule;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.HybridHandler;
import com.garvidor.didi.util.ToastUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据不同的Bridge方式，从不同的service模块获取请求的实现函数
 */
@HybridMethod(actionNames = "DidiBridgeAdapter")
public class JavaScriptBridgeModule extends AbstractHybridModule {

    static final String MODULE_DEFAULT = "DidiBridgeAdapter";

    /**
     * Dispatches a call whose target name arrives as data. It finds the module registered under
     * MODULE_DEFAULT, asks it for a method matching methodName and invokes that method
     * reflectively. If either lookup fails, it falls back to the inherited name-based invoke. For
     * example, callHandler("openPage", obj, cb) finds the method annotated with "openPage" and
     * ends up in PageModule.openPage(obj, cb). The returned Object is whatever invoke yields, so
     * methods returning void give no useful value.
     */
    @BridgeMethod(names = "callHandler")
    public Object callHandler(String methodName, JSONObject jsonObject, JsCallback callBack) {
        // The module is looked up through the container's WebView bridge on every call; nothing is
        // cached here.
        BridgeModuleEntry jsbridgeAdapter = getHybridContainer().getWebView().getJavascriptBridge().findModule(MODULE_DEFAULT);
        if (jsbridgeAdapter != null) {
            Method hybridMethod = jsbridgeAdapter.findMethod(methodName);
            if (hybridMethod != null) {
                // The module instance's runtime class is passed together with the Method, and
                // jsonObject and callBack go through unchanged.
                return invoke(jsbridgeAdapter.getModuleInstance().getClass(), hybridMethod, jsonObject, callBack);
            }
        }
        // Reached when no module is registered under MODULE_DEFAULT or it has no method with that
        // name.
        return invoke(methodName, jsonObject, callBack);
    }

    /**
     * Each instance is bound to one hybrid container, which is handed to the superclass and read
     * back through getHybridContainer().
     */
    public JavaScriptBridgeModule(HybridContainer hybridContainer) {
        super(hybridContainer);
    }

    /**
     * The pattern here repeats through most of the class: resolve the helper with require() and
     * forward both arguments. Argument checks and callback replies happen inside the helper, not
     * here.
     */
    @BridgeMethod(names = "saveImageToPhotoAlbum")
    public void saveImageToPhotoAlbum(JSONObject jsonObject, JsCallback callBack) {
        ArrearsImageModule imageModule = require(ArrearsImageModule.class);
        imageModule.saveImageToPhotoAlbum(jsonObject, callBack);
    }


    @BridgeMethod(names = "checkOrderDetail")
    public void checkOrderDetail(JSONObject jsonObject, JsCallback callBack) {
        OrderModule orderModule = require(OrderModule.class);
        orderModule.checkOrderDetail(jsonObject, callBack);
    }

    @BridgeMethod(names = "openFlutterPage")
    public void openFlutterPage(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.openFlutterPage(jsonObject, callBack);
    }

    @BridgeMethod(names = "openPage")
    public void openPage(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.openPage(jsonObject, callBack);
    }

    /**
     * Both closePage and page_close reach this method.
     */
    @BridgeMethod(names = {"closePage", "page_close" })
    public void closePage(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.closePage(jsonObject, callBack);
    }

    /**
     * The JS name toMainPage maps to a Java method named gotoMainActivity, which forwards to
     * gotoMainPage.
     */
    @BridgeMethod(names = "toMainPage")
    public void gotoMainActivity(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.gotoMainPage(jsonObject, callBack);
    }

    @BridgeMethod(names = "launchNav")
    public void launchNav(JSONObject jsonObject, JsCallback callBack) {
        BusinessModule businessModule = require(BusinessModule.class);
        businessModule.launchNav(jsonObject, callBack);
    }

    @BridgeMethod(names = "launchNavWithStartOff")
    public void launchNavWithStartOff(JSONObject jsonObject, JsCallback callBack) {
        BusinessModule businessModule = require(BusinessModule.class);
        businessModule.launchNavWithStartOff(jsonObject, callBack);
    }

    /**
     * The snake_case and camelCase spellings are both accepted. The same applies to the show and
     * hide entrance methods below.
     */
    @BridgeMethod(names = {"init_entrance", "initEntrance" })
    public void initEntrance(JSONObject jsonObject, JsCallback callBack) {
        EntranceModule entranceModule = require(EntranceModule.class);
        entranceModule.initEntrance(jsonObject, callBack);
    }

    @BridgeMethod(names = {"show_entrance", "showEntrance" })
    public void showEntrance(JSONObject jsonObject, JsCallback callBack) {
        EntranceModule entranceModule = require(EntranceModule.class);
        entranceModule.showEntrance(jsonObject, callBack);
    }

    @BridgeMethod(names = {"hide_entrance", "hideEntrance" })
    public void hideEntrance(JSONObject jsonObject, JsCallback callBack) {
        EntranceModule entranceModule = require(EntranceModule.class);
        entranceModule.hideEntrance(jsonObject, callBack);
    }

    /**
     * Four JS names, including invokeEntrance and invoke_entrance, all end in shareSlideUp.
     */
    @BridgeMethod(names = {"share_slide_up", "shareSlideUp", "invokeEntrance", "invoke_entrance"})
    public void shareSlideUp(JSONObject jsonObject, JsCallback callBack) {
        EntranceModule entranceModule = require(EntranceModule.class);
        entranceModule.shareSlideUp(jsonObject, callBack);
    }

    @BridgeMethod(names = "photograph")
    public void photograph(JSONObject jsonObject, JsCallback callBack) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.photograph(jsonObject, callBack);
    }

    @BridgeMethod(names = "resizeImage")
    public void resizeImage(JSONObject jsonObject, JsCallback callBack) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.resizeImage(jsonObject, callBack);
    }

    @BridgeMethod(names = "compressImage")
    public void compressImage(JSONObject jsonObject, JsCallback callBack) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.compressImage(jsonObject, callBack);
    }

    @BridgeMethod(names = "chooseImageV2")
    public void chooseImageV2(JSONObject jsonObject, JsCallback callBack) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.chooseImageV2(jsonObject, callBack);
    }

    @BridgeMethod(names = "chooseImage")
    public void chooseImage(JSONObject jsonObject, JsCallback callBack) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.chooseImage(jsonObject, callBack);
    }

    @BridgeMethod(names = "bigImageNativeUpload")
    public void bigImageNativeUpload(JSONObject jsonObject, JsCallback callBack) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.bigImageNativeUpload(jsonObject, callBack);
    }

    @BridgeMethod(names = "videoNativeUpload")
    public void videoNativeUpload(JSONObject jsonObject, JsCallback callBack) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.videoNativeUpload(jsonObject, callBack);
    }

    /**
     * A null argument makes this a no-op: ImageModule is not resolved and the callback is never
     * invoked. It is the only image forwarder with this check.
     */
    @BridgeMethod(names = "pickImage")
    public void pickImage(JSONObject jsonObject, JsCallback callBack) {
        if (jsonObject != null) {
            ImageModule imageModule = require(ImageModule.class);
            imageModule.pickImage(jsonObject, callBack);
        }
    }

    @BridgeMethod(names = "getLocationInfo")
    public void getLocationInfo(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.getLocationInfo(jsonObject, callBack);
    }

    @BridgeMethod(names = "getUserInfo")
    public void getUserInfo(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.getUserInfo(jsonObject, callBack);
    }

    /**
     * Both getDeviceMarkInfo and getSystemInfo route to getA3Token.
     */
    @BridgeMethod(names = {"getDeviceMarkInfo", "getSystemInfo"})
    public void getA3Token(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.getA3Token(jsonObject, callBack);
    }

    @BridgeMethod(names = {"readPhoneContact", "getContact" })
    public void getContact(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.getContact(jsonObject, callBack);
    }

    @BridgeMethod(names = "requestPermission")
    public void requestPermission(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.requestPermission(jsonObject, callBack);
    }

    @BridgeMethod(names = "permissionCheck")
    public void permissionCheck(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.permissionCheck(jsonObject, callBack);
    }

    @BridgeMethod(names = "requestNotificationPermission")
    public void requestNotificationPermission(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.requestNotificationPermission(jsonObject, callBack);
    }

    @BridgeMethod(names = "registerAppBehaviorListener")
    public void registerAppBehaviorListener(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.registerAppBehaviorListener(jsonObject, callBack);
    }

    @BridgeMethod(names = "checkNotificationPermission")
    public void checkNotificationPermission(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.checkNotificationPermission(jsonObject, callBack);
    }

    @BridgeMethod(names = "getAllContacts")
    public void getAllContacts(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.getAllContacts(jsonObject, callBack);
    }

    @BridgeMethod(names = "getCurrentFuelType")
    public void getCurrentFuelType(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.getCurrentFuelType(jsonObject, callBack);
    }

    @BridgeMethod(names = "setCurrentFuelType")
    public void setCurrentFuelType(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.setCurrentFuelType(jsonObject, callBack);
    }

    /**
     * The bridge name is just "get", which maps to getHydraData.
     */
    @BridgeMethod(names = "get")
    public void getHydraData(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.getHydraData(jsonObject, callBack);
    }

    /**
     * The JS name exitLogin maps to signOut.
     */
    @BridgeMethod(names = "exitLogin")
    public void signOut(JSONObject jsonObject, JsCallback callBack) {
        LoginModule loginModule = require(LoginModule.class);
        loginModule.signOut(jsonObject, callBack);
    }

    @BridgeMethod(names = "registSuccess")
    public void registSuccess(JSONObject jsonObject, JsCallback callBack) {
        LoginModule loginModule = require(LoginModule.class);
        loginModule.registSuccess(jsonObject, callBack);
    }

    @BridgeMethod(names = "resetBack")
    public void resetBack(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.resetBack(jsonObject, callBack);
    }

    @BridgeMethod(names = "interceptCloseButton")
    public void interceptCloseButton(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.interceptCloseButton(jsonObject, callBack);
    }

    @BridgeMethod(names = "addCornerButton")
    public void addCornerButton(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.addCornerButton(jsonObject, callBack);
    }

    @BridgeMethod(names = "requestBackPressedControl")
    public void requestBackPressedControl(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.requestBackPressedControl(jsonObject, callBack);
    }

    @BridgeMethod(names = "cancelBackPressedControl")
    public void cancelBackPressedControl(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.cancelBackPressedControl(jsonObject, callBack);
    }

    /**
     * driverOut and driver_out both map to startOff. The matching closeCarRequest maps to endOff
     * below.
     */
    @BridgeMethod(names = {"driverOut", "driver_out"})
    public void startOff(JSONObject jsonObject, JsCallback callBack) {
        RequestModule requestModule = require(RequestModule.class);
        requestModule.startOff(jsonObject, callBack);
    }

    @BridgeMethod(names = "closeCarRequest")
    public void endOff(JSONObject jsonObject, JsCallback callBack) {
        RequestModule requestModule = require(RequestModule.class);
        requestModule.endOff(jsonObject, callBack);
    }

    /**
     * Four alias names for the same share call.
     */
    @BridgeMethod(names = {"callWXShare", "shareWeixinAppmsg", "share_weixin_appmsg", "weixin_appmsg" })
    public void shareToWeChat(JSONObject jsonObject, JsCallback callBack) {
        ShareModule shareModule = require(ShareModule.class);
        shareModule.shareToWechat(jsonObject, callBack);
    }

    @BridgeMethod(names = {"shareSMS", "share_sms", "shareMessage" })
    public void shareToSms(JSONObject jsonObject, JsCallback callBack) {
        ShareModule shareModule = require(ShareModule.class);
        shareModule.shareToSms(jsonObject, callBack);
    }

    @BridgeMethod(names = "shareWhatsApp")
    public void shareToWhatsApp(JSONObject jsonObject, JsCallback callBack) {
        ShareModule shareModule = require(ShareModule.class);
        shareModule.shareToWhatsapp(jsonObject, callBack);
    }

    @BridgeMethod(names = "shareVK")
    public void shareToVK(JSONObject jsonObject, JsCallback callBack) {
        ShareModule shareModule = require(ShareModule.class);
        shareModule.shareToVK(jsonObject, callBack);
    }

    @BridgeMethod(names = "shareFacebook")
    public void shareToFacebook(JSONObject jsonObject, JsCallback callBack) {
        ShareModule shareModule = require(ShareModule.class);
        shareModule.shareToFacebook(jsonObject, callBack);
    }

    @BridgeMethod(names = "shareTwitter")
    public void shareToTwitter(JSONObject jsonObject, JsCallback callBack) {
        ShareModule shareModule = require(ShareModule.class);
        shareModule.shareToTwitter(jsonObject, callBack);
    }

    @BridgeMethod(names = "shareEmail")
    public void shareToEmail(JSONObject jsonObject, JsCallback callBack) {
        ShareModule shareModule = require(ShareModule.class);
        shareModule.shareToEmail(jsonObject, callBack);
    }

    @BridgeMethod(names = "launchScan")
    public void launchQrCodeScanner(JSONObject jsonObject, JsCallback pCallback) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.launchQrCodeScanner(jsonObject, pCallback);
    }

    @BridgeMethod(names = "boletoBarCodeScan")
    public void launchBarCodeScanner(JSONObject jsonObject, JsCallback pCallback) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.launchBarCodeScanner(jsonObject, pCallback);
    }

    /**
     * Both arguments are ignored, and the callback is never answered. Only the current activity is
     * passed to the navigation service.
     */
    @BridgeMethod(names = "startUtilitiesEntrance")
    public void startUtilitiesEntrance(JSONObject jsonObject, JsCallback pCallback) {
        NavigationServiceProxy.getInstance().showPage(getActivity());
    }


    /**
     * viewIsBackground registers a running-state listener on RunningStateModule rather than
     * returning the state at once.
     */
    @BridgeMethod(names = "viewIsBackground")
    public void isRunningInBackground(JSONObject jsonObject, JsCallback pCallback) {
        RunningStateModule runningStateModule = require(RunningStateModule.class);
        runningStateModule.setRunningStateChangeListener(jsonObject, pCallback);
    }

    /**
     * Opens a URL in a new web activity. It requires a non-null argument with a non-blank "url";
     * otherwise nothing happens. There is no callback reply on any path.
     */
    @BridgeMethod(names = "zc_openNewPage")
    public void openSpecialNewPage(JSONObject jsonObject, JsCallback callBack) {
        if (jsonObject != null && jsonObject.has("url")) {
            try {
                String url = jsonObject.getString("url");
                if (!TextUtil.isBlank(url)) {
                    Activity activity = getActivity();
                    // The router proxy builds the Intent; a null result means no activity is
                    // started.
                    Intent intent = HybridRouterProxy.getInstance().getWebActivity2(activity, url);
                    if (intent != null) {
                        // The fixed request code 1 is the only way a result from this page can be
                        // told apart in the activity's onActivityResult.
                        activity.startActivityForResult(intent, 1);
                    }
                }
            } catch (Exception e) {
                // Any exception, including JSON errors, is only logged, and the JS side gets no
                // reply.
                DriverLogger.getInstance().error(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Ignores jsonObject and replies at once with phone, did, token and cityid read from the
     * SessionInfo singleton. callBack is dereferenced directly, so it must be non-null.
     */
    @BridgeMethod(names = "zc_getUserInfo")
    public void getSpecialUserInfo(JSONObject jsonObject, JsCallback callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SessionInfo.getInstance().getPhoneNumber());
        map.put("did", SessionInfo.getInstance().getDeviceId());
        map.put("token", SessionInfo.getInstance().getAccessToken());
        map.put("cityid", SessionInfo.getInstance().getCityId());
        callBack.onCallBack(new JSONObject(map));
    }

    /**
     * Shows a cancelable dialog titled with the "title" field. Only onConfirm replies, by calling
     * back with the name zc_confirm and an empty object. Cancel just dismisses, so the page gets
     * no reply. For example, {"title":"Leave?"} followed by a confirm tap sends one callback; a
     * cancel tap sends none.
     */
    @BridgeMethod(names = "zc_confirm")
    public void showSpecialConfirmDialog(JSONObject jsonObject, final JsCallback callBack) {
        if (jsonObject != null && jsonObject.has("title")) {
            String msg = jsonObject.optString("title");
            if (!TextUtils.isEmpty(msg)) {
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                // builder is referenced inside the listener to dismiss the dialog, which works
                // because the local variable is effectively final.
                builder.setTitle(msg).setCancelable2(true).setDialogListener(new com.didiglobal.driver.core.ui.dialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        callBack.onCallBack("zc_confirm", new JSONObject());
                        builder.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        builder.dismiss();
                    }
                }).show();
            } else {
                // Reached only when "title" is present but empty. A missing key skips even this
                // log line.
                DriverLogger.getInstance().warn("zc_confirm msg NULL");
            }
        }
    }

    /**
     * Shows the "msg" text as an info toast. The callback is never used, so the page gets no
     * confirmation.
     */
    @BridgeMethod(names = "zc_showToast")
    public void showSpecialToast(JSONObject jsonObject, JsCallback jsonObjectcCallback) {
        if (jsonObject != null && jsonObject.has("msg")) {
            String msg = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showInfo(msg);
            } else {
                DriverLogger.getInstance().warn("zc_showToast msg NULL");
            }
        }
    }

    /**
     * Builds a Bundle whose login_out_reason is "kickOffbyWeb" and passes it to the
     * ActivityLifecycle singleton's onRestoreInstanceState. Both bridge arguments are ignored.
     */
    @BridgeMethod(names = "zc_goToLogin")
    public void gotoLogin(JSONObject jsonObject, JsCallback callBack) {
        Bundle bundle = new Bundle();
        bundle.putString("login_out_reason", "kickOffbyWeb");
        ActivityLifecycle.getInstance().onRestoreInstanceState(bundle);
    }

    /**
     * Delegates to the container; arguments are unused and no reply is sent.
     */
    @BridgeMethod(names = "zc_reloadPrePage")
    public void reloadPreviousPage(JSONObject jsonObject, JsCallback callBack) {
        getHybridContainer().reloadPreviousPage();
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers registered with it in
     * this process for ACTION_WEB_VIEW_RELOAD get it.
     */
    @BridgeMethod(names = "zc_reloadPreAllPage")
    public void reloadPreviousAllPages(JSONObject jsonObject, JsCallback callBack) {
        Intent intent = new Intent("ACTION_WEB_VIEW_RELOAD");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }


    /**
     * Unlike copyToClipboard, this variant answers through the method's return value as the string
     * "true" or "false" instead of the callback. Each branch assigns isSuccess exactly once, so
     * the result is always defined. For example, {"content":""} returns "false", and
     * {"content":"abc"} returns "true" unless the clipboard call throws.
     */
    @BridgeMethod(names = "zc_copyToClipboard")
    public String zc_copyToClipboard(JSONObject jsonObject, JsCallback callBack) {
        boolean isSuccess;
        if (jsonObject != null && jsonObject.has("content")) {
            String content = jsonObject.optString("content");
            if (!TextUtils.isEmpty(content)) {
                try {
                    // The application context is used, so copying does not depend on the current
                    // activity.
                    ClipboardManager clipboardManager = (ClipboardManager) DriverApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("text", content);
                    clipboardManager.setPrimaryClip(clipData);
                    isSuccess = true;
                } catch (Exception e) {
                    isSuccess = false;
                }
            } else {
                isSuccess = false;
            }
        } else {
            isSuccess = false;
        }
        return String.valueOf(isSuccess);
    }

    /**
     * addFee and customerReportSuccess both go to BusinessModule, like the navigation launchers
     * above.
     */
    @BridgeMethod(names = "addFee")
    public void addFee(JSONObject jsonObject, JsCallback callBack) {
        BusinessModule businessModule = require(BusinessModule.class);
        businessModule.addFee(jsonObject, callBack);
    }

    @BridgeMethod(names = "customerReportSuccess")
    public void customerReportSuccess(JSONObject jsonObject, JsCallback callBack) {
        BusinessModule businessModule = require(BusinessModule.class);
        businessModule.customerReportSuccess(jsonObject, callBack);
    }

    /**
     * changeUserCar maps to SwapCarModule.swapDefaultCar.
     */
    @BridgeMethod(names = "changeUserCar")
    public void changeUserCar(JSONObject jsonObject, JsCallback callBack) {
        SwapCarModule swapCarModule = require(SwapCarModule.class);
        swapCarModule.swapDefaultCar(jsonObject, callBack);
    }

    /**
     * Sends an analytics event. Null or empty input sends nothing. The "attrs" array of objects is
     * flattened into one map, where a later key overwrites an earlier one: [{"a":1},{"a":2,"b":3}]
     * becomes {a=2, b=3}. No callback reply is sent.
     */
    @BridgeMethod(names = "track_event")
    public void trackEvent(JSONObject jsonObject, JsCallback callBack) {
        if (jsonObject != null && jsonObject.length() != 0) {
            // optInt returns 0 when the key is missing or not numeric, so the second sender runs
            // only when the flag is exactly 1.
            int uploadFlag = jsonObject.optInt("is_upload_firebase");
            String trackKey = jsonObject.optString("track_key");
            Map<String, Object> paramsMap = new HashMap<>();
            JSONArray paramsArray = jsonObject.optJSONArray("attrs");
            if (paramsArray != null) {
                for (int i = 0; i < paramsArray.length(); i++) {
                    JSONObject param = paramsArray.optJSONObject(i);
                    Iterator<String> iterator = param.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        paramsMap.put(key, param.opt(key));
                    }
                }
            }

            // Without a non-empty track_key nothing is sent, even if attrs were parsed.
            if (!TextUtils.isEmpty(trackKey)) {
                OmegaSDKAdapter.trackEvent(trackKey, paramsMap);
                if (uploadFlag == 1) {
                    // When the flag is 1, the same key and map go to both OmegaSDKAdapter and
                    // AnalyticsSender.
                    AnalyticsSender.INSTANCE.sendEvent(trackKey, paramsMap);
                }
            }
        }
    }

    /**
     * Always replies through the callback with {"errno":0} on success or {"errno":-1} otherwise.
     * This includes null input, a missing or empty content field and a clipboard exception.
     */
    @BridgeMethod(names = "copyToClipboard")
    public void copyToClipboard(JSONObject jsonObject, JsCallback callBack) {
        // Starts at -1, so every path that does not reach a successful setPrimaryClip reports
        // failure.
        int errNo = -1;
        if (jsonObject != null && jsonObject.has("content")) {
            String content = jsonObject.optString("content");
            if (!TextUtils.isEmpty(content)) {
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) DriverApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("text", content);
                    clipboardManager.setPrimaryClip(clipData);
                    errNo = 0;
                } catch (Exception e) {
                    errNo = -1;
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("errno", errNo);
        callBack.onCallBack(new JSONObject(map));
    }

    @BridgeMethod(names = "screenshot")
    public void screenshot(JSONObject jsonObject, JsCallback callBack) {
        ImageModule imageModule = require(ImageModule.class);
        imageModule.screenshot(jsonObject, callBack);
    }

    /**
     * Takes no parameters, so nothing from the JS call reaches the wallet launch and no reply is
     * possible.
     */
    @BridgeMethod(names = "gotoWallet")
    public void gotoWallet() {
        UniPayDelegate.getInstance().startWallet(getActivity());
    }


    /**
     * The raw JSON and callback go to UniPayDelegate, which owns any reply.
     */
    @BridgeMethod(names = "gotoUniPay")
    public void gotoUniPay(JSONObject pJSONObject, JsCallback pJSCallback) {
        UniPayDelegate.getInstance().startUniPay(getActivity(), pJSONObject, pJSCallback);
    }

    /**
     * bindUniCard, jumpToBindCardPage and gotoUniDetail all end in gotoCreditCard. Only
     * jumpToBindCardPage changes the input first.
     */
    @BridgeMethod(names = "bindUniCard")
    public void bindUniCard(JSONObject pJSONObject, JsCallback pJSCallback) {
        UniPayDelegate.getInstance().gotoCreditCard(getActivity(), pJSONObject, pJSCallback);
    }

    /**
     * Normalises the input before opening the card page. A null argument becomes an empty object,
     * and a non-zero status is rewritten to 0. For example, {"status":2} becomes {"status":0}. A
     * missing status reads as the default 0 and is left absent. The caller's JSONObject is
     * modified in place.
     */
    @BridgeMethod(names = "jumpToBindCardPage")
    public void jumpToBindCardPage(JSONObject pJSONObject, JsCallback pJSCallback) {
        if (pJSONObject == null) {
            pJSONObject = new JSONObject();
        }
        int status = pJSONObject.optInt("status", 0);
        if (status != 0) {
            try {
                pJSONObject.remove("status");
                pJSONObject.put("status", 0);
            } catch (JSONException e) {
                // set status failed, just leave it.
            }
        }
        UniPayDelegate.getInstance().gotoCreditCard(getActivity(), pJSONObject, pJSCallback);
    }

    @BridgeMethod(names = "gotoUniDetail")
    public void gotoUniDetail(JSONObject pJSONObject, JsCallback pJSCallback) {
        UniPayDelegate.getInstance().gotoCreditCard(getActivity(), pJSONObject, pJSCallback);
    }

    /**
     * Forwards to PageModule like the page routing methods above.
     */
    @BridgeMethod(names = "launchOtherApp")
    public void launchOtherApp(JSONObject pJSONObject, JsCallback pJSCallback) {
        PageModule pageModule = require(PageModule.class);
        pageModule.launchOtherApp(pJSONObject, pJSCallback);
    }

    /**
     * Registering the name lets audio_status calls find a method, but no reply is ever sent on the
     * callback.
     */
    @BridgeMethod(names = "audio_status")
    public void getAudioStatus(JSONObject jsonObject, JsCallback callBack) {
        // ignore this method
    }

    /**
     * File picking and large-file upload are both handled by FileModule.
     */
    @BridgeMethod(names = "chooseFile")
    public void chooseFile(JSONObject jsonObject, JsCallback callBack) {
        FileModule fileModule = require(FileModule.class);
        fileModule.chooseFile(jsonObject, callBack);
    }

    @BridgeMethod(names = "bigFileNativeUpload")
    public void bigFileNativeUpload(JSONObject jsonObject, JsCallback callBack) {
        FileModule fileModule = require(FileModule.class);
        fileModule.bigFileNativeUpload(jsonObject, callBack);
    }

    @BridgeMethod(names = "openCommonPage")
    public void openCommonPage(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.openCommonPage(jsonObject, callBack);
    }

    @BridgeMethod(names = "closeWithResult")
    public void closeWithResult(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.closeWithResult(jsonObject, callBack);
    }

    /**
     * bizcode must be an integer string: "1" yields success 1. A missing or non-numeric bizcode
     * makes parseInt throw. A null jsonObject throws as well. Either case lands in the empty
     * catch, so no callback is sent.
     */
    @BridgeMethod(names = "faceRecognition")
    public void faceRecognition(JSONObject jsonObject, JsCallback callBack) {
        try {
            String session_id = jsonObject.optString("session_id");
            String bizcode = jsonObject.optString("bizcode");
            int success = Integer.parseInt(bizcode);
            LoginServiceProxy.getInstance().invokeWebCallback(session_id, success, callBack);
        } catch (Exception e) {
        }
    }

    /**
     * Collects the payment-password parameters and passes them to the HybridHandler loaded through
     * ServiceFactory. source_id defaults to "0" and the other strings default to "".
     * password_sdk_product_id defaults to null when absent.
     */
    @BridgeMethod(names = "setOrVerifyPayPwd")
    public void setOrVerifyPayPwd(JSONObject jsonObject, JsCallback callBack) {
        try {
            // A non-numeric source_id throws NumberFormatException here, so the handler is skipped
            // and nothing is replied.
            int sourceId = Integer.parseInt(jsonObject.optString("source_id", "0"));
            String scene = jsonObject.optString("scene", "");
            String paySessionId = jsonObject.optString("pay_session_id", "");
            String payAmount = jsonObject.optString("pay_amount", "");
            String prodId = jsonObject.optString("password_sdk_product_id", null);
            HybridHandler hybridHandler = ServiceFactory.load(HybridHandler.class).get();
            // If no HybridHandler is available, the call does nothing.
            if (hybridHandler != null) {
                hybridHandler.handle(sourceId, scene, paySessionId, payAmount, prodId, callBack);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The navigation-bar, immersion, status-bar-height and fleet UI calls that follow all forward
     * to NavModule.
     */
    @BridgeMethod(names = "setNavigationBarStyle")
    public void setNavigationBarStyle(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.setNavigationBarStyle(jsonObject, callBack);
    }

    @BridgeMethod(names = "setImmerse")
    public void setImmerse(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.setImmerse(jsonObject, callBack);
    }

    @BridgeMethod(names = "getStatusBarHeight")
    public void getStatusBarHeight(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.getStatusBarHeight(jsonObject, callBack);
    }

    @BridgeMethod(names = "showFleetHomePageTab")
    public void showFleetHomePageTab(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.showFleetHomePageTab(jsonObject, callBack);
    }

    @BridgeMethod(names = "adjustFleetMsgCenterView")
    public void adjustFleetMsgCenterView(JSONObject jsonObject, JsCallback callBack) {
        NavModule navModule = require(NavModule.class);
        navModule.adjustFleetMsgCenterView(jsonObject, callBack);
    }

    /**
     * openScheme, onBack and openRouterUrl all route through PageModule.
     */
    @BridgeMethod(names = "openScheme")
    public void openScheme(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.openScheme(jsonObject, callBack);
    }

    @BridgeMethod(names = "onBack")
    public void onBack(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.onBack(jsonObject, callBack);
    }

    @BridgeMethod(names = "openRouterUrl")
    public void openRouterUrl(JSONObject jsonObject, JsCallback callBack) {
        PageModule pageModule = require(PageModule.class);
        pageModule.openRouterUrl(jsonObject, callBack);
    }

    /**
     * PDF downloads are handed to DownloadModule with the arguments unchanged.
     */
    @BridgeMethod(names = "downloadPdf")
    public void downloadPdf(JSONObject jsonObject, JsCallback callBack) {
        DownloadModule downloadModule = require(DownloadModule.class);
        downloadModule.downloadPdf(jsonObject, callBack);
    }

    /**
     * Email editing is another PageModule route.
     */
    @BridgeMethod(names = "editUserEmail")
    public void editUserEmail(JSONObject jsonObject, JsCallback callBack){
        PageModule pageModule = require(PageModule.class);
        pageModule.editUserEmail(jsonObject, callBack);
    }
    /**
     * Verification success is reported to LoginModule, alongside registSuccess and signOut.
     */
    @BridgeMethod(names = "codeVerifySuccess")
    public void codeVerifySuccess(JSONObject jsonObject, JsCallback callBack) {
        LoginModule loginModule = require(LoginModule.class);
        loginModule.codeVerifySuccess(jsonObject, callBack);
    }

    /**
     * Shows a filtered contact list through InfoModule, next to the other contact readers
     * getContact and getAllContacts.
     */
    @BridgeMethod(names = "openFilteredContacts")
    public void openFilteredContacts(JSONObject jsonObject, JsCallback callBack) {
        InfoModule infoModule = require(InfoModule.class);
        infoModule.openFilteredContacts(jsonObject, callBack);
    }
}
