/*
 * Shows the map location entry row: an icon and a text that reflect whether an address is known.
 */
package com.didi.map.sdk.trafficreport.view.secondary.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.sdk.trafficreport.view.secondary.model.MapEntryItem;
import com.didiglobal.driver.au.R;

/**
 * 地址信息在入口holder
 */
public class MapEntryViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final ImageView locIcon;

    public MapEntryViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.report_item_title);
        locIcon = itemView.findViewById(R.id.loc_icon);
    }

    public void bind(MapEntryItem entry, Context context) {
        // A null entry and an empty address are treated alike: the row switches to the failure
        // icon, a fixed string resource and pink text. Otherwise it shows the success icon and the
        // address in black. Both branches set all three values, so a reused holder never keeps the
        // look of its earlier state.
        if (entry != null && !TextUtils.isEmpty(entry.address)) {
            locIcon.setImageResource(R.drawable.report_detail_loc_sucess);
            titleView.setText(entry.address);
            titleView.setTextColor(context.getResources().getColor(R.color.traffic_detail_text_black));
        } else {
            locIcon.setImageResource(R.drawable.report_detail_loc_fail);
            titleView.setText(context.getResources().getString(R.string.GDriver_DriverReports_qtAO_EKGc));
            titleView.setTextColor(context.getResources().getColor(R.color.traffic_detail_text_pink));
        }
    }
}
