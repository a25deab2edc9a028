/*
 * Reacts to a passenger's waypoint change by fetching the order detail and handing a localized
 * waypoint-change model to WayPointChangeHandler. Only a non-null response with errno 0 leads to a
 * change. Any exception while building the model is printed and dropped.
 */
package com.didi.gsui.orderflow.common.biz;

import com.didi.protobuf.WayPointChangeHandler;
import com.didi.protobuf.model.OrderModifyModel;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.util.TextUtil;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

/**
 * 途径点变更push
 */

public class WayPointChangePusher {

    public void pushWayPointChange(String orderId) {
        DriverLogger.getInstance().logFile("mapPresenter callback order id = " + orderId);
        new OrderNetClient().getOrderDetail(orderId, new ResponseListener<OrderDetailResponse>() {
            @Override
            public void onSuccess(String id, OrderDetailResponse o) {

                if (o != null && o.getErrno() == 0) {
                    try {
                        OrderModifyModel model = new OrderModifyModel();
                        NOrderInfo orderInfo = o.mCurOrder;
                        // Waypoints and oid are taken from the fetched current order, not from the
                        // id passed in; detail and tts share the same string.
                        model.way_point_info = orderInfo.way_point_info;
                        model.title = TextUtil.getString(R.string.way_point_change);
                        model.detail = TextUtil.getString(R.string.passenger_change_way_point);
                        model.tts = TextUtil.getString(R.string.passenger_change_way_point);
                        model.oid = orderInfo.mOrderId;
                        new WayPointChangeHandler().applyWayPointChange(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // A failed fetch is ignored, so no change is applied and nothing is retried.
            @Override
            public void onError(String id, NBaseResponse error) {

            }
        });

    }
}
