/*
 * Implements ActivityNavigator. It answers which activity is allowed, returns the top activity,
 * builds settings and main intents, opens web pages, and launches fare-adjust screens. logEvent
 * fetches fare-adjust data for an order, and on success with errno 0 it uses an Apollo experiment
 * to choose between a Hummer page (a URL plus a parameter map) and the native ChangePriceActivity.
 * When the Hummer page can't be built, it falls back to the native one. OrderServingClient is
 * attached to the top activity before the fetch and released in both callbacks.
 */
package com.didiglobal.driver.gsui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.gsui.orderflow.changeprice.ChangePriceActivity;
import com.didi.gsui.orderflow.changeprice.ChangePriceHummerActivity;
import com.didi.gsui.orderflow.changeprice.api.FareAdjustApi;
import com.didi.gsui.orderflow.tripend.view.TripEndActivity;
import com.didi.nmodel.NAdjustFare;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.app.ActivityNavigator;
import com.didichuxing.foundation.service.annotation.AutoRegister;
import com.didiglobal.driver.common.ActivityStackManager;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.gsui.main.StartActivity;
import com.didiglobal.driver.core.support.model.FieldArray;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.sdk.hummer.GHmNavPage;
import com.didiglobal.service_api.bridge.NavigationTargetWrapper;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.HashMap;

import foreground.ForegroundContext;

/**
 * 页面导航
 */
@AutoRegister
public class DriverPageNavigator implements ActivityNavigator {

    @Override
    public boolean isActivityAllowed(Activity activity) {
        // Only StartActivity instances are allowed; every other activity returns false.
        return activity instanceof StartActivity;
    }

    @Override
    public Activity getCurrentActivity() {
        return ActivityStackManager.getInstance().getTopActivity();
    }

    @Override
    public Intent getSettingsIntent(Context context) {
        // The settings intent opens TripEndActivity.
        return new Intent(context, TripEndActivity.class);
    }

    @Override
    public Intent getMainIntent(Context context) {
        return NavigationTargetWrapper.getInstance().createIntent(context);
    }

    @Override
    public void logEvent(final String orderId, final String scene) {
        // The top activity is captured before the request, and the native page is later started
        // from that instance. Without a top activity or an order id, nothing is fetched and
        // OrderServingClient is not attached.
        final BaseRawActivity topActivity = RawActivity.getTopActivity();
        if (topActivity == null || StringUtils.isEmpty(orderId)) {
            return;
        }
        OrderServingClient.attachActivity(topActivity);
        FareAdjustApi.Companion.fetchFare(orderId, new ResponseListener<NAdjustFare>() {
            @Override
            public void onSuccess(String url, NAdjustFare nAdjustFare) {
                // A null response or a non-zero errno opens no page, but the map is still released
                // below.
                if (nAdjustFare != null && nAdjustFare.getErrno() == 0) {
                    ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_change_price_page_is_hummer", false);
                    if (experiment.isEnabled()) {
                        // The Hummer URL comes from the experiment parameters. Its empty default
                        // makes startChangePriceHummer return false, which leads to the native
                        // page.
                        String hummerUrl = experiment.getParams().getString("url", "");
                        if (!startChangePriceHummer(hummerUrl, nAdjustFare, orderId, scene)) {
                            startChangePricePage(topActivity, orderId, scene, nAdjustFare);
                        }
                    } else {
                        startChangePricePage(topActivity, orderId, scene, nAdjustFare);
                    }
                }
                // Release runs after any launch attempt on success and also in onError, so every
                // completed fetch releases what attachActivity set up.
                OrderServingClient.releaseMap();
            }

            @Override
            public void onError(String s, NBaseResponse nBaseResponse) {
                OrderServingClient.releaseMap();
            }
        });
    }

    /**
     * The order id, the fare-adjust response and the scene travel as extras under the keys this
     * activity reads.
     */
    private void startChangePricePage(BaseRawActivity activity, String orderId, String scene, NAdjustFare changePriceData) {
        Intent intent = new Intent(activity, ChangePriceActivity.class);
        intent.putExtra("params_oid", orderId);
        intent.putExtra("key_change_price", changePriceData);
        intent.putExtra("key_change_price_scene", scene);
        activity.startActivity(intent);
    }

    /**
     * Returns true only when the Hummer activity was started. It returns false when the URL is
     * empty, buildHummerParams yields null, or there is no foreground context.
     */
    private boolean startChangePriceHummer(String url, NAdjustFare changePriceData, String orderId, String scene) {
        HashMap<String, Object> param = buildHummerParams(changePriceData, orderId, scene);
        if (!TextUtils.isEmpty(url) && param != null && ForegroundContext.getContext() != null && !TextUtils.isEmpty(url)) {
            //封装数据
            GHmNavPage hummerPage = new GHmNavPage(url, param);
            Intent intent = new Intent(ForegroundContext.getContext(), ChangePriceHummerActivity.class);
            intent.putExtra("KEY_PAGE_DATA", hummerPage);
            // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that isn't an Activity.
            if (!(ForegroundContext.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ForegroundContext.getContext().startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Returns null when the order id is empty, when any of the data, fee_detail, pass_dest_fee,
     * extra_fee or origin_fee sections is missing, or when any fee value isn't a valid FieldArray.
     * The caller has already checked that changePriceData is non-null.
     */
    private HashMap<String, Object> buildHummerParams(NAdjustFare changePriceData, String orderId, String scene) {
        HashMap<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        if (changePriceData.data == null ||
                changePriceData.data.fee_detail == null ||
                changePriceData.data.fee_detail.pass_dest_fee == null ||
                changePriceData.data.fee_detail.extra_fee == null ||
                changePriceData.data.fee_detail.origin_fee == null) {
            return null;
        }

        // Each fee value is wrapped in a FieldArray; getFirst fills the "type" text and getSecond
        // the "value" text for that fee.
        FieldArray newFee = new FieldArray(changePriceData.data.fee_detail.pass_dest_fee.fee_value);
        FieldArray originFee = new FieldArray(changePriceData.data.fee_detail.origin_fee.fee_value);
        FieldArray extraFee = new FieldArray(changePriceData.data.fee_detail.extra_fee.fee_value);
        if (!newFee.isValid() || !originFee.isValid() || !extraFee.isValid()) {
            return null;
        }
        params.put("fare_adjusted_text", changePriceData.data.fee_title);
        params.put("fee_description", changePriceData.data.fee_description);
        params.put("help_h5_url", changePriceData.data.help_h5_url);
        params.put("faq", changePriceData.data.faq);
        params.put("new_fare_text", changePriceData.data.fee_detail.pass_dest_fee.fee_label);
        params.put("new_fare_type_text", newFee.getFirst());
        params.put("new_fare_value_text", newFee.getSecond());
        params.put("origin_fare_text", changePriceData.data.fee_detail.origin_fee.fee_label);
        params.put("origin_fare_type_text", originFee.getFirst());
        params.put("origin_fare_value_text", originFee.getSecond());
        params.put("extra_fare_text", changePriceData.data.fee_detail.extra_fee.fee_label);
        params.put("extra_fare_type_text", extraFee.getFirst());
        params.put("extra_fare_value_text", extraFee.getSecond());
        params.put("oid", orderId);
        // The key is spelled "sence" here, and the page receives it under exactly that name.
        params.put("sence", scene);
        return params;
    }

    @Override
    public void openPage(Context context, String url) {
        WebUtils.openWebView(context, url, false);
    }
}
