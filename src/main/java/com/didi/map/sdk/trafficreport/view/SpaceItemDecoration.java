/*
 * Adds a fixed gap, given in pixels, below every RecyclerView item.
 */
package com.didi.map.sdk.trafficreport.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
           Rect outRect,
           View view,
           RecyclerView parent,
           RecyclerView.State state) {
        // Only the bottom offset is set; the left, top and right offsets are left as they are.
        outRect.bottom = spacing;
    }
}
