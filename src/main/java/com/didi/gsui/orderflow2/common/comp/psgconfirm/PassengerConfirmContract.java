/*
 * MVP view contract for passenger confirmation, with a nested callback for accepting, rejecting or
 * showing detail of an OrdersPickItem.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm;

import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickItem;
import com.didichuxing.driver.sdk.mvp.MvpView;

public interface PassengerConfirmContract extends MvpView {

    interface OrdersPickListener {
        void onAccept(OrdersPickItem item);

        void onReject(OrdersPickItem item);

        void onDetail(OrdersPickItem item);
    }
}
