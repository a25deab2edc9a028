/*
 * Frame layout that acts as the nested-scrolling parent of a RecyclerView, which it finds by id
 * after inflation. It hands horizontal pre-scroll, pre-fling and stop events to a
 * ScrollDirectionHelper, which drives collapse and expand. If no such list exists, the helper
 * stays null, collapse and expand do nothing, and both state queries return false. An ACTION_UP
 * that the helper accepts as an expand click while collapsed is intercepted; the layout then
 * expands and notifies the click listener. Offsets it receives through onLayoutOffsetChanged are
 * passed on to an optional listener.
 */
package com.didiglobal.homepage.widget.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;

/**
 * 水平滑动布局: 功能包含

 * 1. 水平滑动布局内的列表，拉出或者收回.
 * 2. 点击水平滑动布局空白区域或者收起图片，执行展开或收回动作.
 *
 * 需要包含一个RecyclerView，id为cardview_list.
 *
 */
public class HorizontalNestedScrollLayout extends FrameLayout implements NestedScrollingParent2, ChildOffsetChangeListener {

    /**
     * Target for offsets passed through onLayoutOffsetChanged; while null, those offsets are
     * dropped.
     */
    @Nullable
    private ChildOffsetChangeListener childOffsetChangeListener;

    private final NestedScrollingParentHelper mParentHelper;
    /**
     * Read by onStartNestedScroll; when false, the layout refuses every nested scroll.
     */
    private boolean isNestedScrollingEnabled = true;
    @Nullable
    private ScrollDirectionHelper mScrollHelper = null;
    @Nullable
    private RecyclerView mInnerRv = null;

    @Nullable
    private OnClickListener onClickTriggerListener = null;

    private static final String TAG = "HorizontalNested";
    private static final boolean DEBUG = false;

    public HorizontalNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps track of the accepted axes between onNestedScrollAccepted and onStopNestedScroll.
        mParentHelper = new NestedScrollingParentHelper(this);

    }

    public HorizontalNestedScrollLayout(Context context) {
       this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //查找内部的RecyclerView
        mInnerRv = findViewById(R.id.cardview_list);
        if (mInnerRv != null) {
            mScrollHelper = new ScrollDirectionHelper(this, mInnerRv);
        }
    }

    /**
     * 展开或收回
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without a helper, interception falls back to plain FrameLayout behavior.
        if (mScrollHelper == null) {
            return super.onInterceptTouchEvent(event);
        }
        // Only the up event can trigger the expand, so a tap takes effect on release; all other
        // actions fall through.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean collapsed = false;
            // Both checks must pass, so a click the helper accepts while the layout is already
            // expanded is not intercepted.
            if (mScrollHelper.checkExpandClick(event) && mScrollHelper.isCollapse()) {
               collapsed = true;
            }
            if (collapsed) {
                expand();
                if (onClickTriggerListener != null) {
                    onClickTriggerListener.onClick(this);
                }
                // Intercepting the up event means the child that received the down gets a cancel
                // instead of the up, so the tap does not also act on the card.
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);

    }

    /**
     * 收起
     */
    public void collapse() {
        if (mScrollHelper != null) {
            mScrollHelper.collapse();
        }
    }

    /**
     * 展开
     */
    public void expand() {
        if (mScrollHelper != null) {
            mScrollHelper.expand();
        }
    }

    /**
     * 是否处于收起状态
     */
    public boolean isCollapse() {
        // Both state queries return false without a helper, so a layout with no list is neither
        // collapsed nor expanded.
        return mScrollHelper != null && mScrollHelper.isCollapse();
    }

    /**
     * 是否处于展开状态
     */
    public boolean isExpand() {
        return mScrollHelper != null && mScrollHelper.isExpand();
    }

    public void setChildOffsetChangeListener(@Nullable ChildOffsetChangeListener childOffsetChangeListener) {
        this.childOffsetChangeListener = childOffsetChangeListener;
    }

    public void setOnClickTriggerListener(@Nullable OnClickListener onClickTriggerListener) {
        this.onClickTriggerListener = onClickTriggerListener;
    }

    @Override
    public void onLayoutOffsetChanged(float offsetX) {
        if (this.childOffsetChangeListener != null) {
            this.childOffsetChangeListener.onLayoutOffsetChanged(offsetX);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Stored here without calling super; onStartNestedScroll reads this field.
        this.isNestedScrollingEnabled = enabled;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.isNestedScrollingEnabled;
    }

    /**
     * Accepts only scrolls with a horizontal component. For example, SCROLL_AXIS_HORIZONTAL |
     * SCROLL_AXIS_VERTICAL passes, while SCROLL_AXIS_VERTICAL alone is refused.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        //如果是水平方向的滑动
        return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0 && isNestedScrollingEnabled;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (mScrollHelper != null) {
            // The helper may fill consumed, and the list then scrolls only the part that was not
            // consumed.
            mScrollHelper.onPreScroll(target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Reports every fling that reaches this stage as consumed.
        return true;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (mScrollHelper != null) {
            // The helper decides whether to take the fling before the list does; without a helper,
            // the list flings as usual.
            return mScrollHelper.onNestedPreFling(target, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // The parent helper is cleared first, and then the scroll helper is told that the gesture
        // has ended.
        mParentHelper.onStopNestedScroll(target);
        if (mScrollHelper != null) {
            mScrollHelper.onStopNestedScroll(target, type);
        }
    }
}
