/*
 * Priority-2 strategy that asks the server for the type 3 rich notification once the serving order
 * comes within the configured arrival-reminder distance. It mirrors the cash-payment strategy but
 * uses its own notifyApi flag in ServingPreference, so the two fire independently.
 */
package com.didi.gsui.orderflow.common.strategy;

import com.didi.apollo.switches.ApolloConfig;
import com.didi.gsui.orderflow.common.biz.RichNotifyRequest;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.preference.ServingPreference;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public class RichNotifyStrategy implements NotifyStrategy {

    private final int maxCount = ApolloConfig.getInstance().getArriveDestinationRemindDistance();

    private NOrderInfo orderInfo;

    @Override
    public boolean shouldTrigger(int distance) {
        if (distance <= maxCount && distance > 0) {
            try {
                orderInfo = OrderServingClient.getCurrentServingOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return orderInfo != null && orderInfo.getDisplayStatus() == 4 && !ServingPreference.getInstance().isNotifyApi();
        }
        return false;
    }

    @Override
    public void execute() {
        try {
            // The flag is set before the request so that later dispatches skip this strategy while
            // the call is in flight. onError clears it so a later dispatch within range can retry.
            ServingPreference.getInstance().setNotifyApi(true);
            new RichNotifyRequest().sendNotification(orderInfo.mOrderId, 3, new ResponseListener<NBaseResponse>() {
                @Override
                public void onSuccess(String id, NBaseResponse o) {

                }

                @Override
                public void onError(String id, NBaseResponse p1) {
                    ServingPreference.getInstance().setNotifyApi(false);
                    DriverLogger.getInstance().logFile("pushtest", "dRichNotify api fail set flag false");
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void release() {
        // Called by the registry's clear; clearing the flag lets this notification be sent again.
        ServingPreference.getInstance().setNotifyApi(false);
    }

    @Override
    public int getPriority() {
        return 2;
    }
}
