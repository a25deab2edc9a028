/*
 * Pickup state for station carpool trips. It keeps the parent's arrival triggers and late timer,
 * but reports arrival through arriveCarpool with the travel id and a comma-separated list of the
 * trip's orders still waiting for pickup. Its own response handling follows the parent's with
 * fewer branches. Success writes statuses, cancels the late timer and advances without storing a
 * route list; 3009 is always passed to handleOrderError; 5011070 shows the far-away alert.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl;

import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.garvidor.didi.tnet.ResponseListener;
import com.didichuxing.driver.orderflow.common.net.model.NOrderArrivedResponse;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.util.ToastUtils;

import java.util.ArrayList;

public class GetPassengerStationState extends GetPassengerState {

    @Override
    protected void sendArrivedRequest(boolean isAuto, int type) {
        DriverLogger.getInstance().logFile2("try to send get passenger station");
        sendArrivedRequest(isAuto, 1, type);
    }


    /**
     * Same sequence as the parent's overload, but it calls arriveCarpool with the travel id and
     * the pending order ids. Its responses go to this class's onArrivedResponse.
     */
    private void sendArrivedRequest(final boolean isAuto, int inputType, final int type) {
        final NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }

        showProgress();

        com.didichuxing.driver.orderflow.common.net.OrderNetClient client = new com.didichuxing.driver.orderflow.common.net.OrderNetClient();
        client.arriveCarpool(order.mTravelId, order.mOrderId, inputType, getOrderParams(order), isAuto,
                new ResponseListener<NOrderArrivedResponse>() {

                    @Override
                    public void onSuccess(String tag, NOrderArrivedResponse response) {
                        if (order.mStatus != 1) {
                            com.didichuxing.driver.helper.AnalyticsEvents.trackArrivedBreakError(order.mOrderId, 2, type);
                            DriverLogger.getInstance().logAndTrack(buildArrivedLog(order.mOrderId, order.mStatus, 2, type));
                        }
                        onArrivedResponse(tag, response, order.mOrderId);
                        com.didichuxing.driver.helper.AnalyticsEvents.trackTravelEvent("gopick_darrived_success", order.mOrderId, order.mTravelId);
                    }

                    @Override
                    public void onError(String tag, NBaseResponse response) {
                        onArrivedFailure(tag, response);
                        com.didichuxing.driver.helper.AnalyticsEvents.trackTravelEvent("gopick_dArrived_fail", order.mOrderId, order.mTravelId);
                    }
                });
    }


    // 拼车订单中待接驾订单的 id，以逗号分隔
    private String getOrderParams(NOrderInfo order) {
        // Stays null for mIsCarPool values other than 2 and 4, and null is then passed to
        // arriveCarpool.
        String oids = null;

        if (order.mIsCarPool == 2
                || order.mIsCarPool == 4) {
            ArrayList<NOrderInfo> orders = OrderManager.getInstance().getOrdersByTravelId(order.mTravelId);
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = orders.size(); i < size; i++) {
                NOrderInfo temp = orders.get(i);
                // Only orders at status 1 are listed. Example: A at status 1, B at 2 and C at 1
                // give "A,C," with a trailing comma.
                if (temp != null && temp.mStatus == 1) {
                    sb.append(temp.mOrderId).append(",");
                    DriverLogger.getInstance().d("getOrderParams Status = " + temp.mStatus + ", oid = " + temp.mOrderId);
                }
            }
            oids = sb.toString();
        }

        return oids;
    }

    @Override
    protected void onArrivedFailure(Object tag, NBaseResponse response) {
        // Adds nothing to the parent's delayed failure handling.
        super.onArrivedFailure(tag, response);
    }

    @Override
    protected void onArrivedResponse(Object tag, NOrderArrivedResponse response, String oid) {
        // Every path ends with broadcastLoading except errno 0 with no current order, which
        // returns first.
        if (response != null) {
            if (response.getErrno() == 0) {
                NOrderInfo current = OrderManager.getInstance().getCurrentOrder();
                if (current == null) {
                    return;
                }

                updateArrivedOrders(response, oid);

                cancelDriverLateTimer();
                processNext(null, "GetPassengerState");
            } else if (response.getErrno() == 3009) {
                // Unlike the parent, errno 3009 is passed on regardless of the order's local
                // status.
                OrderStatusHelper.handleOrderError(servingController.getContext(), response, oid);
            } else if (response.getErrno() == 5011070) {
                if (response.data != null && response.data.alertInfo != null) {
                    final long startTime = System.currentTimeMillis();
                    final boolean isAuto = response.mIsAutoArrive;
                    OrderStatusHelper.showServingAlert(response.data.scene, response.data.alertInfo, new OperationClickListener() {

                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 1:
                                    //重新上报
                                    sendArrivedRequest(isAuto, 0, 5);
                                    break;
                                case 2:
                                    long interval = System.currentTimeMillis() - startTime;
                                    com.didichuxing.driver.helper.AnalyticsEvents.trackFarAwayPopup(interval);
                                    break;
                            }
                        }
                    });
                }
            } else {
                // Other errnos, including 50401, only show the server's message.
                ToastUtils.showInfo(response.getErrmsg());
            }
        } else {
            ToastUtils.showInfo(R.string.driver_sdk_local_err_network);
        }

        broadcastLoading();
    }
}
