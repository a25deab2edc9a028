/*
 * Handles calling the passenger and driver-initiated reassignment of an order. The contact number
 * prefers a virtual number parsed from the order's bind data over the plain phone and is copied
 * into NumProtectParams. callPassenger then either opens a phone-chooser fragment or dials
 * directly. Reassignment runs in a fixed order: checkCancelOrder asks the BFF service for a
 * pre-judgement, showCancelTips shows the returned tips in a dialog, one dialog action sends the
 * reassign request, and notifyCancelResult turns the reply into a DriverCancelInfo for
 * OrderCancelManager. The remaining methods open hybrid or web pages.
 */
package com.didichuxing.driver.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.driver.model.NumProtectParams;
import com.didichuxing.driver.model.PreCancelResponse;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient;
import com.didichuxing.driver.orderflow.common.net.model.NSeriesOrderCancelResponse;
import com.didichuxing.driver.orderflow.ordercontrol.model.detail.DriverCancelInfo;
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderCancelManager;
import com.didichuxing.driver.orderflow.orderrunning.phoneselection.OrderPhoneChooseFragment;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.ui.dialogs.DriverDialogs;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.api.hybrid.HybridRouterProxy;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.garvidor.didi.util.ToastUtils;

import java.lang.reflect.Type;

/*
 * 服务呼叫类
 */
public class OrderCallHelper {

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still produce a
     * single instance.
     */
    private static OrderCallHelper instance;

    private OrderCallHelper() {
    }

    public synchronized static OrderCallHelper getInstance() {
        if (instance == null) {
            instance = new OrderCallHelper();
        }
        return instance;
    }

    /**
     * orderInfo must be non-null. A non-empty result from parseVirtualTel wins; otherwise the
     * order's own mPhone is returned, even if it is null.
     */
    public static String getContactPhone(NOrderInfo orderInfo) {
        String phone = orderInfo.mPhone;
        String tel = parseVirtualTel(orderInfo.mDrvBindData);
        if (!TextUtils.isEmpty(tel)) {
            return tel;
        }
        return phone;
    }

    /**
     * Gson target for the bind-data JSON; parseVirtualTel reads only virtualTel.
     */
    private static class VirtualTelInfo {
        @SerializedName("encodeData")
        public String encodeData;
        @SerializedName("status")
        public int status;
        @SerializedName("tel")
        public String tel;
        @SerializedName("virtualTel")
        public String virtualTel;
    }

    /**
     * Returns virtualTel when the JSON parses and that field is non-empty. Null or empty input, or
     * JSON without a virtualTel, returns null. For example, {"virtualTel":"123"} returns 123.
     */
    public static String parseVirtualTel(String drvBindData) {
        try {
            if (!TextUtils.isEmpty(drvBindData)) {
                // The TypeToken resolves to the plain class here, because VirtualTelInfo has no
                // type parameters.
                Type type = new TypeToken<VirtualTelInfo>() {}.getType();
                VirtualTelInfo info = new Gson().fromJson(drvBindData, type);
                if (info != null) {
                    if (!TextUtils.isEmpty(info.virtualTel)) {
                        return info.virtualTel;
                    }
                }
            }
            // Reached only when no virtual number was found, so the caller gets null instead of
            // the input string.
            drvBindData = null;
        } catch (Exception ignored) {
        }
        // a parse failure hands back the raw bind data
        return drvBindData;
    }


    /**
     * orderInfo must be non-null. isPay is true only when is_pay equals 1. mPhone goes through
     * getContactPhone, so it may hold the virtual number, while mDrvBindData is copied unchanged.
     */
    public static NumProtectParams buildProtectParams(NOrderInfo orderInfo) {
        NumProtectParams numProtectParams = new NumProtectParams();
        numProtectParams.isPay = (orderInfo.is_pay == 1);
        numProtectParams.mCarPoolPsgHeadUrl = orderInfo.mCarPoolPsgHeadUrl;
        numProtectParams.mCarPoolPsgNickName = orderInfo.mCarPoolPsgNickName;
        numProtectParams.mDrvBindData = orderInfo.mDrvBindData;
        numProtectParams.mOrderId = orderInfo.mOrderId;
        numProtectParams.mPhone = getContactPhone(orderInfo);
        numProtectParams.mSid = orderInfo.mSid;
        numProtectParams.mStatus = orderInfo.mStatus;
        numProtectParams.mIsCaller = orderInfo.mIsCallcar;
        numProtectParams.mCallerPhone = orderInfo.mCallerPhone;
        numProtectParams.mCallerDrvBindData = orderInfo.mCallerDrvBindData;
        return numProtectParams;
    }

    public void callPassenger(Activity activity, NumProtectParams requestParams) {
        if (activity == null || requestParams == null) {
            return;
        }

        // The chooser fragment, which receives the whole params object as a serializable argument,
        // is shown only for a non-prospect order where isCaller() is true and a caller phone is
        // set. In every other case mPhone is dialled directly.
        if (!requestParams.mIsProspect && requestParams.isCaller() && !TextUtil.isBlank(requestParams.mCallerPhone)) {
            OrderPhoneChooseFragment orderPhoneChooseFragment = new OrderPhoneChooseFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("num_protect_params", requestParams);
            orderPhoneChooseFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, at the cost of the fragment being dropped if that state is later
            // restored.
            activity.getFragmentManager().beginTransaction().add(orderPhoneChooseFragment, orderPhoneChooseFragment.getClass().getName()).commitAllowingStateLoss();
        } else {
            AppInfoUtil.callPhone(activity, requestParams.mPhone);
        }
    }

    public void checkCancelOrder(final Activity activity, final String order_id, final String service_id, final String source) {
        // Returns before any loading indicator is shown, so this early exit needs no hideLoading.
        if (TextUtil.isBlank(order_id) || activity == null) {
            return;
        }

        // Both request callbacks hide this loading view before doing anything else.
        OrderStatusHelper.showLoading(activity);
        BffCaller caller = new BffCaller();
        caller.callWithParams("themis/dReassignPreJudge", new ResponseListener<PreCancelResponse>() {
            @Override
            public void onError(String requestTag, NBaseResponse response) {
                OrderStatusHelper.hideLoading();
                ToastUtils.showInfo(response.getErrmsg());
            }

            @Override
            public void onSuccess(String requestTag, PreCancelResponse response) {
                OrderStatusHelper.hideLoading();
                showCancelTips(activity, response, order_id, service_id, source);
            }
        }, new BffCaller.Param("oid", order_id));
    }

    private void showCancelTips(final Activity activity, PreCancelResponse response, final String order_id, final String service_id, final String source) {
        // A reply without cancel tips is treated as a network error: a toast is shown and no
        // dialog opens.
        if (response == null || response.adviceInfo == null || response.adviceInfo.cancelTips == null) {
            ToastUtils.showInfo(activity.getString(R.string.driver_sdk_network_error));
            return;
        }

        // Stops without a message when PrivacyPolicyManager reports the activity as unavailable,
        // so no dialog is attached to it.
        if (PrivacyPolicyManager.getInstance().isActivityUnavailable(activity)) {
            return;
        }

        DriverDialogs.showPreCancelDialog(activity, response.adviceInfo.cancelTips, new OperationClickListener() {
            @Override
            public void onClick(int which) {
                // Only the dialog action with code 3 sends the reassign request; any other code
                // does nothing here.
                if (which == 3) {
                    OrderCardClient orderCardClient = new OrderCardClient();
                    orderCardClient.reassignOrder(order_id, service_id, new ResponseListener<NSeriesOrderCancelResponse>() {
                        @Override
                        public void onError(String requestTag, NBaseResponse response) {
                            ToastUtils.showInfo(response.getErrmsg());
                        }

                        @Override
                        public void onSuccess(String requestTag, NSeriesOrderCancelResponse response) {
                            // This path always passes restartListen as true; other callers of
                            // notifyCancelResult choose the value themselves.
                            notifyCancelResult(response, order_id, source, true);
                        }
                    });
                }
            }
        }).show();
    }

    public static void notifyCancelResult(NSeriesOrderCancelResponse response, String order_id, String source, boolean restartListen) {
        // A null reply is dropped without notifying OrderCancelManager.
        if (response == null) {
            return;
        }

        // cancelled is always true, forbidden is true only when the reply's flag equals 1,
        // cancelType is fixed at -1, and next_state is converted to its string form.
        DriverCancelInfo info = new DriverCancelInfo();
        info.travelId = response.travel_id;
        info.orderId = order_id;
        info.cancelled = true;
        info.nextState = String.valueOf(response.next_state);
        info.forbidden = (response.forbidden == 1);
        info.cancelType = -1;

        OrderCancelManager.getInstance().handleDriverCancelOrder(info, source, restartListen);
    }

    public void openHybridPage(Context context, String orderId, String htmlUrl) {
        if (TextUtil.isBlank(htmlUrl) || TextUtil.isBlank(orderId)) {
            return;
        }

        // Both the URL and the order id must be non-blank. The id is passed as the query string
        // orderId=<id>, with an empty string as the third argument.
        HybridRouterProxy.getInstance().openWebViewWithParams(context, htmlUrl, "", "orderId=" + orderId);
    }

    public void openWebPage(Context context, String url) {
        // Only a null context is rejected; the URL is passed on without checks, together with the
        // false flag.
        if (context == null) {
            return;
        }
        WebUtils.openWebView(context, url, false);
    }
}
