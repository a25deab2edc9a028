/*
 * Feeds banner pages to a ViewPager and maps an endless virtual page index onto the banner list by
 * modulo, so that several banners loop. Each page is inflated once and then kept for reuse:
 * destroyItem clears its bitmap and parks it, and instantiateItem takes the oldest parked page
 * before it inflates a new one. All pages share the banner data, the click listener and the
 * recycle list, and setBanners makes the pager rebuild every page.
 */
package com.didiglobal.driver.ui.adaption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.didichuxing.driver.app.BaseApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.support.nmodel.NBannerResponse;

import java.util.ArrayList;
import java.util.List;

public class AdPageAdapter extends PagerAdapter {

    private List<NBannerResponse> banners;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Holds pages that destroyItem detached; instantiateItem reuses them first-in, first-out.
     */
    private ArrayList<View> recycledViews;

    public AdPageAdapter(List<NBannerResponse> banners, Context context) {
        this.context = context;
        this.banners = banners;
        this.recycledViews = new ArrayList<>();
    }

    public void setBanners(List<NBannerResponse> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public int getBannerCount() {
        return banners == null ? 0 : banners.size();
    }

    /**
     * Maps a virtual page to a banner index: with 3 banners, position 7 gives 7 % 3 = 1. Returns
     * -1 when there are no banners.
     */
    public int getRealPosition(int position) {
        int bannerCount = getBannerCount();
        if (bannerCount == 0) return -1;
        return position % bannerCount;
    }

    // A single banner is shown once; more banners loop through a virtually endless page count.
    @Override
    public int getCount() {
        if (banners == null || banners.isEmpty()) return 0;
        if (banners.size() == 1) return 1;
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View mImageView = null;
        // Null when there are no banners or the position is negative; in that case nothing is
        // added and null is returned as the page key.
        NBannerResponse item = getBanner(position);
        if (item != null) {
            // Reuse a page released by destroyItem before inflating a new one.
            if (recycledViews.size() > 0) {
                mImageView = recycledViews.get(0);
                recycledViews.remove(0);
            }
            if (mImageView == null) {
                // Inflated without a parent so the view can be added to the container below, then
                // later removed and reused.
                mImageView = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.main_item_banner, null);
            }
            RoundedCornerImageView imageView = mImageView.findViewById(R.id.main_item_banner_image);
            if (imageView != null) {
                // Set on every bind, so it overrides any radius given in the layout.
                imageView.setRadius(6);
                ImageLoader.loadImageNoAnimation(context, imageView, item.pic_url, R.drawable.main_banner_default);
                if (clickListener != null) {
                    imageView.setOnClickListener(clickListener);
                }
            }
            // A reused page may still be attached, and adding it twice would throw, so it is only
            // added when it has no parent.
            if (mImageView.getParent() == null) {
                container.addView(mImageView);
            }
        }

        return mImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View mImageView = (View) object;
        {
            ImageView imageView = mImageView.findViewById(R.id.main_item_banner_image);
            if (imageView != null) {
                // Drops the bitmap so a parked page does not hold image memory while it is unused.
                imageView.setImageBitmap(null);
            }
        }
        recycledViews.add(mImageView);
        container.removeView(mImageView);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    // Makes the pager rebuild every page when the data changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public NBannerResponse getBanner(int position) {
        if (banners != null && banners.size() > 0) {
            int i = getRealPosition(position);
            // A negative position yields null instead of indexing with the negative remainder that
            // % would give.
            return position < 0 ? null : banners.get(i);
        }

        return null;
    }

}
