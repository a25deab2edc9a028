/*
 * Priority-1 strategy that asks the server to send a cash-payment reminder (notify type 4) for the
 * serving order. The ServingPreference flag hasCashPayNotify marks that the request was made,
 * which stops repeats until release clears it.
 */
package com.didi.gsui.orderflow.common.strategy;

import com.didi.apollo.switches.ApolloConfig;
import com.didi.gsui.orderflow.common.biz.CashPayNoticeTTSResponse;
import com.didi.gsui.orderflow.common.biz.RichNotifyRequest;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.preference.ServingPreference;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

public class CashPayNoticeStrategy implements NotifyStrategy {

    /**
     * Read once when the strategy is created, so later config changes need a new instance.
     */
    private final int maxCount = ApolloConfig.getInstance().getCashPayRemindDistance();

    private NOrderInfo orderInfo;

    @Override
    public boolean shouldTrigger(int distance) {
        // Triggers only for distances from 1 to maxCount, on an order whose display status is 4
        // and whose flag is still clear. The order is kept in a field for execute, which must only
        // follow a true result. If the lookup throws, the earlier order stays in the field.
        if (distance <= maxCount && distance > 0) {
            try {
                orderInfo = OrderServingClient.getCurrentServingOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return orderInfo != null && orderInfo.getDisplayStatus() == 4 && !ServingPreference.getInstance().hasCashPayNotify();
        }
        return false;
    }

    @Override
    public void execute() {
        try {
            ServingPreference.getInstance().setHasCashPayNotify(true);
            new RichNotifyRequest().sendNotification(orderInfo.mOrderId, 4, new ResponseListener<CashPayNoticeTTSResponse>() {
                @Override
                public void onSuccess(String id, CashPayNoticeTTSResponse o) {

                }

                @Override
                public void onError(String id, NBaseResponse p1) {
                    ServingPreference.getInstance().setHasCashPayNotify(false);
                    DriverLogger.getInstance().logFile("pushtest", "dRichNotify api fail set flag false");
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void release() {
        ServingPreference.getInstance().setHasCashPayNotify(false);
    }

    @Override
    public int getPriority() {
        return 1;
    }


}
