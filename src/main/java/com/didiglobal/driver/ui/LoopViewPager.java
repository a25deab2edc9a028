/*
 * Wraps any adapter set on the pager in LoopPagerAdapterWrapper, so the underlying ViewPager sees
 * inner positions while callers of getCurrentItem and setCurrentItem work in the real adapter's
 * positions. With n > 1 pages the wrapper reports n + 2 items: inner 0 shows page n - 1, inner n +
 * 1 shows page 0, and any other inner i shows page i - 1. A listener added in the constructor
 * waits until scrolling goes idle on either copy, then jumps without animation to the matching
 * real page, so the swipe can go on round. Touch paging follows the scrollable flag.
 */
package com.didiglobal.driver.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages go round: with more than one page, a copy of the last page sits before
 * the first and a copy of the first after the last, and settling on a copy moves to the page it
 * copies. Items are the adapter's own positions; paging by touch can be turned off.
 */
public class LoopViewPager extends ViewPager {

    private boolean scrollable = true;

    public LoopViewPager(@NonNull Context context) {
        this(context, null);
    }

    public LoopViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Positions are read through super, because the overridden getCurrentItem returns real
        // positions and the copies must be found by their inner ones.
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                LoopPagerAdapterWrapper wrapper = wrapper();
                // Only an idle pager is moved, so the jump never cuts into a drag or a settling
                // scroll; with 0 or 1 pages there are no copies to leave.
                if (state != SCROLL_STATE_IDLE || wrapper == null || !wrapper.loops()) {
                    return;
                }
                int inner = LoopViewPager.super.getCurrentItem();
                if (inner == 0 || inner == wrapper.getCount() - 1) {
                    // With 3 pages (5 inner items), settling on inner 4 gives real ((4 - 1) % 3 +
                    // 3) % 3 = 0 and toInnerPosition(0) = 1, the first page itself; settling on
                    // inner 0 gives real 2 and inner 3.
                    LoopViewPager.super.setCurrentItem(wrapper.toInnerPosition(wrapper.toRealPosition(inner)), false);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        LoopPagerAdapterWrapper wrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        super.setAdapter(wrapper);
        if (wrapper != null) {
            // Real page 0 is inner 1 when there are copies, so the pager starts on the first page
            // and not on the leading copy.
            super.setCurrentItem(wrapper.toInnerPosition(0), false);
        }
    }

    @Override
    public int getCurrentItem() {
        LoopPagerAdapterWrapper wrapper = wrapper();
        // Without a wrapped adapter the pager's own position is returned as it is.
        return wrapper == null ? super.getCurrentItem() : wrapper.toRealPosition(super.getCurrentItem());
    }

    /** Item getRealCount() is the copy of the first page, so moving there keeps going round. */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        LoopPagerAdapterWrapper wrapper = wrapper();
        // There is no range check here: with 3 pages, item -1 becomes inner 0, the copy of page 2,
        // and settling there moves on to page 2.
        super.setCurrentItem(wrapper == null ? item : wrapper.toInnerPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Animated unless the caller asks otherwise.
        setCurrentItem(item, true);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrollable is false neither this nor onTouchEvent takes the gesture, so pages
        // change only from code.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    private LoopPagerAdapterWrapper wrapper() {
        PagerAdapter adapter = super.getAdapter();
        // Null when no adapter is set, so callers fall back to plain positions.
        return adapter instanceof LoopPagerAdapterWrapper ? (LoopPagerAdapterWrapper) adapter : null;
    }

    /** The adapter that a loop pager shows: the real adapter's pages with the two copies. */
    public static class LoopPagerAdapterWrapper extends PagerAdapter {

        private final PagerAdapter adapter;

        LoopPagerAdapterWrapper(PagerAdapter adapter) {
            this.adapter = adapter;
            // Passes the real adapter's changes on, so the pager recounts its pages, including
            // when the count crosses 1 and the copies appear or go away.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        public int getRealCount() {
            return adapter.getCount();
        }

        boolean loops() {
            return getRealCount() > 1;
        }

        int toRealPosition(int inner) {
            int real = getRealCount();
            // Adding real before the second % keeps the result non-negative: inner 0 with 3 pages
            // gives (-1 % 3 + 3) % 3 = 2. Without a loop, inner and real positions are the same.
            return loops() ? ((inner - 1) % real + real) % real : inner;
        }

        int toInnerPosition(int real) {
            return loops() ? real + 1 : real;
        }

        @Override
        public int getCount() {
            return loops() ? getRealCount() + 2 : getRealCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            adapter.destroyItem(container, toRealPosition(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every item is reported as moved, so after notifyDataSetChanged the pager rebuilds
            // all its pages instead of keeping any.
            return POSITION_NONE;
        }
    }
}
