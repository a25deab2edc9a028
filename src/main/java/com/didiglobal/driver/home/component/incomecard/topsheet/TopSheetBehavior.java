package com.didiglobal.driver.home.component.incomecard.topsheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A sheet that hangs from the top of its CoordinatorLayout: collapsed, only its bottom
 * {@link #getPeekHeight()} pixels show; half expanded, {@link #getHalfExpandedRatio()} of its
 * height shows; expanded, its top sits at {@link #getExpandedOffset()}. The states are those of
 * BottomSheetBehavior (1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden, 6 half
 * expanded). The slide offset runs from -1 (collapsed) to 0 (expanded).
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    /** Hears the sheet move and settle. */
    public abstract static class Callback {
        public abstract void onStateChanged(@NonNull View topSheet, int newState);

        public abstract void onSlide(@NonNull View topSheet, float slideOffset);
    }

    /** The callback under the names that its listeners give it. */
    public abstract static class TopSheetCallback extends Callback {
    }

    public abstract static class BottomSheetCallback extends Callback {
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private WeakReference<V> viewRef;
    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private int expandedOffset;
    private float halfExpandedRatio = 0.5f;
    private boolean draggable = true;
    private int childHeight;

    public TopSheetBehavior() {
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> TopSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof TopSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
        }
        return (TopSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        viewRef = new WeakReference<>(child);
        childHeight = child.getHeight();
        ViewCompat.offsetTopAndBottom(child, topOf(state) - child.getTop());
        return true;
    }

    /** The child's top in each settled state. */
    private int topOf(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return expandedOffset;
            case STATE_HALF_EXPANDED:
                return (int) (childHeight * halfExpandedRatio) - childHeight;
            case STATE_HIDDEN:
                return -childHeight;
            default:
                return getCollapsedOffset();
        }
    }

    /** The child's top when collapsed. */
    public int getCollapsedOffset() {
        return peekHeight - childHeight;
    }

    public void setState(int state) {
        if (state == this.state || state == STATE_DRAGGING || state == STATE_SETTLING) {
            return;
        }
        this.state = state;
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            return;
        }
        ViewCompat.offsetTopAndBottom(child, topOf(state) - child.getTop());
        float range = Math.max(1, expandedOffset - getCollapsedOffset());
        float slideOffset = (child.getTop() - expandedOffset) / range;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onSlide(child, slideOffset);
            callback.onStateChanged(child, state);
        }
    }

    public int getState() {
        return state;
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void addBottomSheetCallback(Callback callback) {
        addCallback(callback);
    }

    public void setTopSheetCallback(Callback callback) {
        addCallback(callback);
    }

    /** How far from expanded the half-expanded state lies, as the callbacks' slide offset measures it. */
    public float getAnchorOffset() {
        float range = Math.max(1, expandedOffset - getCollapsedOffset());
        return Math.abs(topOf(STATE_HALF_EXPANDED) - expandedOffset) / range;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = Math.max(0, peekHeight);
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setExpandedOffset(int expandedOffset) {
        this.expandedOffset = expandedOffset;
    }

    public int getExpandedOffset() {
        return expandedOffset;
    }

    /** The share of the sheet's height that shows when half expanded, between 0 and 1. */
    public void setHalfExpandedRatio(float ratio) {
        if (ratio <= 0 || ratio >= 1) {
            throw new IllegalArgumentException("ratio must be a float value between 0 and 1");
        }
        halfExpandedRatio = ratio;
    }

    public float getHalfExpandedRatio() {
        return halfExpandedRatio;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
