/*
 * Takes broadcast-order pushes from parsing to display. parseOrder decodes a BinaryMsg into a
 * BroadOrder, checkOrder runs it through the filters registered in the constructor, and cacheOrder
 * records it and pulls its details. A usable pull ends in displayOrder, which either reports a
 * grab success or opens the order page through OrderDispatcher. The static
 * OrderPullingFilter.enabled flag is off while a pull or status query is in flight; enableFilter
 * turns it back on, or resetFilterRunnable does after a 15000 delay. When a pull cannot show an
 * order, one shared RetryTask polls the grab status while PendingOrderStore still has a current
 * order.
 */
package com.didiglobal.biz.broadorder.push;

import android.text.TextUtils;
import android.util.Pair;

import com.didi.map.sdk.homepage.util.HeatMapPrefs;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.broadorder.orderpage.pojo.BroadOrderModel;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.biz.broadorder.notice.BroadOrderNoticeHelper;
import com.didiglobal.driver.collect.filter.OnCallingFilter;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.WakeLockManager;
import com.didiglobal.driver.filter.CarStatusFilter;
import com.didiglobal.driver.filter.FlutterServerFilter;
import com.didiglobal.driver.filter.ModeConflictFilter;
import com.didiglobal.driver.filter.OrderComingFilter;
import com.didiglobal.driver.filter.OrderPullingFilter;
import com.didiglobal.driver.filter.RecentGrabFilter;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.model.BaseBroadOrder;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.filter.OrderFilterManager;
import com.didiglobal.sdk.hummer.HummerConfig;
import com.didiglobal.service_api.proxy.SettingsProxy;
import com.google.gson.Gson;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.List;

/**
 * 订单推送处理器
 */
class PushOrderProcessor implements OrderEventListener, OrderParser {
    OrderFilterManager orderFilter = new OrderFilterManager();

    /**
     * 重试任务，向服务器查询抢单结果
     */
    private RetryTask retryTask = new RetryTask();

    private Gson gson = new Gson();

    public PushOrderProcessor() {
        // Filters are added in this order; checkOrder returns whatever Pair the manager's
        // filterOrder builds from them.
        orderFilter.addFilter(new OrderPullingFilter());
        orderFilter.addFilter(new OnCallingFilter());
        orderFilter.addFilter(new CarStatusFilter());
        orderFilter.addFilter(new ModeConflictFilter());
        orderFilter.addFilter(new OrderComingFilter());
        orderFilter.addFilter(new RecentGrabFilter());
        orderFilter.addFilter(new FlutterServerFilter());

        // Registers this instance as an observer of OrderBroadcaster; as an OrderEventListener,
        // its onOrderEvent cancels a matching retry.
        OrderBroadcaster.getInstance().addObserver(this);
    }

    @Override
    public BroadOrder parseOrder(Object o) {
        // Null gives null, while any other non-BinaryMsg object throws IllegalStateException.
        if (o == null) {
            return null;
        }
        if (!(o instanceof BinaryMsg)) {
            throw new IllegalStateException("object not instanceof BinaryMsg exception");
        }
        //解析推送数据成Model
        return BroadOrderUtil.parseBroadOrderPush((BinaryMsg) o);
    }

    @Override
    public Pair<Boolean, Integer> checkOrder(BroadOrder order) {
        return orderFilter.filterOrder(order);
    }

    /**
     * 记录并拉取推送的订单
     */
    @Override
    public void cacheOrder(final BroadOrder order) {
        if (order == null) {
            return;
        }
        // Pull type 4 orders are also stored by oid and push token in PendingOrderStore; types 0
        // and 1 only send a pull-type event.
        if (order.mPullType == 4) {
            PendingOrderStore.getInstance().put(order.mOid, order.mPushToken);
        }
        if (order.mPullType == 0 || order.mPullType == 1) {
            AnalyticsEvents.trackPulltype(order.mOid, String.valueOf(order.mPullType));
        }

        DriverLogger.getInstance().logFile2("PushReceiveOrderProImpl-pullNewOrder");
        // hasCurrentOrder checks the order set here to keep RetryTask polling.
        PendingOrderStore.getInstance().setCurrentOrder(order);

        // Pulling stays blocked until a callback calls enableFilter or resetFilterRunnable fires
        // 15000 later; cancelling first keeps one reset pending, restarted for each new order.
        OrderPullingFilter.enabled = false;
        ThreadUtil.cancel(resetFilterRunnable);
        ThreadUtil.postDelayed(resetFilterRunnable, 15000);

        //拉取订单参数包含 是否串单、是否指派串单，以及Request的结果回调
        OrderRequest request = new OrderRequest();

        // If pullOrder skips the request for a blank token or oid, no callback runs and only
        // resetFilterRunnable re-enables pulling.
        request.pullOrder(order.mPushToken, order.mOid, order.mPullType, order.mSerialOrder, order.mIsZhipaiOrder,
                getBroadOrderVersion(order.mOid),
                new ResponseListener<BroadOrderModel>() {
                    @Override
                    public void onError(String tag, NBaseResponse broadOrderModel) {
                        AnalyticsEvents.trackNamedEvent("receive_dopullorder_error_msg");
                        // Pull types 3 and 0 give up and re-enable pulling; any other type falls
                        // back to an immediate grab-status query.
                        if (order.mPullType == 3 || order.mPullType == 0) {
                            enableFilter();
                        } else {
                            AnalyticsEvents.trackNamedEvent("receive_get_strive_status_msg");
                            scheduleRetry(order.mOid, order.mPushToken, 0);
                        }
                    }

                    @Override
                    public void onSuccess(String tag, BroadOrderModel originModel) {

                        if (originModel == null || originModel.data == null) {
                            enableFilter();
                            return;
                        }

                        // A parse failure is reported and returns without enableFilter, leaving
                        // pulling blocked until resetFilterRunnable runs.
                        try {
                            originModel.mBroadOrder = gson.fromJson(originModel.data, BroadOrder.class);
                        } catch (Exception ex) {
                            DriverLogger.getInstance().d3("haha_tag", "数据异常 : " + ex.toString() + "\n" + gson.toJson(originModel));
                            OmegaEventReporter.reportHummerNativeDataEx("", 1, ex.toString() + gson.toJson(originModel));
                            return;
                        }

                        //如果HM数据异常，直接不弹窗
                        if (originModel.mBroadOrder == null || TextUtils.isEmpty(originModel.mBroadOrder.mOid)) {
                            enableFilter();
                            return;
                        }

                        //传递响应数据，设置xml数据和model
                        originModel.mBroadOrder.xml_data = originModel.data;
                        // The raw data is kept as xml_data, and the whole response is serialised
                        // into originJson before the errno is examined.
                        originModel.mBroadOrder.originJson = gson.toJson(originModel);
                        DriverLogger.getInstance().d3("haha_tag_1", "originJson : " + originModel.mBroadOrder.originJson);

                        // Errno 22700 switches to grab-status polling with no delay. Errno 0
                        // re-enables pulling and shows the order, passing the pushed order's
                        // mSerialOrder rather than the pulled one's.
                        if (originModel.getErrno() == 22700) {
                            if (originModel.mBroadOrder == null) {
                                return;
                            }
                            AnalyticsEvents.trackNamedEvent("receive_get_strive_status_msg");
                            scheduleRetry(order.mOid, order.mPushToken, 0);
                        } else if (originModel.getErrno() == 0) {
                            enableFilter();
                            displayOrder(originModel.mBroadOrder, order.mSerialOrder);
                        }  else if (originModel.getErrno() == 22900) {
                            // Errno 22900 shows the notice only when SwitchController is enabled
                            // and OrderManager has no current order; this branch and any other
                            // errno leave pulling blocked until resetFilterRunnable.
                            if (SwitchController.getInstance().isEnabled() && OrderManager.getInstance().getCurrentOrder() == null) {
                                SettingsProxy.getInstance().hasFlag(0);
                                BroadOrderNoticeHelper.showBroadOrderNotice(originModel.auth_data);
                            }
                        } else {
                            AnalyticsEvents.trackDpullorderFail(order.mOid);
                        }

                        if (originModel.mBroadOrder != null) {
                            // pub_bizid is set from any order that got this far, whatever its
                            // errno.
                            OmegaSDK.putGlobalKV("pub_bizid", originModel.mBroadOrder.mProductId);
                        }
                    }
                });
    }

    /**
     * 拉取Hummer广播页 broad_order 模块的版本号
     */
    private String getBroadOrderVersion(String oid) {

        // Failures return an empty version and report a status: 1 for no app id, 2 for a null
        // AppInfo from Mait.a, 3 for no modules, 5 for broad_order with an empty version.
        if (TextUtils.isEmpty(HummerConfig.getMaitAppId())) {
            reportError(oid, 1);
            return "";
        }
        AppInfo appInfo = Mait.a(HummerConfig.getMaitAppId());
        if (appInfo == null) {
            reportError(oid, 2);
            return "";
        }
        String moduleVersion = "";
        final List<ModuleInfo> moudleList = appInfo.moduleInfos;
        if (moudleList != null && moudleList.size() > 0) {
            int size = moudleList.size();
            // The first module named broad_order wins: modules map 1.0 and broad_order 2.3 give
            // "2.3". If none matches, "" is returned with no report.
            for (int i = 0; i < size; i++) {
                ModuleInfo moduleInfo = moudleList.get(i);
                if (!TextUtils.isEmpty(moduleInfo.moduleName) && "broad_order".equals(moduleInfo.moduleName)) {
                    moduleVersion = moduleInfo.version;
                    if (TextUtils.isEmpty(moduleVersion)) {
                        reportError(oid, 5);
                    }
                    break;
                }
            }
            DriverLogger.getInstance().d3("haha_tag", "hummer broad_order version: " + moduleVersion);
            return moduleVersion;
        } else {
            reportError(oid, 3);
            return moduleVersion;
        }
    }

    private void reportError(String orderId, int status) {
        OmegaEventReporter.reportHummerBoHmVersionEx(orderId, status);
    }

    /**
     * Kept as one Runnable field, so every ThreadUtil.cancel names the same posting that
     * cacheOrder and RetryTask make.
     */
    private Runnable resetFilterRunnable = new Runnable() {
        @Override
        public void run() {
            OrderPullingFilter.enabled = true;
        }
    };

    private void logDisplayOrder(Object args) {
        // Logs the current PendingOrderStore oid next to the shown order's oid; non-BroadOrder
        // arguments log nothing.
        if (args instanceof BroadOrder) {
            BroadOrder temp = (BroadOrder) args;
            StringBuilder sb = new StringBuilder();
            sb.append("PushReceiveOrderProImpl-disPlayOrder");
            sb.append("|");
            sb.append("serialOrder=" + temp.mSerialOrder);
            sb.append("|");
            sb.append("mSkipFlag =" + temp.mSkipFlag);
            sb.append("|");
            sb.append("mTempOrder_oid =" + (PendingOrderStore.getInstance().getCurrentOrder() == null ? "null" : PendingOrderStore.getInstance().getCurrentOrder().mOid));
            sb.append("|");
            sb.append("order_oid =" + temp.mOid);
            sb.append("|");
            DriverLogger.getInstance().logFile2(sb.toString());
        }
    }

    /**
     * 显示订单
     */
    public void displayOrder(final Object orderObj, int connectType) {
        if (orderObj == null) {
            return;
        }
        logDisplayOrder(orderObj);

        // Only a connectType of 1 is stamped onto the order's mSerialOrder; other values leave it
        // unchanged.
        if (connectType == 1 && orderObj instanceof BroadOrder) {
            ((BroadOrder) orderObj).mSerialOrder = connectType;
        }

        //唤醒设备
        WakeLockManager.getInstance().wakeUp();
        WakeLockManager.getInstance().acquireWakeLock(16);

        // An order carrying the retryIntervalSeconds marker is a grab success; RetryTask and
        // OrderPushHandler's success path both set it. It goes to onOrderGrabSuccess and no page
        // opens.
        if (orderObj instanceof BroadOrder && ((BroadOrder) orderObj).mSkipFlag == BaseBroadOrder.retryIntervalSeconds) {
            OrderBroadcaster.getInstance().onOrderGrabSuccess((BroadOrder) orderObj);
            return;
        }

        BroadOrder BroadOrder = (BroadOrder) orderObj;

        AnalyticsEvents.trackCardListen(BroadOrder, 0);

        //判断是否为卡片式单，通知订单热点地图
        boolean isCardOrder = isCardOrder(BroadOrder);
        HeatMapPrefs.getOrCreateInstance().setShowBoardHeatMap(isCardOrder);

        jumpToBroadActivity(orderObj, BroadOrder.mOid, BroadOrder.mPushToken);
    }

    /**
     * The card map area decides whenever it exists: card switch 0 with address switch 1 gives
     * false. With no card map area, a null address gives false.
     */
    private boolean isCardOrder(BroadOrder broadOrder) {
        // The heat map switch of the card data's map area takes precedence over the address's.
        if (broadOrder.cardData != null && broadOrder.cardData.getMapInfoArea() != null) {
            //1:卡片式单子
            return broadOrder.cardData.getMapInfoArea().getHeatMapSwitch() == 1;
        } else {
            return broadOrder.address != null && broadOrder.address.getHeatMapSwitch() == 1;
        }
    }

    /**
     * 跳转至广播页
     */
    private void jumpToBroadActivity(Object orderObj, String oid, String pushToken) {
        DriverLogger.getInstance().logFile2("PushReceiveOrderProImpl-jumpBroadActivity");
        // A BroadOrder opens the page through onNewOrder; any other object is treated as a result
        // response and goes to onOrderResult.
        if (orderObj instanceof BroadOrder) {
            BroadOrder BroadOrder = (BroadOrder) orderObj;
            OrderDispatcher.getInstance().onNewOrder(BroadOrder);
        } else {
            OrderDispatcher.getInstance().onOrderResult((NBaseResponse) orderObj, oid, pushToken);
        }
    }

    @Override
    public void onOrderEvent(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            cancelRetryTask(orderId);
        }
    }

    /**
     * 移除该订单的重试任务
     */
    public void cancelRetryTask(String orderId) {
        // A retry matches when its stored id contains orderId, not only when the two are equal.
        if (retryTask != null && !TextUtils.isEmpty(retryTask.orderId) && retryTask.orderId.contains(orderId)) {
            ThreadUtil.cancel(retryTask);
        }
    }

    /**
     * 启用订单拉取拦截
     */
    private void enableFilter() {
        // Re-enables pulling at once and drops the pending reset, which would only set the same
        // value.
        OrderPullingFilter.enabled = true;
        ThreadUtil.cancel(resetFilterRunnable);
    }

    /**
     * 按照间隔发生重试
     */
    private void scheduleRetry(String oid, String pushToken, int delay) {
        // Because the one RetryTask is shared, this overwrites the order id and token for any of
        // its postings not yet run.
        retryTask.orderId = oid;
        retryTask.pushToken = pushToken;
        ThreadUtil.postDelayed(retryTask, delay);
    }

    private class RetryTask implements Runnable {
        public String orderId;
        public String pushToken;

        @Override
        public void run() {
            // Each attempt blocks pulling again and restarts the 15000 reset timer before querying
            // the grab status.
            OrderPullingFilter.enabled = false;
            ThreadUtil.cancel(resetFilterRunnable);
            ThreadUtil.postDelayed(resetFilterRunnable, 15000);
            OrderRequest request = new OrderRequest();
            request.queryStriveStatus(new ResponseListener<String>() {
                @Override
                public void onError(String tag, NBaseResponse nBaseResponse) {
                    // On an error, polling continues every 3000 while a current order exists;
                    // otherwise the flag is set directly, leaving resetFilterRunnable posted.
                    OrderPullingFilter.enabled = false;
                    if (hasCurrentOrder()) {
                        scheduleRetry(orderId, pushToken, 3000);
                    } else {
                        OrderPullingFilter.enabled = true;
                    }
                }

                @Override
                public void onSuccess(String tag, String str) {
                    StriveOrderResult result = BroadOrderUtil.parseStriveResult(str);
                    // Errno 22130 keeps polling every 3000 while a current order exists; any other
                    // errno ends polling and re-enables pulling.
                    if (result.getErrno() == 22130) {
                        if (hasCurrentOrder()) {
                            scheduleRetry(orderId, pushToken, 3000);
                        } else {
                            enableFilter();
                        }
                    } else {
                        enableFilter();
                    }
                    // Errno 0 builds a marker order with retryIntervalSeconds in mSkipFlag, so
                    // displayOrder routes it to onOrderGrabSuccess, with the result's is_serial as
                    // connectType.
                    if (result.getErrno() == 0) {
                        BroadOrder broadOrder = new BroadOrder();
                        broadOrder.mOid = result.getOrderID();
                        broadOrder.mSkipFlag = BaseBroadOrder.retryIntervalSeconds;
                        AnalyticsEvents.trackNamedEvent("receive_getstrivestatus_displayordercard");
                        displayOrder(broadOrder, result.is_serial);
                    }
                }
            }, orderId, pushToken);
        }
    }

    /**
     * True while the order set by cacheOrder is still current in PendingOrderStore.
     */
    private boolean hasCurrentOrder() {
        return PendingOrderStore.getInstance().getCurrentOrder() != null;
    }
}
