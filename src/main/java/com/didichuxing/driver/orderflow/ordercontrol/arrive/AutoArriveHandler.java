/*
 * Watches parsed arrival pushes for the entry that matches the order OrderManager currently holds,
 * and fires the callback once when that entry is marked arrived. OrderPushHandler calls
 * handleOrderList only when its toggle branch is not taken.
 */
package com.didichuxing.driver.orderflow.ordercontrol.arrive;

import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didichuxing.driver.orderflow.ordercontrol.model.ArriveOrderItem;

import java.util.List;

public class AutoArriveHandler extends OrderPushHandler {

    public interface ArriveCallback {
        void onArrive();
    }

    /**
     * Set on the first arrived notification and never cleared in this class, so one handler
     * instance calls onArrive at most once.
     */
    private boolean arrivedNotified; //防止反复回调

    private ArriveCallback callback;

    public AutoArriveHandler(int msgType, ArriveCallback callback) {
        super(msgType);
        this.callback = callback;
    }

    @Override
    public void handleOrderList(List<ArriveOrderItem> driverAutoArriveOrderList) {
        ArriveOrderItem current = null;
        NOrderInfo info = OrderManager.getInstance().getCurrentOrder();


        // Null items are skipped, and with no current order nothing matches. Only the first item
        // whose orderId equals the current order id is used.
        for (ArriveOrderItem item : driverAutoArriveOrderList) {
            if (item != null && info != null && item.orderId.equals(info.mOrderId)) {
                current = item;
                break;
            }
        }

        if (current == null) {
            return;
        }
        
        // A later push with arrived false does not clear the flag, so repeated arrivals stay
        // silent.
        if (current.arrived && !arrivedNotified) {
            arrivedNotified = true;
            
            if (callback != null) {
                callback.onArrive();
            }
        }
    }


}
