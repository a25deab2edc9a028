/*
 * Sends a block-passenger request for one order through the shared BffCaller to
 * driver/dPutBlackList, passing the order id as oid with type 1, and reports the result to the
 * given listener.
 */
package com.didi.gsui.orderflow.rating.net;

import com.didi.gsui.orderflow.rating.net.entity.NBlackPassengerResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public final class BlackListApi {

    public void putBlackList(String orderId, ResponseListener<NBlackPassengerResponse> listener) {
        BffCaller.getInstance().callWithParams(
                "driver/dPutBlackList",
                listener,
                new BffCaller.Param("oid", orderId),
                new BffCaller.Param("type", 1)
        );
    }
}
