/*
 * Holds a group title row whose text is set from outside through setTitle.
 */
package com.didi.map.sdk.trafficreport.view.secondary.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;

/**
 * 组title holder
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public GroupViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.title);
    }

    /**
     * Does nothing when the layout has no view with the title id.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
