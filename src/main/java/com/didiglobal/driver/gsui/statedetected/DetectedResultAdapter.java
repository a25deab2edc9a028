/*
 * Adapter for the finished detection list. It supplies two SparseArrays keyed by view types 17, 18
 * and 19: one gives each type's layout and the other its view holder class.
 */
package com.didiglobal.driver.gsui.statedetected;

import android.content.Context;
import android.util.SparseArray;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.gsui.statedetected.holders.DetecingViewHolder;
import com.didiglobal.driver.gsui.statedetected.holders.DetectedResultExceptionViewHolder;
import com.didiglobal.driver.gsui.statedetected.holders.DetectedSummaryViewHolder;

import java.util.List;

import me.xsfdev.easyadapterlib.a_2;
import me.xsfdev.easyadapterlib.base.BaseEasyAdapter;
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder;

public class DetectedResultAdapter extends BaseEasyAdapter {

    public DetectedResultAdapter(Context context, List<a_2> items) {
        super(context, items);
    }

    @Override
    protected SparseArray<Integer> getViewHolderLayoutIds() {

        // Each call builds a new anonymous SparseArray subclass through double-brace
        // initialization. The same three keys appear in getViewHolders, which pairs each layout
        // with a holder class.
        return new SparseArray<Integer>() {{
            put(17, R.layout.holder_state_detect_ing_status_item_new);
            put(18, R.layout.holder_state_detected_summary);
            put(19, R.layout.activity_state_detect_over_exception_item_new);
        }};
    }

    @Override
    protected SparseArray<Class<? extends BaseEasyViewHolder>> getViewHolders() {
        return new SparseArray<Class<? extends BaseEasyViewHolder>>() {{
            put(17, DetecingViewHolder.class);
            put(18, DetectedSummaryViewHolder.class);
            put(19, DetectedResultExceptionViewHolder.class);
        }};
    }
}
