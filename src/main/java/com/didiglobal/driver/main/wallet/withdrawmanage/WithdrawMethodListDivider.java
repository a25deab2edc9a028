/*
 * Item decoration that puts the divider drawable between rows. getItemOffsets reserves the
 * drawable's intrinsic height above every row except adapter position 0. onDraw paints the
 * drawable below each visible child except the last, so each painted line fills a reserved gap.
 */
package com.didiglobal.driver.main.wallet.withdrawmanage;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class WithdrawMethodListDivider extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public WithdrawMethodListDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first row gets no top gap, so no space is left above the list.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }

        outRect.top = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This is the right edge coordinate, not a width, so the divider spans from the left
        // padding to the right padding.
        int width = parent.getWidth() - parent.getPaddingRight();
        int left = parent.getPaddingLeft();
        int childCount = parent.getChildCount();

        // Stops before the last child. For example, with three rows visible from the top, dividers
        // are drawn below children 0 and 1, matching the gaps reserved above rows 1 and 2.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin starts the divider right after the child's margin, inside
            // the gap reserved by getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top +  divider.getIntrinsicHeight();
            divider.setBounds(left, top, width, bottom);
            divider.draw(c);
        }
    }
}
