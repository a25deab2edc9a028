/*
 * Serves pop-up dialogs. requestPermissions fetches pop-up components for a scene and a list of
 * card tags, handleResult commits a dialog's payload and reports the outcome by toast, and show
 * opens a card by name through the Router. buildRequests and buildParams build the per-card
 * parameters from stored driver info, the user token and the country, including a signature.
 */
package com.didiglobal.driver.net;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.common.router.Router;
import com.didiglobal.driver.core.gsui.main.request.RequestSigner;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.dialog.DialogBuilderImpl;
import com.didiglobal.driver.core.support.util.dialog.DialogUtils;
import com.didiglobal.driver.core.support.util.dialog.e.DialogHost;
import com.didiglobal.driver.core.support.util.dialog.e.ResultCallback;
import com.didiglobal.driver.core.support.util.dialog.model.ComponentModel;
import com.didiglobal.driver.core.support.util.dialog.model.DialogCommitModel;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.util.ScreenUtils;
import com.garvidor.didi.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弹窗资源位
 */
@AutoRegister
public class DialogProvider implements DialogHost {

    @Override
    public Context getContext() {
        // Returns the application context, so it is not tied to any activity.
        return DriverApplication.getInstance().getApplication();
    }

    @Override
    public void addDialog(DialogModel dialogModel) {
    }

    @Override
    public void removeDialog(DialogModel dialogModel) {
    }

    @Override
    public void requestPermissions(int scene, List<String> tags, final ResultCallback<ComponentModel> callback) {
        // All cards go to expo/dGetPopUp in one list call; when tags is null or empty the list is
        // empty, but the call is still made.
        BffCaller.getInstance().callWithList("expo/dGetPopUp", new ResponseListener<ComponentModel>() {
            @Override
            public void onError(String s, NBaseResponse data) {
                if (callback != null) {
                    // When there is no response, the callback gets code -1 and an empty message.
                    callback.onError(s, data != null ? data.getErrno() : -1, data != null ? data.getErrmsg() : "");
                }
            }

            @Override
            public void onSuccess(String s, ComponentModel data) {
                if (callback != null) {
                    callback.onSuccess(s, data);
                }
            }
        }, buildRequests(scene, tags));
    }

    @Override
    public void handleResult(Bundle payload, final DialogUtils.SuccessCallback callback) {
        // Copies every bundle entry into a plain map; a null or empty payload commits an empty map
        // under driver_commit.
        Map<String, Object> paramsMap = new HashMap<>();
        if (payload != null && !payload.isEmpty()) {
            for (String key : payload.keySet()) {
                paramsMap.put(key, payload.get(key));
            }
        }
        BffCaller.Param param = new BffCaller.Param("driver_commit", paramsMap);
        BffCaller.getInstance().callWithParams("expo/dCommit", new ResponseListener<DialogCommitModel>() {
            @Override
            public void onError(String s, NBaseResponse data) {
                // Only a non-empty error message is shown. The success callback is never called on
                // error.
                if (data != null && data.getErrmsg() != null && data.getErrmsg().length() > 0) {
                    ToastUtils.showInfo(data.getErrmsg());
                }
            }

            @Override
            public void onSuccess(String s, DialogCommitModel commitData) {
                // Errno 0 with driver data counts as success; any other response toasts its
                // top-level error message. Within success, only comType 2 has an extension result
                // to show.
                if (commitData != null) {
                    if (commitData.driverData != null && commitData.getErrno() == 0) {
                        if (commitData.driverData.driverCommit.comType == 2) {
                            // An extension with data and errno 0 shows its toast, if non-empty, as
                            // a confirmation; otherwise the extension's errmsg is shown as info.
                            if (commitData.driverData.driverCommit.data.extension.extensionData != null
                                    && commitData.driverData.driverCommit.data.extension.errno == 0) {
                                DialogCommitModel.ExtensionData extensionData =
                                        commitData.driverData.driverCommit.data.extension.extensionData;
                                if (!TextUtils.isEmpty(extensionData.toast)) {
                                    ToastUtils.showConfirm(extensionData.toast);
                                }
                            } else {
                                ToastUtils.showInfo(commitData.driverData.driverCommit.data.extension.errmsg);
                            }
                        }
                    } else {
                        ToastUtils.showInfo(commitData.getErrmsg());
                    }
                }

                // Called for every response that reaches onSuccess, whatever its errno, so callers
                // learn only that the commit returned.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, param);
    }

    @Override
    public void show(Context context, String cardName, Bundle payload, DialogModel model) {
        // The dialog model is not used; routing depends only on the card name and payload.
        Router.open(context, cardName, payload);
    }

    private List<BffCaller.Param> buildRequests(int scene, List<String> cards) {
        List<BffCaller.Param> param = new ArrayList<>();
        // Each card gets its own Param named by its tag, and all of them share the one map from a
        // single buildParams call.
        if (cards != null && !cards.isEmpty()) {
            Map<String, Object> map = buildParams(scene);
            for (String card : cards) {
                param.add(new BffCaller.Param(card, map));
            }
        }
        return param;
    }

    private static Map<String, Object> buildParams(int scene) {
        String businessId;

        // Outside the latin and australia regions the business id is the literal "car_type".
        // Inside them it is the stored driver_business_id, defaulting to 0; for example, a stored
        // 7 gives "7".
        if (!CountryUtils.isAnyCountry("latin", "australia")) {
            businessId = "car_type";
        } else {
            int did = DriverInfoPreferences.getInstance().getInt("driver_business_id", 0);
            businessId = String.valueOf(did);
        }

        int carType = 0;
        int coopMode = 0;
        // A non-integer value makes parseInt throw and the empty catch keeps what was already
        // parsed. For example, car_type "3" with coop_mode "x" gives 3 and 0, while a bad car_type
        // skips coop_mode, leaving both 0.
        try {
            String carTypeStr = DriverInfoPreferences.getInstance().getString("car_type", "");
            if (!TextUtils.isEmpty(carTypeStr)) {
                carType = Integer.parseInt(carTypeStr);
            }
            String coopModeStr = DriverInfoPreferences.getInstance().getString("coop_mode", "");
            if (!TextUtils.isEmpty(coopModeStr)) {
                coopMode = Integer.parseInt(coopModeStr);
            }
        } catch (Throwable e) {
        }

        // Brazil and Australia each get their own resource name; every other country uses the MX
        // start page resource.
        String resourceName;
        if (CountryUtils.isCountry("brazil")) {
            resourceName = "dididri_notice";
        } else if (CountryUtils.isCountry("australia")) {
            resourceName = "g_dididri_notice";
        } else {
            resourceName = "MX_dididri_start_page";
        }

        // args holds only the signed fields. Every field except imei is also sent in biz_param, so
        // the two maps must stay in step for sig to cover the sent values.
        HashMap<String, Object> args = new HashMap<>();
        args.put("resource_name", resourceName);
        args.put("business_id", businessId);
        args.put("app_key", "YOUR_APP_KEY");
        args.put("interface_tag", "driver_special");
        args.put("token", ImConfigPreferences.getInstance().getUserToken());
        args.put("imei", "");
        args.put("car_type", carType);

        String sign = RequestSigner.signParams(args, "YOUR_SIGN_KEY");

        // coopMode, nl, width, height and scene are sent but are not part of the signed args.
        Map<String, Object> biz_param = new HashMap<>();
        biz_param.put("resource_name", resourceName);
        biz_param.put("app_key", "YOUR_APP_KEY");
        biz_param.put("business_id", businessId);
        biz_param.put("car_type", carType);
        biz_param.put("coopMode", coopMode);
        biz_param.put("nl", 1);
        biz_param.put("interface_tag", "driver_special");
        biz_param.put("sig", sign);
        biz_param.put("width", ScreenUtils.getScreenWidth());
        biz_param.put("height", ScreenUtils.getScreenHeight());
        biz_param.put("token", ImConfigPreferences.getInstance().getUserToken());

        // Only scene 1 is named Home here; the outer scene name comes from DialogBuilderImpl.
        biz_param.put("scene", 1 == scene ? "Home" : "");

        // The result has two keys: the outer scene and the nested biz_param.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("scene", DialogBuilderImpl.sceneName(scene));
        paramsMap.put("biz_param", biz_param);
        return paramsMap;
    }
}
