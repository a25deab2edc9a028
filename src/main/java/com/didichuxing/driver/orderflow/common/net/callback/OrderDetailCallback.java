/*
 * Handles order-detail responses. A network error is retried automatically up to maxRetries times,
 * and each retry sends a new request after a delay with this same instance as listener. Once
 * retries run out, the loading indicator is dismissed and a toast or failure dialog is shown. A
 * response with errno 0 stores the travel list and current order in OrderSyncManager, reports the
 * list, then calls onDetailReceived. A nonzero errno either offers a retry dialog capped by
 * maxDialogRetries or shows the message, and the counters are never reset.
 */
package com.didichuxing.driver.orderflow.common.net.callback;

import android.view.View;

import com.didi.sdk.util.ResourceUtil;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

public abstract class OrderDetailCallback<T> implements ResponseListener<OrderDetailResponse> {

    /**
     * With the default -1 the first error already fails 1 <= -1, so nothing is retried; with 2,
     * the first two errors are retried and the third reaches handleError.
     */
    private int maxRetries = -1;	// 最大重试次数
    private int retryCount = 0;		// 重试计数器
    private boolean retryOnFailure = false;		//失败后是否需要重试
    /**
     * Only consulted when retryOnFailure is true, which only the four-argument constructor can
     * set.
     */
    private int maxDialogRetries = 3;	//失败后弹窗重试最大次数
    private int dialogRetryCount = 0;	//失败后弹窗重试次数
    private String orderId;
    private boolean showToastOnError;

    public OrderDetailCallback(String orderId) {
        this.orderId = orderId;
    }

    public OrderDetailCallback(String orderId, int maxRetries) {
        this.orderId = orderId;
        this.maxRetries = maxRetries;
    }

    public OrderDetailCallback(String orderId, boolean showToastOnError) {
        this.orderId = orderId;
        this.showToastOnError = showToastOnError;
    }

    public OrderDetailCallback(String orderId, boolean retryOnFailure ,int maxDialogRetries) {
        this.orderId = orderId;
        this.retryOnFailure = retryOnFailure;
        this.maxDialogRetries = maxDialogRetries;
    }

    @Override
    public void onError(String msg, NBaseResponse response) {
        // Incremented before the check, so it counts the current failure.
        retryCount++;
        if (retryCount <= maxRetries) {
            // The delay is AppInfoUtil.getDelaySeconds(6, 3) seconds converted to milliseconds. For
            // example, 3 gives 3000 ms.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reusing this instance keeps retryCount, so the next failure is checked
                    // against the same limit.
                    OrderNetClient client = new OrderNetClient();
                    client.getOrderDetail(orderId, OrderDetailCallback.this);
                }
            }, AppInfoUtil.getDelaySeconds(6, 3) * 1000L);

        } else {
            // A null response passes an empty message, which showErrorToast replaces with the
            // generic network-error string.
            handleError(response == null ? "" : response.getErrmsg());
        }
        // 行程状态同步，失败的打点
        AnalyticsEvents.trackGetOrderDetailFail(orderId, response == null ? -2 : response.getErrno());
        // This event and the one before it are recorded on every error, including those that
        // schedule a retry.
        AnalyticsEvents.trackStriveOrderFail(4);
    }

    private void handleError(String errorMsg) {
        LoadingManager.getInstance().dismiss();
        if (showToastOnError) {
            showErrorToast(errorMsg);
        } else {
            showFailDialog();
        }
    }

    private void showErrorToast(final String errorMsg) {
        ToastUtils.showInfoLong(TextUtil.isBlank(errorMsg) ? ResourceUtil.getString(DriverApplication.getInstance().getApplication(), R.string.driver_sdk_network_error) : errorMsg);
    }

    private void showFailDialog() {
        // Without a current activity no dialog is shown and nothing else reports the failure.
        if (null == ActivityHelper.getInstance().getCurrentActivity()) {
            return;
        }
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(ActivityHelper.getInstance().getCurrentActivity());
        builder.setMessage(ResourceUtil.getString(DriverApplication.getInstance().getApplication(), R.string.driver_sdk_ordertail_fail_tips)).
                setPositiveText(ResourceUtil.getString(DriverApplication.getInstance().getApplication(), R.string.driver_sdk_i_know)).setPositiveClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                })
                .setCancelable2(false).show();

    }

    @Override
    public void onSuccess(String s, OrderDetailResponse orderDetailResponse) {
        // Dismissed before any branch, so every outcome starts with the loading indicator gone.
        LoadingManager.getInstance().dismiss();
        if (orderDetailResponse != null && orderDetailResponse.getErrno() == 0) {
            // 行程状态
            if (CollectionUtils.isNotEmpty(orderDetailResponse.mTravelList)) {
                // 订单列表
                OrderSyncManager.getInstance().saveOrders(orderDetailResponse.mTravelList);
                // 上报给主界面展示
                ServingOrderTracker.getInstance().reportUpdateOrderList(17, orderDetailResponse.mTravelList);
            }

            if (null != orderDetailResponse.mCurOrder) {
                OrderSyncManager.getInstance().updateOrder(orderDetailResponse.mCurOrder);
            }

            // Runs after the stores are updated, so the subclass sees the new travel list and
            // current order.
            onDetailReceived(orderDetailResponse);
        } else if (retryOnFailure){
            // With the default 3, up to three retry dialogs can appear; on the fourth business
            // failure the failure dialog is shown and the failing response goes to the hook.
            if (dialogRetryCount < maxDialogRetries) {
                // If showRetryDialog finds no usable activity it returns without calling
                // onDetailReceived and without counting an attempt.
                showRetryDialog(orderDetailResponse);
            } else {
                showFailDialog();
                onDetailReceived(orderDetailResponse);
            }
        } else {
            ToastUtils.showInfo(null == orderDetailResponse ? "" : orderDetailResponse.getErrmsg());
            AnalyticsEvents.trackGetOrderDetailFail(orderId, orderDetailResponse == null ? -2 : orderDetailResponse.getErrno());
            // The hook receives the failing response, possibly null, so implementations must check
            // it before reading data.
            onDetailReceived(orderDetailResponse);
        }
    }

    private void showRetryDialog(final OrderDetailResponse response) {
        if (DriverApplication.getInstance().getCurrentActivity() == null) {
            DriverLogger.getInstance().logAndTrack("DriverApplication.getInstance().getActivity() == null");
            return;
        }
        if (DriverApplication.getInstance().getCurrentActivity().isFinishing()) {
            DriverLogger.getInstance().logAndTrack("Activity:" + DriverApplication.getInstance().getCurrentActivity().getClass().getName() + " is finishing");
            return;
        }
        // Counted only once the activity checks pass, so skipped dialogs do not use up
        // maxDialogRetries.
        dialogRetryCount++;
        DialogDriver.Builder builder = new DialogDriver.Builder(DriverApplication.getInstance().getCurrentActivity());
        builder.setTitle(TextUtil.getString(R.string.GDriver_title_Network_exception_YyRp));
        builder.setContent(TextUtil.getString(R.string.driver_sdk_ordertail_fail_tips));
        builder.setLeftButtonText(TextUtil.getString(R.string.driver_sdk_dialog_retry));
        builder.setRightButtonText(TextUtil.getString(R.string.driver_sdk_cancel));

        builder.setListener(new DialogDriver.ButtonListener() {
            @Override
            public void onFirstButtonClick(DialogView dialogView, View v) {
                if (dialogView.isShowing()) {
                    dialogView.dismissIfShowing();
                }
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        // This indicator is dismissed by onSuccess, or by handleError once
                        // automatic retries run out.
                        LoadingManager.getInstance().showWithResId(DriverApplication.getInstance().getCurrentActivity(), false, 0);
                        OrderNetClient client = new OrderNetClient();
                        client.getOrderDetail(OrderDetailCallback.this.orderId, OrderDetailCallback.this);
                    }
                });
            }

            @Override
            public void onSecondButtonClick(DialogView dialogView, View v) {
                if (dialogView != null) {
                    dialogView.dismissIfShowing();
                }
                onDetailReceived(response);
            }
        });

        DialogDriver dialogInfo = builder.build();

        dialogInfo.show(false);
    }


    /**
     * No-op by default; subclasses override it, and on failure paths the response may carry a
     * nonzero errno or be null.
     */
    public void onDetailReceived(OrderDetailResponse orderDetailResponse){

    }

}
