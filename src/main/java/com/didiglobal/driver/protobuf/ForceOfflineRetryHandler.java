/*
 * Shows a notice for push type 160, retrying on a delay while the driver is not in a state to
 * receive it. The retry budget comes from the experiment global_driver_force_offline_retry, with
 * defaults of 3 retries and a delay of 500. dispatchWithRetry checks the gating conditions and
 * either shows the notice or reschedules itself through scheduleRetry, which bumps the attempt
 * counter. The payload is parsed as a PromptInfo only once the conditions pass.
 */
package com.didiglobal.driver.protobuf;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.driver.broadorder.orderpage.pojo.PromptInfo;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.biz.broadorder.notice.BroadOrderNoticeHelper;
import com.didiglobal.driver.core.support.protobuf.PushHandler;
import com.didiglobal.driver.core.support.util.NotificationHelper;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.SettingsProxy;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

@AutoRegister
public class ForceOfflineRetryHandler implements PushHandler {

    @Override
    public void handle(String data) {
        if (data != null) {
            fetchRetryConfigAndDispatch(data);
        }
    }

    private void fetchRetryConfigAndDispatch(final String data) {
        int maxCount = 3;
        int delay = 500;

        ApolloExperiment experiment = ApolloSdk.getExperiment("global_driver_force_offline_retry");
        // If the experiment is off or has no params, the defaults of 3 and 500 stay in place.
        if (experiment.isEnabled()) {
            ApolloParams params = experiment.getParams();
            if (params != null) {
                maxCount = params.getValue("count", 3);
                delay = params.getValue("delay", 500);
            }
        }

        dispatchWithRetry(data, 0, maxCount, delay);
    }

    /**
     * The gate needs the switch on, no blocking active order and a blank serial order id. A failed
     * gate with currentCount below maxCount tries again after delay. With maxCount 3 this runs at
     * counts 0, 1, 2 and 3, so up to four attempts, and the push is dropped if the last one fails.
     */
    private void dispatchWithRetry(final String data, final int currentCount,
                                   final int maxCount, final int delay) {
        if (SwitchController.getInstance().isEnabled() && hasNoBlockingOrder()
                && TextUtil.isBlank(BroadOrderConfig.getInstance().getSerialOrderId())) {
            SettingsProxy.getInstance().hasFlag(0);
            try {
                PromptInfo entity = new Gson().fromJson(data, PromptInfo.class);
                // In the foreground the notice UI is shown. In the background only a system
                // notification is sent, and only when content is not blank.
                if (AppInfoUtil.isAppForeground(DriverApplication.getInstance().getApplication())) {
                    BroadOrderNoticeHelper.showBroadOrderNotice(entity);
                } else if (!TextUtil.isBlank(entity.content)) {
                    NotificationHelper.getInstance().sendNotification(entity.content);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else if (currentCount < maxCount) {
            ThreadUtil.postDelayed(() -> scheduleRetry(data, currentCount, maxCount, delay), delay);
        }
    }

    private void scheduleRetry(String data, int currentCount, int maxCount, int delay) {
        dispatchWithRetry(data, currentCount + 1, maxCount, delay);
    }

    /**
     * True when there is no current order, or when every order in the map is inactive, even if a
     * current order is set.
     */
    private boolean hasNoBlockingOrder() {
        return OrderManager.getInstance().getCurrentOrder() == null || allOrdersInactive();
    }

    private boolean allOrdersInactive() {
        ConcurrentHashMap<String, NOrderInfo> orderMap = OrderManager.getInstance().getOrderMap();
        // A null or empty map counts as all inactive, and null entries are skipped.
        if (orderMap != null && orderMap.size() > 0) {
            for (NOrderInfo orderInfo : orderMap.values()) {
                if (orderInfo != null && orderInfo.isActive()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getType() {
        return 160;
    }
}
