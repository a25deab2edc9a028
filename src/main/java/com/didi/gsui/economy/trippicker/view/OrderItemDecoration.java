/*
 * Draws a divider under each RecyclerView row, starting at the first content row and continuing to
 * the end. A content row is the first entry in the shared items list with view type 0 or 7.
 * getItemOffsets reserves the divider's height below each such row, and drawDividers paints the
 * divider inside that reserved space. Both methods recompute the content index from the same list,
 * so the list must stay in step with the adapter's positions.
 */
package com.didi.gsui.economy.trippicker.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.xsfdev.easyadapterlib.AdapterItem;

public class OrderItemDecoration extends RecyclerView.ItemDecoration {

    private final Rect bounds = new Rect();
    private Drawable divider;
    private List<AdapterItem> items;

    public OrderItemDecoration(List<AdapterItem> items) {
        this.items = items;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;
        // With clipToPadding set, dividers span only the padded area and are clipped there, so
        // they cannot draw over the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        final int firstContentIndex = findFirstContentIndex();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Rows above the first content row, such as headers, get neither an offset nor a
            // divider.
            if (parent.getChildLayoutPosition(child) < firstContentIndex) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY keeps the divider attached to a row while it animates.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            // The divider fills the bottom strip that getItemOffsets reserved for the row.
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (divider == null || items.isEmpty()) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int viewPosition = layoutParams.getViewLayoutPosition();

        if (viewPosition >= findFirstContentIndex()) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, 0);
        }

    }

    // 找到第一个类型为 0 或 7 的条目位置，找不到时返回 1
    private int findFirstContentIndex() {
        // For types [3, 5, 0, 7], the result is 2. When no entry matches, the default of 1
        // applies, so every row from position 1 onward gets a divider.
        int first = 1;
        int count = items.size();
        if (count < 1) {
            return first;
        }
        for (int i = 0; i < count; i++) {
            AdapterItem item = items.get(i);
            if (item.viewType() == 0 || item.viewType() == 7) {
                first = i;
                break;
            }
        }
        return first;
    }
}
