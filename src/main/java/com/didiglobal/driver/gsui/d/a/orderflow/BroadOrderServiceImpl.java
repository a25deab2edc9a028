/*
 * Handles an incoming broadcast order and later its result. On create, a bundle accepted by the
 * serial order manager is handed to it. Otherwise the bundle becomes an intent for the order page.
 * That page opens directly when the app counts as foreground. In the background it goes through a
 * notification, and it also opens directly when the notification gets a nonzero delay. On save
 * instance state, the cached result model becomes a result code for reporting and logging, and a
 * result event is posted. A failure while opening the page is reported with the bundle's order
 * fields and the stack trace.
 */
package com.didiglobal.driver.gsui.d.a.orderflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.app.SceneInfo;
import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.model.OrderStrived;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.AppLifecycleService;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.mas.sdk.quality.report.backend.AppStateMonitor;
import com.didiglobal.biz.broadorder.event.result.BroadOrderResultEvent;
import com.didiglobal.biz.broadorder.notice.BroadOrderNotifier;
import com.didiglobal.biz.broadorder.view.order.SerialOrderManager;
import com.didiglobal.driver.core.support.manager.FcmPushManager;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didichuxing.foundation.services.annotation.AutoRegister;

import org.greenrobot.eventbus.EventBus;

/**
 * Each callback's bundle carries broadcast order fields such as report_oid and report_push_token,
 * read with N/A or 0 as defaults when missing.
 */
@AutoRegister
public class BroadOrderServiceImpl implements AppLifecycleService {

    @Override
    public void onCreate(Bundle bundle) {
        // When the serial order manager accepts the bundle, the serial flow takes over and no
        // intent is built and no foreground check runs.
        if (SerialOrderManager.Companion.getInstance().addSerialOrder(bundle)) {
            SerialOrderManager.Companion.getInstance().startSerialOrder(bundle);
            return;
        }
        Context context = DriverApplication.getInstance();
        // Building the intent also writes scene and channel entries into this same bundle.
        Intent intent = createBroadOrderIntent(bundle);

        // The push activation report fires only when the push manager's retry count is exactly 2
        // or 3 and the manager is initialized; any other count skips it.
        if ((FcmPushManager.getInstance().getRetryCount() == 2 || FcmPushManager.getInstance().getRetryCount() == 3)
                && FcmPushManager.getInstance().isInitialized()) {
            String broadOrderOid = bundle.getString("report_oid", "N/A");
            Log.d("OrderFlowService", "broad_oid : " + broadOrderOid + ", trace id : " + FcmPushManager.getInstance().getToken());
            OmegaEventReporter.reportFcmBackgroundActivateOrder(FcmPushManager.getInstance().getToken(), broadOrderOid);
        }

        try {
            // Two foreground sources are compared. When they disagree, the mismatch is logged and
            // tracked, and the monitor's value replaces the utility's only if the remote toggle
            // exists and allows it.
            boolean isForeground = AppInfoUtil.isAppForeground(DriverApplication.getInstance());
            boolean masIsForeground = AppStateMonitor.getInstance().isInForeground();
            if (masIsForeground != isForeground) {
                String errorLog = "OrderFlowServiceProviderImpl foreground state error: " + isForeground + "|" + masIsForeground + ", " + DriverApplication.getInstance().foregroundCount;
                DriverLogger.getInstance().logAndTrack(errorLog);
                OmegaSDKAdapter.trackEvent("ibt_global_driver_foreground_state_error_sw");
                ApolloExperiment experiment = ApolloSdk.getToggle("global_driver_use_mas_foreground_state");
                if (experiment != null && experiment.allow()) {
                    isForeground = masIsForeground;
                }
            }
            // In the background the page still opens right away when the notification got a
            // nonzero delay, which happens on Android 9 or lower or with overlay permission; with
            // delay 0 only the notification is shown.
            if (isForeground) {
                DriverLogger.getInstance().logFile("OrderFlowServiceProviderImpl goBroadOrder startActivity");
                context.startActivity(intent);
            } else {
                long delay = showFullScreenNotification(intent);
                if (delay != 0) {
                    DriverLogger.getInstance().logFile("OrderFlowServiceProviderImpl goBroadOrder startActivity");
                    context.startActivity(intent);
                }
            }
        } catch (Throwable th) {
            // The catch covers any Throwable from the foreground checks or startActivity, and the
            // reporting call is guarded so an exception while building the report is only logged.
            try {
                reportBroadOrderError(bundle, th);
            } catch (Exception e) {
                DriverLogger.getInstance().logException(e);
            }
        }

    }

    /**
     * Fills the given bundle in place and copies it into an intent limited to this app's package.
     */
    private Intent createBroadOrderIntent(Bundle bundle) {
        Intent intent = new Intent("didi.intent.action.newbroad.order");
        bundle.putSerializable("SCENE_INFO", SceneInfo.Scene.BROAD_ORDER);
        try {
            Activity activity = ActivityHelper.getInstance().getCurrentActivity();
            // A null current activity stores a null channel, and an exception leaves the channel
            // unset; neither case stops the intent from being built.
            bundle.putString("params_broad_order_show_channel",
                    activity != null ? activity.getClass().getSimpleName() : null);
        } catch (Exception e) {
        }
        // NEW_TASK is needed because onCreate starts the activity from the application context.
        // params_new_order is added before the bundle extras, so a same-named key in the bundle
        // would override it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .setPackage(DriverApplication.getInstance().getPackageName())
                .putExtra("params_new_order", true)
                .putExtras(bundle);
        return intent;
    }

    /**
     * Marks the intent as coming from the background and then schedules the notification; onCreate
     * uses the returned delay to decide whether to also start the activity.
     */
    private long showFullScreenNotification(Intent intent) {
        long delay = 0;
        intent.putExtra("broad_order_from_background", true);
        DriverLogger.getInstance().logAndTrack("OrderFlowServiceProviderImpl goBroadOrder show full-screen notification");
        // App在后台，判断是否需要全屏
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || FloatingManager.hasOverlayPermission()) {
            delay = 1500;
        }
        BroadOrderNotifier.getInstance().startBroadOrderNotification(delay, intent);
        return delay;
    }

    /**
     * Serves as the result step for a broadcast order, using the order id and push token from the
     * bundle for reports and logs.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        //处理抢单结果通知和订单页
        String orderId = bundle.getString("report_oid", "N/A");
        String pushToken = bundle.getString("report_push_token", "N/A");
        // The notification is cancelled only while the app is in the background, and the result
        // code is reported only when that cancellation returns true.
        if (!AppInfoUtil.isAppForeground(DriverApplication.getInstance())) {
            if (BroadOrderNotifier.getInstance().cancelBroadOrderNotification()) {
                OmegaEventReporter.reportNotificationOrderReceiveResult(orderId, pushToken, getBroadOrderResultCode());
            }
        }
        // Without a cached result model, no event is posted and only a missing-data message is
        // logged.
        if (BroadOrderCache.getBaseOrderModel() != null) {
            EventBus.getDefault().post(new BroadOrderResultEvent());
            logBroadOrderResult(orderId, pushToken);
        } else {
            String msg = "OrderFlowServiceProviderImpl handleBroadOrderResult order_id:" + orderId + " push_token:" + pushToken + " local broad result data is null";
            DriverLogger.getInstance().logAndTrack(msg);
        }


        // Uses the same push report condition as onCreate: a retry count of 2 or 3 with the
        // manager initialized.
        if ((FcmPushManager.getInstance().getRetryCount() == 2 || FcmPushManager.getInstance().getRetryCount() == 3)
                && FcmPushManager.getInstance().isInitialized()) {
            String broadOrderOid = bundle.getString("report_oid", "N/A");
            Log.d("OrderFlowService", "broad_oid : " + broadOrderOid + ", trace id : " + FcmPushManager.getInstance().getToken());
            OmegaEventReporter.reportFcmBackgroundActivateOrder(FcmPushManager.getInstance().getToken(), broadOrderOid);
        }
    }

    /**
     * Maps the cached model to a code: OrderCancelled gives 3 and OrderStrived gives 2. A
     * StriveOrderResult gives 1 for SUCCESS, 3 for ORDER_CANCEL and 2 for STRIVED_ORDER, LATE_MISS
     * or OTHER. A null model, any other type or any other result code gives -1.
     */
    private int getBroadOrderResultCode() {
        Object broadOrderModel = BroadOrderCache.getBaseOrderModel();
        if (broadOrderModel != null) {
            if (broadOrderModel instanceof OrderCancelled) {
                return 3;
            }
            if (broadOrderModel instanceof OrderStrived) {
                return 2;
            }
            if (broadOrderModel instanceof StriveOrderResult) {
                StriveOrderResult orderResult = (StriveOrderResult) broadOrderModel;
                StriveOrderResult.StriveOrderResultCode result = orderResult.getStriveOrderResultCode();
                if (result == StriveOrderResult.StriveOrderResultCode.SUCCESS) {
                    return 1;
                } else if (result == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL) {
                    return 3;
                } else if (result == StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER
                        || result == StriveOrderResult.StriveOrderResultCode.LATE_MISS
                        || result == StriveOrderResult.StriveOrderResultCode.OTHER) {
                    return 2;
                }
            }
        }
        return -1;
    }

    /**
     * Builds the log text from the result code, so -1 leaves the suffix empty. Example: a
     * StriveOrderResult with LATE_MISS gives code 2, the text "original order is strived", then "
     * result:" plus the object's toString.
     */
    private void logBroadOrderResult(String orderId, String pushToken) {
        String errorMsg = "";
        int resultCode = getBroadOrderResultCode();
        if (resultCode == 1) {
            errorMsg = "original order is strived success";
        } else if (resultCode == 2) {
            errorMsg = "original order is strived";
        } else if (resultCode == 3) {
            errorMsg = "original order is cancelled";
        }
        // The model is read from the cache again here, separately from the read inside
        // getBroadOrderResultCode.
        Object broadOrderModel = BroadOrderCache.getBaseOrderModel();
        if (broadOrderModel != null && broadOrderModel instanceof StriveOrderResult) {
            StriveOrderResult orderResult = (StriveOrderResult) broadOrderModel;
            if (orderResult.getStriveOrderResultCode() == StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER
                    || orderResult.getStriveOrderResultCode() == StriveOrderResult.StriveOrderResultCode.LATE_MISS
                    || orderResult.getStriveOrderResultCode() == StriveOrderResult.StriveOrderResultCode.OTHER) {
                errorMsg += " result:" + orderResult.toString();
            }
        }
        String msg = "OrderFlowServiceProviderImpl handleBroadOrderResult order_id:" + orderId + " push_token:" + pushToken + " " + errorMsg;
        DriverLogger.getInstance().logAndTrack(msg);
    }

    /**
     * Sends the order id, push token and report_order_coming_or_result value (defaults N/A, N/A
     * and 0), together with the stack trace text, to both the failure report and the client log.
     */
    private void reportBroadOrderError(Bundle bundle, Throwable th) {
        String orderId = bundle.getString("report_oid", "N/A");
        String pushToken = bundle.getString("report_push_token", "N/A");
        int orderComingOrStartBroadcast = bundle.getInt("report_order_coming_or_result", 0);
        String errMessage = null;
        if (th != null) {
            StringBuilder errMsgBuilder = new StringBuilder();
            // The text starts with the throwable's class name and localized message, followed by
            // one tab-indented "at:" line per stack frame in the form Class.method(File:line).
            errMsgBuilder.append(th.getClass().getName()).append(": ").append(th.getLocalizedMessage()).append('\n');
            StackTraceElement[] stackTrace = th.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                for (StackTraceElement element : stackTrace) {
                    errMsgBuilder.append("\tat: ")
                            .append(element.getClassName()).append('.')
                            .append(element.getMethodName()).append('(').append(element.getFileName()).append(':')
                            .append(element.getLineNumber())
                            .append(')').append('\n');
                }
            }
            errMessage = errMsgBuilder.toString();
        }

        OmegaEventReporter.reportDriverStartBroadcastFailed(orderId, pushToken, orderComingOrStartBroadcast, errMessage);
        // When th is null, errMessage stays null and string concatenation writes it as the word
        // null.
        String clientMsg = orderId + " " + pushToken + " " + orderComingOrStartBroadcast + " " + errMessage;
        DriverLogger.getInstance().logAndTrack(clientMsg);
    }

    /**
     * No cleanup is done on destroy.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isInForeground() {
        return FloatingManager.hasOverlayPermission();
    }
}
