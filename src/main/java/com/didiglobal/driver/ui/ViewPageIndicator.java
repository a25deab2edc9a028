/*
 * Shows one small image per ViewPager page in this LinearLayout and marks the current page's image
 * as selected. setViewPager hooks up the pager: it registers a data-set observer on the current
 * adapter and adds an adapter-change listener and a page-change listener. All three paths lead to
 * updateIndicators, which rebuilds the child views only when the page count changes and then sets
 * each child's selected flag. The listeners share the tracked pagerAdapter field, and getCount
 * reads it, so nothing is drawn until an adapter is known.
 */
package com.didiglobal.driver.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnAdapterChangeListener;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.didiglobal.driver.au.R;
import com.garvidor.didi.util.ScreenUtils;

public class ViewPageIndicator extends LinearLayout {

  private ViewPager              viewPager;
  private PagerAdapter           pagerAdapter;
  /**
   * When the pager swaps adapters, the observer is detached from the old adapter only if it is the
   * one this view tracks. It is then attached to the new adapter, and the dots are redrawn with
   * position 0 selected. If the new adapter is null, the existing dots stay as they are.
   */
  private OnAdapterChangeListener adapterChangeListener = new OnAdapterChangeListener() {
    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter pagerAdapter, PagerAdapter pagerAdapter1) {
      if (null != pagerAdapter) {
        if (pagerAdapter == ViewPageIndicator.this.pagerAdapter) {
          pagerAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        ViewPageIndicator.this.pagerAdapter = null;
      }
      if (null != pagerAdapter1) {
        ViewPageIndicator.this.pagerAdapter = pagerAdapter1;
        ViewPageIndicator.this.pagerAdapter.registerDataSetObserver(dataSetObserver);
        updateIndicators(getCount(), 0);
      }
    }
  };

  private DataSetObserver dataSetObserver      = new DataSetObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      // Runs on adapter data changes and keeps the selection on the pager's current item.
      updateIndicators(getCount(), viewPager.getCurrentItem());
    }
  };

  private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      // Needed because getCount dereferences pagerAdapter, and page events can arrive while no
      // adapter is tracked.
      if (null != pagerAdapter) {
        updateIndicators(getCount(), position);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };

  public ViewPageIndicator(Context context) {
    super(context);
  }

  public ViewPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ViewPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setViewPager(ViewPager viewPager) {
    // A null pager is ignored, so any earlier hookup stays in place.
    if (null == viewPager) {
      return;
    }
    this.viewPager = viewPager;
    pagerAdapter = viewPager.getAdapter();
    if (null != pagerAdapter) {
      pagerAdapter.registerDataSetObserver(dataSetObserver);
      updateIndicators(getCount(), this.viewPager.getCurrentItem());
    }
    this.viewPager.addOnAdapterChangeListener(adapterChangeListener);
    this.viewPager.addOnPageChangeListener(pageChangeListener);
  }

  private void updateIndicators(int count, int currentItem) {
    // Children are recreated only when the count differs. With 3 dots and a count of 3, a page
    // change just moves the selection.
    if (count != getChildCount()) {
      removeAllViews();
      for (int i = 0; i < count; i++) {
        addView(getIndicatorView());
      }
    }
    for (int i = 0; i < count; i++) {
      View childView = getChildAt(i);
      // With count 3 and currentItem 1, child 1 is selected and children 0 and 2 are not. A
      // currentItem outside the range selects none.
      if (i == currentItem) {
        childView.setSelected(true);
      } else {
        childView.setSelected(false);
      }
      childView.requestLayout();
    }
  }

  private View getIndicatorView() {
    ImageView view = new ImageView(getContext());
    view.setBackground(getResources().getDrawable(R.drawable.common_indicator_selector));
    LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 2dp on each side leaves a 4dp gap between neighbouring dots.
    int margin = ScreenUtils.dpToPx(2f);
    params.setMarginStart(margin);
    params.setMarginEnd(margin);
    view.setLayoutParams(params);
    return view;
  }

  // A looping adapter reports the count of its wrapped pages, not the padded one.
  private int getCount() {
    if (pagerAdapter instanceof LoopViewPager.LoopPagerAdapterWrapper) {
      return ((LoopViewPager.LoopPagerAdapterWrapper) pagerAdapter).getRealCount();
    } else {
      // A non-looping adapter's own count is used directly; pagerAdapter must be non-null here.
      return pagerAdapter.getCount();
    }
  }
}
