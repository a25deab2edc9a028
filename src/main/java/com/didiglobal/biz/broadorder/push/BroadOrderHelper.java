/*
 * Keeps one app-wide helper that links a pushed broadcast order to the driver's running order and
 * reacts when a pending grab ends. recordSerialOrder fills a one-entry map from the pushed order's
 * id to the running order id, and getSerialOrder reads it back by that same id. onPushFailed and
 * onStriveResult both compare an order id taken from a server response with the pending order id
 * held by BroadOrderConfig. On a match they clear the pending id, reset the status filter, toast
 * and speak a message, and post an UpdateBargainWaitBarAction; otherwise they report an "_err"
 * event. Both then always report a summary event.
 */
package com.didiglobal.biz.broadorder.push;

import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.model.OrderStrived;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.helper.SecurityReporter;
import com.didichuxing.driver.orderflow.common.finish.StatusFilter;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.biz.broadorder.notice.TtsChanceConfig;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.analysis.monitor.ExtraParams2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.toast.ToastUtils;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.driver.bargain.UpdateBargainWaitBarAction;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.HashMap;

public class BroadOrderHelper {

    private static final BroadOrderHelper INSTANCE = new BroadOrderHelper();

    public static BroadOrderHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Maps a pushed order's mOid to the running order id, which may be null. Each
     * recordSerialOrder call clears it first, so it holds at most one entry.
     */
    private HashMap<String, String> mSerialOrderMap = new HashMap<>();

    public void recordSerialOrder(BroadOrder order) {
        // Clearing first means a null order, a disabled toggle or a non-serial order leaves the
        // map empty, so getSerialOrder then returns null for any id.
        mSerialOrderMap.clear();
        ApolloExperiment exp = ApolloSdk.getToggle("global_driver_serial_order_bug_fix");
        if (order != null && exp.isAllowed()) {
            // With only_cash_order on, a running order whose mIsOfflinePay is not 1 is dropped:
            // for mIsOfflinePay 0 the stored value becomes null. When no order info is found, the
            // id is kept as returned.
            boolean onlyCashOrder = exp.getExperiment().getParam("only_cash_order", false);
            String oid = OrderManager.getInstance().getRunningOrderId();
            NOrderInfo orderInfo = OrderManager.getInstance().getOrder(oid);
            if (onlyCashOrder && orderInfo != null && orderInfo.mIsOfflinePay != 1) {
                oid = null;
            }
            // Only serial (mSerialOrder 1), non-carpool (mIsCarpoll 0) orders get an entry. Its
            // value may be null, which getSerialOrder cannot tell apart from a missing key.
            if (order.mSerialOrder == 1 && order.mIsCarpoll == 0) {
                mSerialOrderMap.put(order.mOid, oid);
            }
        }
    }

    /**
     * Non-null only when estimateId equals the mOid kept by the latest recordSerialOrder call.
     */
    public String getSerialOrder(String estimateId) {
        return mSerialOrderMap.get(estimateId);
    }

    /**
     * Starts the activity behind the settings intent with scene 2 and the given order id, using
     * the application object as context.
     */
    public void launchOrderPage(String orderId) {
        Intent intent = ActivityHelper.getInstance().getSettingsIntent(DriverApplication.getInstance())
                .putExtra("params_scene", 2)
                .putExtra("params_oid", orderId);

        //非 Activity 上下文启动，需要设置flag为FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DriverApplication.getInstance().startActivity(intent);
    }

    public void onPushFailed(NBaseResponse response) {
        String estimateId = null;
        // The id comes from mOrderId for OrderCancelled and OrderStrived, or from getOrderID for
        // StriveOrderResult; any other type leaves it null, which never equals a non-empty pending
        // id.
        if (response instanceof OrderCancelled) {
            estimateId = ((OrderCancelled) response).mOrderId;
        }
        if (response instanceof OrderStrived) {
            estimateId = ((OrderStrived) response).mOrderId;
        } else if (response instanceof StriveOrderResult) {
            estimateId = ((StriveOrderResult) response).getOrderID();
        }
        String currentOrder = BroadOrderConfig.getInstance().getPendingOrderId();
        // A match means the failure concerns the order the driver is waiting on. Setting the
        // pending id to "" ends that wait, so a second response for the same id takes the else
        // branch.
        if (!TextUtils.isEmpty(currentOrder) && currentOrder.equals(estimateId)) {
            BroadOrderConfig.getInstance().setPendingOrderId("");
            StatusFilter.Companion.getInstance().setFilterState(
                    false, -4);
            String errMsg = TextUtil.getString(R.string.GDriver_Flexserialorder__eJgw);
            ToastUtils.showShortToastImmediate(errMsg);
            TtsManager.speak(errMsg);
            new UpdateBargainWaitBarAction(false, currentOrder).post2();
        } else {
            // Covers no pending order, or a pending order with a different id; both ids go into
            // the report.
            AnalysisReporter2.getInstance().report(false, true, null, "fail_push_err", new ExtraParams2(estimateId, currentOrder));
        }
        // Reported on every call, matched or not.
        AnalysisReporter2.getInstance().report(true, true, null, "fail_push", new ExtraParams2(estimateId, currentOrder));
    }

    public void onStriveResult(StriveOrderResult striveOrderResult) {
        if (striveOrderResult == null) {
            return;
        }
        // Only SUCCESS counts as success. A failed code for the pending order also takes the else
        // branch and leaves the pending id set.
        boolean success = striveOrderResult.getStriveOrderResultCode() == StriveOrderResult.StriveOrderResultCode.SUCCESS;
        String estimateId = striveOrderResult.getOrderID();
        String currentOrderId = BroadOrderConfig.getInstance().getPendingOrderId();
        if (success && !TextUtils.isEmpty(currentOrderId) && currentOrderId.equals(estimateId)) {
            // The pending id is cleared only after the dispatcher has dropped the order and the
            // toast and speech have started.
            BroadOrderConfig.getInstance().markStriveOrderSuccess();
            SecurityReporter.reportSecurity("event_grab_order", estimateId);
            TtsChanceConfig.INSTANCE.applyEdits();
            OrderDispatcher.getInstance().removeOrderById(estimateId);
            ToastUtils.showMidToastImmediate(
                    TextUtil.getStringFrom(DriverApplication.getInstance().getApplication(), R.string.jiedan_success));
            TtsManager.speak(TextUtil.getStringFrom(DriverApplication.getInstance().getApplicationContext(), R.string.tts_serial_ride_start));
            BroadOrderConfig.getInstance().setPendingOrderId("");
            new UpdateBargainWaitBarAction(false, currentOrderId).post2();
            StatusFilter.Companion.getInstance().setFilterState(false, -5);
        } else {
            AnalysisReporter2.getInstance().report(false, true, null, "success_push_err", new ExtraParams2(estimateId, currentOrderId, String.valueOf(success)));
        }
        // Reported on every non-null result, with success as "true" or "false".
        AnalysisReporter2.getInstance().report(true, true, null, "success_push", new ExtraParams2(estimateId, currentOrderId, String.valueOf(success)));
    }


}
