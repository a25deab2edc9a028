/*
 * A ViewPager that ignores touch, since both touch handlers return false, so swiping never changes
 * pages and the page has to be switched from code. The nested adapter serves a fixed list of
 * prebuilt views, adding and removing them from the container as the pager asks.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class NavViewPager extends ViewPager {
    public NavViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public static class NavPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public NavPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * The page view itself is returned as the key from instantiateItem, so identity comparison
         * is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The view is added to the container, which fails if it still has another parent.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }
}
