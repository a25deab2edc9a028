/*
 * Carpool variant of FinishOrderUtil for orders that share one travel id. reportStopCharge loads
 * the order into the inherited orderInfo, sends the finish broadcast and clears every order of
 * that travel. After a successful finish, onFinishSuccess marks the order finished, broadcasts
 * unless the order is paid offline, and then calls gotoOrderDetail. gotoOrderDetail checks what
 * remains of the travel: with no orders left it ends the trip, otherwise it forwards the response
 * so the next order can be handled.
 */
package com.didichuxing.driver.orderflow.common.finish;

import android.os.Bundle;

import com.didichuxing.driver.orderflow.IOrderServingCallbacks;
import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;

import java.util.List;

public class FinishOrderCarPoolUtil extends FinishOrderUtil {

    @Override
    public void finishOrder(String oid, IOrderServingCallbacks.ITripEndCallback callback, Bundle data) {
        super.finishOrder(oid, callback, data);
    }

    public void reportStopCharge(String oid) {
        orderInfo = OrderManager.getInstance().getOrder(oid);
        if (orderInfo == null) {
            // An unknown oid leaves orderInfo null and does nothing else.
            return;
        }
        sendFinishBroadcast();

        List<NOrderInfo> orderList = OrderManager.getInstance().getOrdersByTravelId(orderInfo.mTravelId);
        DriverLogger.getInstance().logFile("FinishOrderCarPoolUtil goTravelNext() orderList Size = " + orderList.size() +
                "   params oid = " + oid);
        if (!CollectionUtils.isEmpty(orderList)) {
            clearOrders(orderList);
        }
    }

    @Override
    public void onFinishSuccess(NFinishOrderResponse rsp) {
        markOrderFinished();

        // An mIsOfflinePay value of 1 skips the finish broadcast here; every other value sends it.
        if (orderInfo.mIsOfflinePay != 1) {
            sendFinishBroadcast();
        }

        gotoOrderDetail(rsp);
    }

    @Override
    public void gotoOrderDetail(NFinishOrderResponse rsp) {
        List<NOrderInfo> orderList = OrderManager.getInstance().getOrdersByTravelId(orderInfo.mTravelId);
        DriverLogger.getInstance().logFile2("FinishOrderCarPoolUtil gotoOrderDetailPage() orderList Size = " + orderList.size());
        // An empty travel means the last passenger is done, so the whole trip ends; for example,
        // with 2 orders left, onFinishSuccess is called instead.
        if (CollectionUtils.isEmpty(orderList)) {
            if (tripEndCallback != null) {
                tripEndCallback.onTripEnd();
            }
        } else {
            if (tripEndCallback != null) {
                tripEndCallback.onFinishSuccess(rsp);
            } else {
                DriverLogger.getInstance().logFile("FinishOrderCarPoolUtil CallBack NULL  mCallBack = " + tripEndCallback);
            }

        }
    }
}
