/*
 * Draws a divider above rows of a list backed by a ReportDetailAdapter, choosing the drawable from
 * each row's view type. During layout getItemOffsets picks the drawable, reserves its intrinsic
 * height as top space and stores it in the row view's item_divider tag. onDraw later reads that
 * tag from each visible child and paints the drawable in the reserved strip. A row whose tag holds
 * no Drawable gets nothing painted.
 */
package com.didi.map.sdk.trafficreport.view.secondary.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didiglobal.driver.au.R;

/**
 * group item的分割线
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable headerDivider;
    private Drawable sectionDivider;
    private Drawable itemDivider;
    private Drawable remarkDivider;
    private boolean showFirstDivider = true;
    private final Rect bounds = new Rect();
    /**
     * Stays null when the constructor gets any other adapter type, and then no row gets a divider.
     */
    private RecyclerView.Adapter adapter;


    public GroupItemDecoration(final RecyclerView.Adapter adapter) {
        if (adapter instanceof ReportDetailAdapter) {
            this.adapter = (ReportDetailAdapter) adapter;
        }
    }

    public void setHeaderDivider(Drawable divider) {
        headerDivider = divider;
    }

    public void setItemDivider(Drawable divider) {
        itemDivider = divider;
    }

    public void setShowFirstDivider(boolean show) {
        showFirstDivider = show;
    }

    public void setRemarkDivider(Drawable divider) {
        remarkDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        final int position = ((RecyclerView.LayoutParams) itemView.getLayoutParams()).getViewLayoutPosition();
        // Clearing the tag matters because row views are reused: without it a recycled view could
        // keep the divider of its previous position, and onDraw would paint it here.
        if (!showFirstDivider && position == 0) {
            itemView.setTag(R.id.item_divider, null);
            return;
        }
        Drawable divider = getDividerForPosition(position);
        if (divider != null) {
            outRect.top = divider.getIntrinsicHeight();
        }
        itemView.setTag(R.id.item_divider, divider);
    }

    private Drawable getDividerForPosition(int position) {
        return getDividerByViewType(position);
    }

    /**
     * Maps view type 1 to the header divider, 2 to the section divider, 3 and 4 to the item
     * divider and 7 to the remark divider. Any other type, such as 6 or the -1 the adapter returns
     * past its list, gets none.
     */
    private Drawable getDividerByViewType(int position) {
        if (adapter instanceof ReportDetailAdapter) {
            final int viewType = adapter.getItemViewType(position);
            if (viewType == 1) {
                return headerDivider;
            } else if (viewType == 2) {
                return sectionDivider;
            } else if (viewType == 3 || viewType == 4) {
                return itemDivider;
            } else if (viewType == 7) {
                return remarkDivider;
            }
        }

        return null;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        c.save();

        // Dividers are inset by this offset on both sides; for example, with a 1080 px wide list,
        // no padding and a 48 px offset, each divider runs from x 48 to x 1032.
        final int leftOffset = UiUtil.dp2px(parent.getContext(), 16.0F);
        final int left;
        final int right;
        // When the list clips to its padding, the inset is added to the padding and drawing is
        // clipped to the padded area, so dividers do not paint over the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft() + leftOffset;
            right = parent.getWidth() - parent.getPaddingRight() - leftOffset;
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = leftOffset;
            right = parent.getWidth() - leftOffset;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);

            final Drawable dividerDrawable;
            final Object dividerObj = child.getTag(R.id.item_divider);
            if (dividerObj instanceof Drawable) {
                dividerDrawable = (Drawable) dividerObj;
            } else {
                continue;
            }

            // Adding translationY keeps the divider attached to its row while an animation moves
            // the row.
            final int top = bounds.top + Math.round(child.getTranslationY());
            final int bottom = top + dividerDrawable.getIntrinsicHeight();
            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);
        }
        c.restore();
    }
}
