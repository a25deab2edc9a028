package com.didi.gsui.orderflow.rating.Entrance.view.contract;

import com.didi.gsui.orderflow.rating.Entrance.entity.OrderInfo;
import com.didi.gsui.orderflow.rating.RatingData;

import java.util.List;

/** The rating entrance's list of orders, and the rating page that a row opens. */
public interface RatingEntranceView {
    void setOrders(List<OrderInfo> orders);

    void openRatingPage(RatingData data, boolean commented, int position);
}
