/*
 * CoordinatorLayout behavior that places the guide child next to the trip-info view found inside
 * parentView. It depends on any sibling that has parentView's id. Each time that sibling changes,
 * it reads the trip-info view's screen position and moves the child. In left-to-right layouts the
 * child is right-aligned to the anchor; in right-to-left layouts it is pinned at the left margin.
 * Vertically it sits just below the anchor's middle, raised by anchorOffset.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.didiglobal.driver.common.ui.ResourceUtils;
import com.garvidor.didi.util.ScreenUtils;

public class TripDetailAttachGuideBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Reused on every call; getLocationOnScreen fills it as [x, y].
     */
    private int[] location  = new int[2];

    private View parentView;
    private View tripInfoView;

    private int horizontalMargin = ScreenUtils.dpToPx(6f);
    private int verticalMargin = ScreenUtils.dpToPx(6f);
    private int anchorOffset = 0;

    public TripDetailAttachGuideBehavior(View parentView, int anchorOffset) {
        this.parentView = parentView;
        this.anchorOffset = anchorOffset;
        this.tripInfoView = parentView.findViewById(TripDetailAttachGuide.getAnchorViewId());
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == this.parentView.getId();
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {

        // child -- TripDetailAttachGuide

        if (tripInfoView != null) {

            tripInfoView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            if (ResourceUtils.isRtl()) {
                // Rtl: child 靠左排列
                child.setX(horizontalMargin);
            } else {
                // Ltr: child 与锚点右边缘对齐
                child.setX(x + tripInfoView.getMeasuredWidth() - child.getMeasuredWidth() - horizontalMargin);
            }
            // Example: anchor y=100, height 40, verticalMargin 6, anchorOffset 10 gives child y =
            // 100 + 20 + 6 - 10 = 116.
            child.setY(y + tripInfoView.getMeasuredHeight()/2 + verticalMargin - anchorOffset);
        }
        // Returns true even when the anchor view was not found, which tells CoordinatorLayout the
        // child may have moved.
        return true;
    }
}
