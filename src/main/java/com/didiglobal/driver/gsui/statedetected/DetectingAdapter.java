/*
 * Adapter for the list shown while detection runs. It uses the same view type maps as the result
 * adapter, plus a cursor that moveToNextPosition advances one row per call, setting mCheckStatus
 * to 2 on the earlier row and to 1 on the current row.
 */
package com.didiglobal.driver.gsui.statedetected;

import android.content.Context;
import android.util.SparseArray;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.gsui.statedetected.holders.DetecingViewHolder;
import com.didiglobal.driver.gsui.statedetected.holders.DetectedResultExceptionViewHolder;
import com.didiglobal.driver.gsui.statedetected.holders.DetectedSummaryViewHolder;
import com.didiglobal.driver.gsui.statedetected.wrapper.SubItemWrapper;

import java.util.List;

import me.xsfdev.easyadapterlib.a_2;
import me.xsfdev.easyadapterlib.base.BaseEasyAdapter;
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder;

public class DetectingAdapter extends BaseEasyAdapter {
    /**
     * 记录当前重绘的位置
     */
    private int currentPosition = 0;
    public DetectingAdapter(Context context, List<a_2> items) {
        super(context, items);
    }

    @Override
    protected SparseArray<Integer> getViewHolderLayoutIds() {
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

    /**
     * Example with 3 items: the calls return 1, 2, 3 and 4. The first call touches only row 0 and
     * the fourth only row 2, and later calls change nothing but still increment. Each touched row
     * is redrawn with a payload, even when it is not a SubItemWrapper.
     */
    public int moveToNextPosition(){
        if (currentPosition > 0 && currentPosition <= getItemCount()) {
            int preIndex = currentPosition - 1;
            if (mItems.get(preIndex) instanceof SubItemWrapper) {
                ((StateDetectResult.SubItem)mItems.get(preIndex).d()).mCheckStatus = 2;
            }
            notifyItemChanged(preIndex, "update pre");
        }
        if (currentPosition >= 0 && currentPosition < getItemCount()) {
            if (mItems.get(currentPosition) instanceof SubItemWrapper) {
                ((StateDetectResult.SubItem)mItems.get(currentPosition).d()).mCheckStatus = 1;
            }
            notifyItemChanged(currentPosition, "update next");
        }
        return ++currentPosition;
    }
}
