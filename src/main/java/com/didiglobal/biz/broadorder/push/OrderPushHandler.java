/*
 * Routes server pushes about grab outcomes. parseResponse turns a BinaryMsg into an NBaseResponse,
 * and handleResponse splits by command. Strived, cancelled, strive-fail and bargain-rejected
 * pushes take one path, strive success another, and other commands are ignored. Each result is
 * matched against the active order from getActiveOrderInfo through isForOtherOrder. Matches go to
 * OrderDispatcher.onOrderResult, while results for other orders reach BroadOrderHelper only while
 * BroadOrderConfig holds a pending order id. A grab success is announced to OrderBroadcaster with
 * a minimal BroadOrder.
 */
package com.didiglobal.biz.broadorder.push;

import android.text.TextUtils;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.model.OrderStrived;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.DriverOrderFilterType;
import com.didichuxing.driver.sdk.push.protobuf.PushMessageType;
import com.didiglobal.biz.broadorder.BroadOrderManager;
import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.biz.broadorder.filter.OrderFilterUtil;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.core.support.util.WakeLockManager;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.broad.model.BaseBroadOrder;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * 订单推送消息处理
 */
class OrderPushHandler implements ResultHandler {
    @Override
    public NBaseResponse parseResponse(Object object) {
        // Null and anything that is not a BinaryMsg both give null.
        if (object == null || !(object instanceof BinaryMsg)) {
            return null;
        }
        return BroadOrderUtil.parseStriveResultPush((BinaryMsg) object);
    }

    /**
     * Prefers the grab on the order page and falls back to the one the notification offers. A model counts
     * only if it has an order with a non-empty mOid; otherwise null is returned.
     */
    protected OrderGrabModel getActiveOrderInfo() {
        OrderGrabModel currentGrab = BroadOrderManager.getInstance().getCurrentOrderModel();
        if (currentGrab != null && currentGrab.getBroadOrder() != null && !TextUtils.isEmpty(currentGrab.getBroadOrder().mOid)) {
            return currentGrab;
        }
        currentGrab = BroadOrderManager.getInstance().getPendingGrabModel();
        if (currentGrab != null && currentGrab.getBroadOrder() != null && !TextUtils.isEmpty(currentGrab.getBroadOrder().mOid)) {
            return currentGrab;
        }
        return null;
    }

    /**
     * 判断推送消息是否为其他抢单
     *
     * @return true为其他抢单消息，false不为
     */
    public boolean isForOtherOrder(NBaseResponse args) {
        // A null response or no active order counts as another order, so handleResponse never
        // routes it to the page.
        if (args == null) {
            return true;
        }
        OrderGrabModel model = getActiveOrderInfo();
        if (model == null || model.getBroadOrder() == null || TextUtils.isEmpty(model.getBroadOrder().mOid)) {
            return true;
        }
        String mOid = model.getBroadOrder().mOid;
        // Each known response type compares its own order id field, ignoring case: active oid "A1"
        // and a cancel for "a1" match. Any other response type counts as a match.
        if (args instanceof OrderCancelled && !mOid.equalsIgnoreCase(((OrderCancelled) args).mOrderId)) {
            return true;
        } else if (args instanceof OrderStrived && !mOid.equalsIgnoreCase(((OrderStrived) args).mOrderId)) {
            return true;
        } else if (args instanceof StriveOrderResult && !mOid.equalsIgnoreCase(((StriveOrderResult) args).getOrderID())) {
            return true;
        }
        return false;
    }

    @Override
    public void handleResponse(NBaseResponse object, int cmd) {
        if (cmd == PushMessageType.kPushMessageTypeOspreyOrderStrivedReq.getValue()
                || cmd == PushMessageType.kPushMessageTypeDriverOrderStrivedReq.getValue()
                || cmd == PushMessageType.kPushMessageTypeDriverOrderCancelledReq.getValue()
                || cmd == PushMessageType.kPushMessageTypeOspreyOrderStriveFailReq.getValue()
                || cmd == PushMessageType.kPushMessageTypePassengerRejectBargainReq.getValue()) {
            if (!isForOtherOrder(object)) {
                // The active order is fetched again here and checked before its oid and push token
                // are used.
                OrderGrabModel model = getActiveOrderInfo();
                if (model == null || model.getBroadOrder() == null || TextUtils.isEmpty(model.getBroadOrder().mOid)) {
                    DriverLogger.getInstance().logFile("PushReceiveOrderSummary—processOrderResultMsg-curOrder=null|getOrder=null");
                    return;
                }
                // Before dispatching, the result is tracked with strive type -1 and the active
                // order goes through OrderFilterUtil with the assign-other-strived filter type.
                AnalysisManager.getInstance().trackStriveResult(model.getBroadOrder().mOid, -1, cmd);
                OrderFilterUtil.filter(model.getBroadOrder(), DriverOrderFilterType.DriverOrderFilterType_AssignOtherStrived.getValue());
                OrderDispatcher.getInstance().onOrderResult(object, model.getBroadOrder().mOid, model.getBroadOrder().mPushToken);
            } else {
                // Results for other orders reach BroadOrderHelper only while a grab waits in the
                // background (the pending order); otherwise only an analytics event is sent.
                if (BroadOrderConfig.getInstance().hasPendingOrderId()) {
                    BroadOrderHelper.getInstance().onPushFailed(object);
                } else {
                    AnalyticsEvents.trackNamedEvent("receiver_push_reslut_filter_order");
                }
            }
        } else if (cmd == PushMessageType.kPushMessageTypeOspreyOrderStriveSuccReq.getValue()) {
            handleStriveSuccess(object, cmd);
        }
    }

    private void handleStriveSuccess(NBaseResponse object, int cmd) {
        DriverLogger.getInstance().logFile2("PushReceiveOrderSummary—processOrderSuccessResult");
        StriveOrderResult bean = (StriveOrderResult) object;

        // The device is woken before the branch, so success and failure results both wake it.
        WakeLockManager.getInstance().wakeUp();
        WakeLockManager.getInstance().acquireWakeLock(16);
        if (bean != null && bean.strive_type == 1) {//抢单成功
            AnalysisManager.getInstance().trackStriveResult(bean.getOrderID(), bean.strive_type, cmd);
            // A minimal order carrying only the id, with mSkipFlag set to retryIntervalSeconds;
            // PushOrderProcessor.displayOrder tests this same marker to route an order to
            // onOrderGrabSuccess.
            BroadOrder broadOrder = new BroadOrder();
            broadOrder.mOid = bean.getOrderID();
            broadOrder.mSkipFlag = BaseBroadOrder.retryIntervalSeconds;
            // Observers get the order id before onOrderGrabSuccess receives the minimal order.
            OrderBroadcaster.getInstance().notifyObservers(bean.getOrderID());
            AnalyticsEvents.trackNamedEvent("receive_push_grab_success_msg");
            OrderBroadcaster.getInstance().onOrderGrabSuccess(broadOrder);
        } else {
            // A non-success result for the active order goes to the page as a result. Results for
            // other orders reach the helper only while a pending order waits.
            if (!isForOtherOrder(object)) {
                // For the active order the result is tracked with its strive type and dispatched
                // with the active order's oid and push token.
                AnalysisManager.getInstance().trackStriveResult(bean.getOrderID(), bean.strive_type, cmd);
                OrderDispatcher.getInstance().onOrderResult(object, getActiveOrderInfo().getBroadOrder().mOid,
                        getActiveOrderInfo().getBroadOrder().mPushToken);
            } else {
                // Without a pending order id, a result for another order is dropped with no
                // analytics event, unlike in handleResponse.
                if (BroadOrderConfig.getInstance().hasPendingOrderId()) {
                    BroadOrderHelper.getInstance().onStriveResult(bean);
                }
            }
        }
    }
}
