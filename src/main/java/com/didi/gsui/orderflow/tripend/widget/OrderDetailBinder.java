/*
 * Fills an existing view with trip details: departure time, start place and destination. bind
 * prefers each place's name and falls back to its address. It hides the whole root when all three
 * values are empty, and otherwise hides only the row whose place is empty, marker and text
 * together.
 */
package com.didi.gsui.orderflow.tripend.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.driver.orderflow.tripend.pojo.OrderDetail;
import com.didiglobal.driver.au.R;

public class OrderDetailBinder {
    
    private View rootView;

    private TextView timeView;

    private View startPointView;
    private TextView startView;

    private View destPointView;
    private TextView destView;

    /**
     * The root must contain all five ids; the views are looked up once and reused on every bind.
     */
    public OrderDetailBinder(View rootView) {
        this.rootView = rootView;
        timeView = (TextView) rootView.findViewById(R.id.detail_time);
        startPointView = rootView.findViewById(R.id.detail_start_point);
        startView = (TextView) rootView.findViewById(R.id.detail_start);
        destPointView = rootView.findViewById(R.id.detail_dest_point);
        destView = (TextView) rootView.findViewById(R.id.detail_dest);
    }

    public void bind(OrderDetail orderDetail) {
        // Example: an empty start name with a non-empty address shows the address, while a
        // non-empty name is used even when an address exists.
        String start = firstNonEmpty(orderDetail.startPOIName, orderDetail.startPOIAddress);
        String dest = firstNonEmpty(orderDetail.endPOIName, orderDetail.endPOIAddress);

        String time = orderDetail.departTimeFormat;

        // The block is hidden only when all three values are empty; any single value makes it
        // visible again, which matters when one binder is reused.
        if (TextUtils.isEmpty(start) &&
                TextUtils.isEmpty(dest) &&
                TextUtils.isEmpty(time)) {
                rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        // The time is set even when empty, so an empty time clears old text rather than hiding the
        // view.
        timeView.setText(time);

        if (TextUtils.isEmpty(start)) {
            startPointView.setVisibility(View.GONE);
            startView.setVisibility(View.GONE);
        } else {
            startPointView.setVisibility(View.VISIBLE);
            startView.setVisibility(View.VISIBLE);
            startView.setText(start);
        }

        if (TextUtils.isEmpty(dest)) {
            destPointView.setVisibility(View.GONE);
            destView.setVisibility(View.GONE);
        } else {
            destPointView.setVisibility(View.VISIBLE);
            destView.setVisibility(View.VISIBLE);
            destView.setText(dest);
        }

    }

    private String firstNonEmpty(String first , String second) {
        // Returns second even when it is empty too, so the result can still be empty or null.
        return TextUtils.isEmpty(first) ? second : first;
    }
    
}
