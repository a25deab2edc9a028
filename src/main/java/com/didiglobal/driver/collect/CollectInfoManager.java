/*
 * Holds the driver state that goes into each location upload and the filter chain that decides
 * whether the driver is shown as listening. Callers push in the current order, through setOrder
 * and setOrderStatus, and a status code, through updateStatus or reportDispatchStatus.
 * buildCollectInfo then turns that state, plus the dispatch switch, location mode and car level,
 * into a CollectInfo. The uploader reads both that snapshot and getFilterChain, so order and
 * status must be set before an upload to be reported. The single instance is created lazily by the
 * holder class, and the chain is filled once in the constructor.
 */
package com.didiglobal.driver.collect;

import com.didichuxing.driver.sdk.app.ForegroundInfo;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.GPSSource;
import com.didiglobal.driver.collect.filter.CollectStatusFilter;
import com.didiglobal.driver.collect.filter.OnCallingFilter;
import com.didiglobal.driver.collect.filter.PendingFlagFilter;
import com.didiglobal.driver.collect.model.CollectInfo;
import com.didiglobal.driver.order.filter.FilterOrder;
import com.didiglobal.driver.order.filter.OrderFilterManager;
import com.didiglobal.driver.order.model.NOrderInfo;

/**
 * 描述：司机上报需要的属性统一管理类，支持动态扩展.
 *       过滤规则只针对收集接口生效
 */
public final class CollectInfoManager {
    /**
     * Last order handed in. Null means no current order, which getBizStatus reports as 2.
     */
    private FilterOrder order;
    /**
     * Static, so it is shared by the single instance. Stays -1 until a non-zero code arrives
     * through updateStatus.
     */
    private static int status = -1;

    private final OrderFilterManager filterChain = new OrderFilterManager();

    public static final CollectInfoManager getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static final CollectInfoManager instance = new CollectInfoManager();
    }

    private CollectInfoManager() {
        initFilters();
    }

    private void initFilters() {
        // Filters are added in this order: call state, page and app state, then the pending flag.
        filterChain.addFilter(new OnCallingFilter());//通话中过滤
        filterChain.addFilter(new CollectStatusFilter());//页面及状态过滤
        filterChain.addFilter(new PendingFlagFilter());//待上报标记过滤
    }

    /**
     * 设置订单对象，实际传递的是对象的映射.
     *
     * @param order 订单
     */
    public void setOrder(FilterOrder order) {
        // Logs true when the order is being cleared.
        DriverLogger.getInstance().i3("CollectLocationInfoManager:", "order:" + (order == null));
        // Keeps the caller's reference, so later setOrderStatus calls write into that same object.
        this.order = order;
    }

    public void setOrder(NOrderInfo order) {
        DriverLogger.getInstance().i3("CollectLocationInfoManager:", "order:" + (order == null));
        // A null NOrderInfo converts to null and clears the order.
        this.order = FilterOrderFactory.convert(order);
    }

    public void setOrderStatus(int status) {
        // Without an order the new status is dropped, not kept for a later order.
        if (order != null) {
            order.mStatus = status;
        }
    }

    /**
     * 持续更新状态，0 不更新
     *
     * @param status 状态
     */
    public void updateStatus(int status) {
        DriverLogger.getInstance().i3("CollectLocationInfoManager:", "status:" + status);
        // Zero is ignored, so the last non-zero code (or -1) stays in effect.
        if (status != 0) {
            CollectInfoManager.status = status;
        }
    }

    public void reportDispatchStatus() {
        // Enabled switch reports 9999, disabled reports 10000, both through updateStatus.
        if (SwitchController.getInstance().isEnabled()) {
            updateStatus(9999);
        } else {
            updateStatus(10000);
        }
    }

    public void instantUpload() {
        DriverLogger.getInstance().i3("CollectLocationInfoManager:", "instantUpload:");
    }

    /**
     * 获取业务状态
     */
    private int getBizStatus() {
        int bizStatus;
        // A disabled switch wins over any order: the result is 1 even with an order set.
        if (!SwitchController.getInstance().isEnabled()) {
            bizStatus = 1;
            return bizStatus;
        }
        if (null != order) {
            // Example: mStatus 2 gives 4, while mStatus 3 falls to default and gives 6.
            switch (order.mStatus) {
                case 1:
                    bizStatus = 3;
                    break;
                case 2:
                    bizStatus = 4;
                    break;
                case 4:
                    bizStatus = 5;
                    break;
                default:
                    bizStatus = 6;
            }
        } else {
            bizStatus = 2;
        }
        return bizStatus;
    }


    /**
     * 获取GPS类型，目前为网络定位与GPS定位
     */
    private int getGpsSource() {
        int gpsSource;
        // Active locating reports the GPS source value; otherwise the network source value.
        if (LocationProvider.getInstance().isLocating()) {
            gpsSource = GPSSource.GPSSourceFromGPSModel.getValue();
        } else {
            gpsSource = GPSSource.GPSSourceFromNetwork.getValue();
        }

        return gpsSource;
    }


    public CollectInfo buildCollectInfo() {
        CollectInfo info = new CollectInfo();

        info.mOrder = order;
        info.bizStatus = getBizStatus();
        info.gpsSource = getGpsSource();
        // Copies the shared status code, which is -1 if updateStatus never got a non-zero value.
        info.sStatus = status;

        //获取司机车辆信息
        ForegroundInfo carInfo = SessionInfo.getInstance().getForegroundWatcher();
        // Without foreground info carLevel is left at whatever CollectInfo starts with.
        if (carInfo != null) {
            info.carLevel = String.valueOf(carInfo.carLevel);
        }

        return info;
    }



    public OrderFilterManager getFilterChain() {
        return filterChain != null ? filterChain : null;
    }
}
