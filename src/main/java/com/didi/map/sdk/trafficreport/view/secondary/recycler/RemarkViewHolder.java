/*
 * Holds the remark row: an editable text field and a counter that shows a count out of 200.
 */
package com.didi.map.sdk.trafficreport.view.secondary.recycler;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;

/**
 * 备注信息的holder
 */
public class RemarkViewHolder extends RecyclerView.ViewHolder {
    private final EditText remarkEditText;
    private final TextView fontCountView;

    private int remarkCount;

    public RemarkViewHolder(View itemView) {
        super(itemView);

        remarkEditText = itemView.findViewById(R.id.text_remark);
        fontCountView = itemView.findViewById(R.id.remark_font_count);
    }

    public EditText getRemarkEditText() {
        return remarkEditText;
    }

    /**
     * Stores the count and shows it over a fixed 200, so 37 reads 37/200.
     */
    public void setRemarkCount(int count) {
        remarkCount = count;
        fontCountView.setText((remarkCount + "/200"));
    }
}
