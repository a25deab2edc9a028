/*
 * Wraps the BFF calls of the order flow: rejecting an order, pulling order details, striving for
 * an order and querying strive status. Each call passes the caller's ResponseListener straight to
 * BffCaller. striveOrder and queryStriveStatus also tag the call with the order id.
 */
package com.didiglobal.biz.broadorder.push;

import com.didichuxing.driver.broadorder.orderpage.pojo.BroadOrderModel;
import com.didichuxing.driver.broadorder.orderpage.pojo.NAssignDealRate;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.ArrayList;
import java.util.List;

public class OrderRequest {
    private final ThreadType threadType;

    public OrderRequest() {
        this(ThreadType.MAIN);
    }

    OrderRequest(ThreadType threadType) {
        this.threadType = threadType;
    }

    public void sendRejectMessage(String orderId, ResponseListener<NAssignDealRate> listener) {
        BffCaller.getInstance().callWithParams("driver/dRejectMsg", listener, new BffCaller.Param("order_id", orderId));
    }

    /**
     * 拉取订单详情
     */
    public void pullOrder(final String pushToken, final String oid, final int pullType, final int serialOrder, final int isAssignOrder, String hmVerison, final ResponseListener<BroadOrderModel> listener) {
        // A blank push token or oid returns without a request, so the listener is never called and
        // the caller gets no callback.
        if (TextUtil.isBlank(pushToken) || TextUtil.isBlank(oid)) {
            return;
        }

        // is_assign_order is sent as a string, while is_serial and pull_type go as ints;
        // module_version carries hmVerison as given.
        BffCaller.getInstance().callWithParams("expo/dPullOrderV2",
                listener,
                new BffCaller.Param("is_serial", serialOrder),
                new BffCaller.Param("is_assign_order", isAssignOrder + ""),
                new BffCaller.Param("push_token", pushToken),
                new BffCaller.Param("oid", oid),
                new BffCaller.Param("module_version", hmVerison),
                new BffCaller.Param("pull_type", pullType)
        );

    }

    public void striveOrder(ResponseListener<String> listener, BroadOrder order, int priceId, String userInputPrice) {
        List<BffCaller.Param> list = new ArrayList<>();
        // The five base params are always sent; with priceId -1 and a null userInputPrice the list
        // stays at those five.
        list.add(new BffCaller.Param("oid", order.mOid));
        list.add(new BffCaller.Param("key", order.mKey));
        list.add(new BffCaller.Param("is_assign_order", "" + order.mIsZhipaiOrder));
        list.add(new BffCaller.Param("is_yuying_driver", 1));
        list.add(new BffCaller.Param("pushToken", order.mPushToken));
        // A bargaining price id and a typed price each add cyborg_order_flag 1, so with both given
        // the flag is added twice.
        if (priceId != -1) {
            list.add(new BffCaller.Param("cyborg_order_flag", 1));
            list.add(new BffCaller.Param("bargaining_price_id", priceId));
        }
        if (userInputPrice != null) {
            list.add(new BffCaller.Param("cyborg_order_flag", 1));
            list.add(new BffCaller.Param("is_user_input_price", 1));
            list.add(new BffCaller.Param("user_input_price", userInputPrice));
        }
        BffCaller.getInstance().callWithTagAndList("driver/dStriveOrderV2", order.mOid, listener, list);
    }

    /**
     * 查询抢单结果
     */
    public void queryStriveStatus(ResponseListener<String> listener, final String oid, final String pushToken) {
        // Tagged with the oid like striveOrder; the token key is pushToken here but push_token in
        // pullOrder.
        BffCaller.getInstance().callWithTagAndParams("driver/dQueryStriveStatusV2", oid,
                listener,
                new BffCaller.Param("oid", oid),
                new BffCaller.Param("pushToken", pushToken));
    }
}
