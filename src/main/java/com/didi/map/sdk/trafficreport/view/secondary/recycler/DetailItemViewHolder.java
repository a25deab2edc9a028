/*
 * Holds one selectable detail row, showing an EventDetailItem's title and its selected state in a
 * radio button.
 */
package com.didi.map.sdk.trafficreport.view.secondary.recycler;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailItem;
import com.didiglobal.driver.au.R;

/**
 * 事件详情中的选择项holder
 */
public class DetailItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final RadioButton selectView;

    public DetailItemViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.report_item_title);
        selectView = itemView.findViewById(R.id.report_item_sel);
    }

    /**
     * Each view is checked for null, so a layout that lacks the title or the radio button still
     * binds the other one.
     */
    public void bind(EventDetailItem entry) {
        if (titleView != null) {
            titleView.setText(entry.getTitle());
        }

        if (selectView != null) {
            selectView.setChecked(entry.isSelected());
        }
    }

    /**
     * Exposes the radio button so callers can work with it directly.
     */
    public RadioButton getSelectView() {
        return selectView;
    }

}
