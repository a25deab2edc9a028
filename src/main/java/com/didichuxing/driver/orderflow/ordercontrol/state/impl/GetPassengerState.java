/*
 * Drives the pickup phase of an order until the driver is recorded as arrived, then advances the
 * flow. Arrival has four sources, told apart by the type passed to finishArrival: the push
 * handler's callback (1), a local auto-arrive broadcast (2), a combo type 500 order as soon as the
 * controller is set (3), or the bottom button (4). finishArrival unregisters both listeners,
 * tracks the location and sends the arrive request. onArrivedResponse then writes local statuses,
 * cancels the late timer and calls processNext on success, or handles known server error codes.
 * Separately, enter schedules a single-thread timer that broadcasts action_driver_late once the
 * order's driver_late_time is reached.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.tpush.core.PushManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.garvidor.didi.tnet.ResponseListener;
import com.didichuxing.driver.orderflow.common.net.model.NArrivedOrder;
import com.didichuxing.driver.orderflow.common.net.model.NOrderArrivedResponse;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingController;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.CommonMsgReq;
import com.didichuxing.driver.sdk.push.protobuf.MsgType;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.util.ToastUtils;

import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

public class GetPassengerState extends BaseOrderState {

    /**
     * Created in setServingController, but registered in enter only for fast-car orders whose
     * mOrderType is not 1. It stays null for combo type 500 orders.
     */
    private com.didichuxing.driver.orderflow.ordercontrol.arrive.AutoArriveHandler pushListener;

    /**
     * Single-thread scheduler for the driver-late check; null or shut down means no timer is
     * pending. It is read and replaced only inside methods or blocks synchronized on this object.
     */
    protected ScheduledExecutorService lateExecutor;

    @Override
    public void setServingController(ServingController servingController) {
        super.setServingController(servingController);

        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Combo type 500 orders are reported as arrived right away with type 3, and no listeners
        // are set up for them.
        if (order != null && order.mComboType == 500) {
            finishArrival(3);
            return;
        }

        // Wraps arriveCallback for pushes of message type kMsgTypeCdntSvrDownReq.
        pushListener = new com.didichuxing.driver.orderflow.ordercontrol.arrive.AutoArriveHandler(
                MsgType.kMsgTypeCdntSvrDownReq.getValue(),
                arriveCallback);

        // The local receiver is registered here rather than in enter. It is removed in exit2 or
        // finishArrival.
        registerArrivalReceiver();
    }

    @Override
    public int getStateType() {
        return 1;
    }

    /**
     * Uses the controller's context, so servingController must already be stored.
     */
    private void registerArrivalReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("push_msg_driver_auto_arrive");

        LocalBroadcastManager.getInstance(servingController.getContext())
                .registerReceiver(autoArriveReceiver, filter);
    }

    @Override
    public void enter(Bundle extras) {
        super.enter(extras);

        DriverLogger.getInstance().logFile2("GetPassengerState enter");

        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Without a current order there is no report, no push listener and no late timer.
        if (order == null) {
            return;
        }
        AnalysisManager.getInstance().reportPickupState(order.mOrderId, order.mTravelId, String.valueOf(order.mStatus),
                String.valueOf(order.mIsIgnoreEndCharge), order.strive_car_level, String.valueOf(order.mIsOfflinePay));

        // Push-based auto-arrive applies only to fast-car orders whose mOrderType is not 1.
        if (order.mOrderType != 1 && order.mIsFastCar == 1) {
            com.didi.sdk.dpush.PushManager.getInstance().registerReceiver(pushListener);
        }

        scheduleDriverLate(order);
    }

    /**
     * Synchronized with cancel and the timeout task, so the executor field is checked and replaced
     * as one step.
     */
    private synchronized void scheduleDriverLate(NOrderInfo order) {
        // A value of -1 means the order has no late deadline.
        if(order.driver_late_time == -1) {
            return;
        }

        // Seconds until the deadline. A past deadline gives a zero or negative delay, which
        // ScheduledExecutorService treats as run now.
        long lateInterval = order.driver_late_time - TimeUtils.getCurrentTimeSeconds();

        DriverLogger.getInstance().debug(stateName,
                "GetPassengerState ----> Driver late start" + lateInterval);
        DriverLogger.getInstance().logFile2("GetPassengerState ----> Driver late start " + lateInterval);

        // Only one timer may be pending at a time; a live executor means this call only logs.
        // onDriverLateTimeout shuts its executor down before rescheduling, so its call passes this
        // check and gets a new executor.
        if (lateExecutor == null || lateExecutor.isShutdown()) {
            lateExecutor = Executors.newScheduledThreadPool(1);
        } else {
            DriverLogger.getInstance().logFile2("GetPassengerState ----> Driver late repeat " + lateInterval);
            return;
        }

        lateExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                onDriverLateTimeout();
            }
        }, lateInterval, TimeUnit.SECONDS);
    }

    /**
     * Stops any pending late timer. Repeat calls find no executor and do nothing.
     */
    public synchronized void cancelDriverLateTimer() {
        if(lateExecutor != null) {
            DriverLogger.getInstance().debug(stateName, "  cancel");
            DriverLogger.getInstance().logFile2("GetPassengerState ----> driverLate cancel");
            lateExecutor.shutdownNow();
            lateExecutor = null;
        }
    }

    @Override
    public void exit2() {
        super.exit2();

        DriverLogger.getInstance().logFile2("GetPassengerState exit");
        // Unregisters even when enter never registered pushListener.
        com.didi.sdk.dpush.PushManager.getInstance().unregisterReceiver(pushListener);

        // Stops the late timer so it cannot broadcast after the state is left.
        cancelDriverLateTimer();

        LocalBroadcastManager.getInstance(servingController.getContext())
                .unregisterReceiver(autoArriveReceiver);
    }

    @Override
    public void handleBottomClick(Bundle extras) {
        // The bottom button is a manual arrival, type 4, the only type sent as non-automatic.
        finishArrival(4);
    }


    /**
     * Runs on the timer thread. It shuts down its own executor under the lock, fetches the serving
     * order outside the lock, then takes the lock again to confirm the executor is still the same
     * one before rescheduling or broadcasting.
     */
    private void onDriverLateTimeout() {
        final ScheduledExecutorService fired;
        synchronized (this) {
            fired = lateExecutor;
            // A cancel already ran before this task started.
            if (fired == null) {
                return;
            }
            // Shut down rather than nulled. scheduleDriverLate can then create a new executor,
            // while the identity check below can still tell whether a cancel happened meanwhile.
            fired.shutdownNow();
        }
        NOrderInfo cur;
        // If fetching the order fails, the check is dropped without any broadcast.
        try {
            cur = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Recomputed from the freshly fetched order rather than the one the timer was scheduled
        // with.
        long lateValue = cur.driver_late_time - TimeUtils.getCurrentTimeSeconds();

        synchronized (this) {
            // A cancel while the order was fetched clears the executor, and nothing follows then.
            if (lateExecutor != fired) {
                return;
            }
            //防止定时器延迟一两秒后，导致司机刚开始出发就到点还会提醒
            if (lateValue > 1) {
                // Example: the timer fired with the deadline still 30 s away, so lateValue 30 > 1
                // and the timer is set again for 30 s. At 1 s or less, the driver is flagged late
                // instead.
                scheduleDriverLate(cur);
            } else {
                // The flag is set on the fetched order object, then listeners are told through the
                // local action_driver_late broadcast.
                cur.isDriverLate = true;
                Intent intent = new Intent();
                intent.setAction("action_driver_late");
                LocalBroadcastManager.getInstance(DriverApplication.getInstance())
                        .sendBroadcast(intent);
            }
        }
    }

    /**
     * Ignores null intents and other actions; a matching broadcast reports arrival as type 2.
     */
    private final BroadcastReceiver autoArriveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"push_msg_driver_auto_arrive".equals(intent.getAction())) {
                return;
            }

            finishArrival(2);
        }
    };

    /**
     * Arrival from the push handler reports type 1 and speaks the near-arrival prompt at ORDER
     * priority.
     */
    private final com.didichuxing.driver.orderflow.ordercontrol.arrive.AutoArriveHandler.ArriveCallback arriveCallback =
            new com.didichuxing.driver.orderflow.ordercontrol.arrive.AutoArriveHandler.ArriveCallback() {

                @Override
                public void onArrive() {
                    finishArrival(1);
                    TtsManager.speakWithPriority(TextUtil.getStringFrom(DriverApplication.getInstance(), R.string.driver_sdk_arrive_near), Priority.ORDER);
                }
            };

    private void finishArrival(int type) {
        // Both listeners are removed before the order check, so later arrival signals are not
        // received even when no current order exists.
        com.didi.sdk.dpush.PushManager.getInstance().unregisterReceiver(pushListener);
        LocalBroadcastManager.getInstance(servingController.getContext())
                .unregisterReceiver(autoArriveReceiver);


        // Only the bottom-button type 4 is manual; types 1, 2 and 3 are sent as automatic.
        boolean isAuto = type != 4;

        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }

        // Rounded coordinates go only into the analytics event. The request itself sends the
        // order's from-coordinates.
        String longitude = formatCoordinate(LocationProvider.getInstance().getLongitude());
        String latitude = formatCoordinate(LocationProvider.getInstance().getLatitude());

        com.didichuxing.driver.helper.AnalyticsEvents.trackPickupArrival(order.mOrderId, longitude, latitude, type);

        sendArrivedRequest(isAuto, type);
    }


    /**
     * Subclasses override this entry point. It sends with input type 1, while the far-away
     * dialog's retry uses input type 0 and type 5.
     */
    protected void sendArrivedRequest(boolean isAuto, int type) {
        DriverLogger.getInstance().logFile2("try to send get passenger");
        sendArrivedRequest(isAuto, 1, type);
    }

    /**
     * Private, so the retry from the dialog below always reaches this class's request, even in a
     * subclass.
     */
    private void sendArrivedRequest(final boolean isAuto, int inputType, final int type) {
        final NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }

        // The loading view is shown before the request. onArrivedResponse or the delayed failure
        // handling hides it again.
        showProgress();

        com.didichuxing.driver.orderflow.common.net.OrderNetClient client = new com.didichuxing.driver.orderflow.common.net.OrderNetClient();
        client.arrive(order.mOrderId, inputType, order.mFromLng, order.mFromLat, isAuto,
                new ResponseListener<NOrderArrivedResponse>() {

                    @Override
                    public void onSuccess(String tag, NOrderArrivedResponse response) {
                        // A status other than 1 on the order captured at send time is logged and
                        // tracked as phase 2, but the response is still handled.
                        if (order.mStatus != 1) {
                            com.didichuxing.driver.helper.AnalyticsEvents.trackArrivedBreakError(order.mOrderId, 2, type);
                            DriverLogger.getInstance().logAndTrack(buildArrivedLog(order.mOrderId, order.mStatus, 2, type));
                        }

                        // Stamps the auto flag on the response so the far-away dialog's retry can
                        // reuse it.
                        response.mIsAutoArrive = isAuto;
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

    protected String buildArrivedLog(String oid, int status, int phase, int type) {
        return "orderId = " + oid +
                ", orderStatus = " + status +
                ", error = " + phase +
                ", type = " + type;
    }

    protected void onArrivedFailure(Object tag, NBaseResponse response) {
        handleNetworkFailure(response);
    }

    /**
     * Every path ends with broadcastLoading, which hides the loading view, except errno 0 with no
     * current order, which returns first.
     */
    protected void onArrivedResponse(Object tag, NOrderArrivedResponse response, String oid) {
        if (response != null) {
            if (response.getErrno() == 0) {
                NOrderInfo current = OrderManager.getInstance().getCurrentOrder();
                if (current == null) {
                    return;
                }

                // Statuses are written before processNext, so the next state starts from the
                // updated orders.
                updateArrivedOrders(response, oid);

                // For mIsCarPool value 2 the returned route list is stored, and an empty or
                // missing list is also tracked.
                if (current.mIsCarPool == 2) {
                    if (!CollectionUtils.isNotEmpty(response.routeList)) {
                        com.didichuxing.driver.helper.AnalyticsEvents.trackRoutelistNull(3);
                    }
                    RoutePlanLoader.setRouteList(response.routeList);
                }


                // Cancelled here as well as in exit2, so no late broadcast fires between a
                // successful arrival and the state switch.
                cancelDriverLateTimer();
                processNext(null, "GetPassengerState");
            } else if (response.getErrno() == 50401) {
                // With a pickup change text, errno 50401 is forwarded as a common message of
                // recommend type 55. Without the text, nothing but the loading broadcast follows.
                if (response.data != null && !TextUtil.isBlank(response.data.pickup_change_info)) {
                    CommonMsgReq.Builder builder = new CommonMsgReq.Builder();
                    builder.recommond_msg(response.data.pickup_change_info + "pickup_change_type_backup").recommond_type(55);
                    BinaryMsg.Builder bmsg_builder = new BinaryMsg.Builder();
                    byte[] data = builder.build().toByteArray();
                    bmsg_builder.type = PushMessageType.kPushMessageTypeCommonMsgReq.getValue();
                    // The serialized message becomes the payload of a binary push message of the
                    // common-message type.
                    bmsg_builder.payload = ByteString.of(data, 0, data.length);
                    PushManager.getInstance().sendRequest(MsgType.kMsgTypeAppPushMessageReq.getValue(), bmsg_builder.build().toByteArray(), null);
                }
            } else if (response.getErrno() == 3009) {
                NOrderInfo currentOrder = OrderManager.getInstance().getOrder(oid);
                // Errno 3009 is passed to handleOrderError only while the order's local status is
                // still below 2.
                if (currentOrder != null && currentOrder.mStatus < 2) {
                    OrderStatusHelper.handleOrderError(servingController.getContext(), response, oid);
                }
            } else if (response.getErrno() == 5011070) {
                // Errno 5011070 opens the server's alert only when it carries alert info. Button 1
                // resends with input type 0 and type 5; button 2 tracks how long the alert was
                // open.
                if (response.data != null && response.data.alertInfo != null) {
                    final long startTime = System.currentTimeMillis();
                    final boolean isAuto = response.mIsAutoArrive;
                    OrderStatusHelper.showServingAlert(response.data.scene, response.data.alertInfo, new OperationClickListener(){

                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 1:
                                    //重新上报
                                    sendArrivedRequest(isAuto, 0, 5);
                                    break;
                                case 2:
                                    // Milliseconds between showing the alert and the button press.
                                    long interval = System.currentTimeMillis() - startTime;
                                    com.didichuxing.driver.helper.AnalyticsEvents.trackFarAwayPopup(interval);
                                    break;
                            }
                        }
                    });
                }
            } else {
                // Any other errno only shows the server's message.
                ToastUtils.showInfo(response.getErrmsg());
            }
        } else {
            // A null response is shown as a local network error.
            ToastUtils.showInfo(R.string.driver_sdk_local_err_network);
        }

        broadcastLoading();
    }

    /**
     * Rounds half up to 7 decimal places through BigDecimal. Example: 116.123456789 gives
     * "116.1234568".
     */
    public static String formatCoordinate(double num) {
        return String.valueOf(new java.math.BigDecimal(num).
                setScale(7, java.math.BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * With a list, each known order whose returned status is higher takes that status and the
     * passenger-late fields, so this method only ever raises a status. Without a list, only the
     * given oid is set to status 2.
     */
    public void updateArrivedOrders(NOrderArrivedResponse response, String oid) {
        if(com.didiglobal.driver.util.CollectionUtils.isNotEmpty(response.arrivedOrderList)) {
            for(NArrivedOrder recommondOrder : response.arrivedOrderList) {
                NOrderInfo order = OrderManager.getInstance().getOrder(recommondOrder.oid);
                if(order != null && recommondOrder.status > order.mStatus) {
                    order.mStatus = recommondOrder.status;
                    order.passenger_late_fee_switch = recommondOrder.passenger_late_fee_switch;
                    order.passenger_late_time = recommondOrder.passenger_late_time;
                    order.passenger_should_arrive_time = recommondOrder.passenger_should_arrive_time;
                    DriverLogger.getInstance().logFile2("CARPOOL_ORDER_STATION  update orderId = " + recommondOrder.oid + ", status = " + recommondOrder.status);
                }
            }
        } else {
            NOrderInfo current = OrderManager.getInstance().getCurrentOrder();
            if (current == null) {
                return;
            }

            // Returns when nothing was written or when oid differs from the current order's id.
            // The log below runs only when the current order itself was just updated.
            if(updateOrderStatus(oid, current.mOrderId, 2)) {
                return;
            }

            DriverLogger.getInstance().logFile2("CARPOOL_ORDER_STATION  update orderId = " + current.mOrderId + ", status = " + current.mStatus);
        }
    }
}
