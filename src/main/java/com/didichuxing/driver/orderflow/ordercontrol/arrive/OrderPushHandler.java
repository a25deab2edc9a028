/*
 * Decodes each coordinate push with Wire into a CdntSvrDownReq and maps its peer coordinate
 * entries to ArriveOrderItem objects. The list then goes one of two ways. When the current-order
 * toggle allows it, the list is serialized with Gson and passed to MessagePresenterWrapper;
 * otherwise the subclass's handleOrderList receives it. A decode failure is logged and that push
 * is dropped.
 */
package com.didichuxing.driver.orderflow.ordercontrol.arrive;

import com.didi.sdk.dpush.DataReceiver;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.push.protobuf.CdntSvrDownReq;
import com.didichuxing.driver.sdk.push.protobuf.Coordinate;
import com.didichuxing.driver.sdk.push.protobuf.PeerCoordinateInfo;
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle;
import com.didichuxing.driver.orderflow.ordercontrol.model.ArriveOrderItem;
import com.didiglobal.service_api.bridge.MessagePresenterWrapper;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单的到点推送处理器
 */

public abstract class OrderPushHandler extends DataReceiver {

    public OrderPushHandler(int receiveType) {
        super(receiveType);
    }

    @Override
    public void onReceive(byte[] bytes) {
        // The type is logged in decimal and in hex, for example 16 is written as 16(0x10).
        DriverLogger.getInstance().logFile2("PUSH_RECEIVE_PUSH_MSG msgType=" + getMsgType() + "(0x" + Integer.toHexString(getMsgType()) + ")");
        Wire wire = new Wire();
        try {
            final CdntSvrDownReq req = wire.parseFrom(bytes, CdntSvrDownReq.class);
            List<ArriveOrderItem> driverAutoArriveOrderList = parseOrders(req);
            // parseOrders as shown returns a list on every path, possibly empty, so an empty push
            // still reaches one of the branches below.
            if (driverAutoArriveOrderList == null) {
                return;
            }

            // The branches are exclusive: while this toggle is on, handleOrderList is not called,
            // so subclass logic such as AutoArriveHandler's callback does not run.
            if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {
                sendArrivedOrders(driverAutoArriveOrderList);
            } else {
                handleOrderList(driverAutoArriveOrderList);
            }
        } catch (IOException e) {
            e.printStackTrace();
            DriverLogger.getInstance().v(e);
        }
    }

    /**
     * The wrapper makes Gson emit the list under the peerCoordinateInfos key, and the JSON string
     * is passed on with message code 310.
     */
    private void sendArrivedOrders(List<ArriveOrderItem> driverAutoArriveOrderList) {
        ArrivedOrderBody body = new ArrivedOrderBody();
        body.driverAutoArriveOrderList = driverAutoArriveOrderList;
        String body2flutter = GsonProvider.getGson().toJson(body);
        MessagePresenterWrapper.getInstance().showMessage(310, body2flutter);
    }

    private List<ArriveOrderItem> parseOrders(CdntSvrDownReq req) {
        // A missing repeated field falls back to the generated default list, so the loop below
        // needs no null check on infos.
        List<PeerCoordinateInfo> infos = Wire.get(req.peer_coordinate_infos, CdntSvrDownReq.DEFAULT_PEER_COORDINATE_INFOS);

        List<ArriveOrderItem> ret = new ArrayList<>();
        for (PeerCoordinateInfo oneinfo : infos) {
            ArriveOrderItem item = new ArriveOrderItem();

            // The coordinate itself is read without a null check. arrived and arrivedLimited get
            // the same value, as do orderId and localId. A missing local_id becomes an empty
            // string, which keeps the equals call in AutoArriveHandler from receiving null.
            Coordinate coordPoint = oneinfo.coordinate;
            item.latitude = coordPoint.x;
            item.longitude = coordPoint.y;
            item.arrived = Wire.get(oneinfo.is_arrived_limited, PeerCoordinateInfo.DEFAULT_IS_ARRIVED_LIMITED);
            item.arrivedLimited = item.arrived;
            item.distance = Wire.get(oneinfo.distance, PeerCoordinateInfo.DEFAULT_DISTANCE);
            item.orderId = Wire.get(oneinfo.local_id, "");
            item.localId = item.orderId;

            ret.add(item);
        }

        return ret;
    }


    public abstract void handleOrderList(List<ArriveOrderItem> list);

    /**
     * Used only as the shape Gson serializes; the annotation sets the JSON field name.
     */
    class ArrivedOrderBody {
        @SerializedName("peerCoordinateInfos")
        public List<ArriveOrderItem> driverAutoArriveOrderList;
    }

}
