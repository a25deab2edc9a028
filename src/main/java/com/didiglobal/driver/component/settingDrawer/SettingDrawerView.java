/*
 * Builds the side drawer panel: a 288dp wide, full-height view pinned to the drawer's end edge,
 * holding an expandable list of menu groups, a stop-work button, a close button and a "view more"
 * bar. refreshData picks the data source, the in-memory SettingInfoCache first and the JSON saved
 * in preferences as fallback, and setData builds a new SettingMenuAdapter with every group
 * expanded. Until overflow has been found, each setData runs measureOverflow, which sums row
 * heights after layout and, if they exceed the list height, shows the view-more bar and adds a
 * collapse footer. Clicks become EventBus events or list scrolls, plus analytics events.
 */
package com.didiglobal.driver.component.settingDrawer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.didi.ui.DidiTextView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.HomepageMenuEvent;
import com.didiglobal.driver.base.holder.StopWorkEvent;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.CompoundDrawables;
import com.didiglobal.driver.common.viewstate.ImageDrawable;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;
import com.didiglobal.ui.text.GlobalTextView;
import com.garvidor.didi.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class SettingDrawerView extends LinearLayout implements View.OnClickListener,
        PageView<SettingDrawerView> {

    private ExpandableListView menuList;
    private TextView stopWorkView;
    private ImageView closeView;
    /**
     * Set to true by measureOverflow once the rows are found taller than the list and not reset
     * here; after that the scroll listener toggles the view-more bar and setData skips measuring.
     */
    private boolean overflowed = false;
    private LinearLayout viewMoreLayout;
    private DidiTextView viewMoreText;
    /**
     * The data last shown; refreshData compares the cache against it to skip an identical rebuild.
     */
    private NIndexSettingInfo settingInfo;
    private Context context;
    private LinearLayout footerLayout;

    public SettingDrawerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setId(R.id.setting_drawer_menu_layout);
        setOrientation(LinearLayout.HORIZONTAL);

        // 288dp is converted to pixels; Gravity.END makes DrawerLayout treat this view as the
        // end-side drawer.
        DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(ScreenUtils.dpToPx(288), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        setLayoutParams(lp);

        // Inflated with attachToRoot false and then added with wrap-content width and full height.
        View menuLayout = ViewFactoryWrapper.getInstance().createView(getContext(), this,
                R.layout.homepage_fragment_drawer_layout, false);
        addView(menuLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DarkModeManager.Companion.bindState(menuLayout, new BackgroundColor(menuLayout, context.getResources().getColor(R.color.color_homepage_menu_drawer_night_bg), context.getResources().getColor(R.color.white)));

        menuList = (ExpandableListView) menuLayout.findViewById(R.id.setting_menu_list);
        viewMoreLayout = (LinearLayout) menuLayout.findViewById(R.id.view_more);
        viewMoreText = (DidiTextView) menuLayout.findViewById(R.id.view_more_text);
        DarkModeManager.Companion.bindState(viewMoreText, new CompoundDrawables(viewMoreText, null, null, context.getResources().getDrawable(R.drawable.icon_pop_arrow_down_white), null));
        stopWorkView = (TextView) menuLayout.findViewById(R.id.stop_work);
        closeView = (ImageView) menuLayout.findViewById(R.id.close_drawer);
        DarkModeManager.Companion.bindState(closeView, new ImageDrawable(closeView, context.getResources().getDrawable(R.drawable.homepage_drawer_close_icon_night)));
        stopWorkView.setOnClickListener(this);
        // Shown only while the car status reports online; INVISIBLE keeps its space in the layout.
        // The exposure event is sent only when it ends up visible.
        stopWorkView.setVisibility(CarStatusManager2.getInstance().isOnline() ? View.VISIBLE : View.INVISIBLE);
        if (stopWorkView.getVisibility() == View.VISIBLE) {
            HomeOmegaUtil.trackTripAssistButtonExposure(null, 10000);
        }
        closeView.setOnClickListener(this);
        viewMoreLayout.setOnClickListener(this);
        menuList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only after overflow was found: the bar shows while the first row is at the top
                // and hides as soon as the list is scrolled past it.
                if (overflowed) {
                    if (firstVisibleItem > 0) {
                        viewMoreLayout.setVisibility(View.GONE);
                    } else {
                        viewMoreLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Same rule as in initViews for later status changes; each call that leaves the button visible
     * sends the exposure event again.
     */
    protected void setStopWorkVisible(boolean visible) {
        stopWorkView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (stopWorkView.getVisibility() == View.VISIBLE) {
            HomeOmegaUtil.trackTripAssistButtonExposure(null, 10000);
        }
    }

    /**
     * Uses the cache when it has at least one sidebar group; if the cache is null or has no
     * groups, it loads the saved JSON instead, without comparing. If the cache equals what is
     * shown, nothing is rebuilt, so the list keeps its adapter and scroll position.
     */
    protected void refreshData() {
        NIndexSettingInfo cacheSetting = SettingInfoCache.getInstance().getSettingInfo();
        if (cacheSetting == null || cacheSetting.sideBarMenus == null || cacheSetting.sideBarMenus.size() == 0) {
            //没有缓存数据使用sp数据
            this.loadCachedData();
            return;
        }
        if (settingInfo != null && settingInfo.equals(cacheSetting)) {
            return;
        }
        this.setData(cacheSetting);
    }

    /**
     * Rebinds the rows of the current adapter in place; does nothing before setData has set an
     * adapter.
     */
    protected void notifyAdapterChanged() {
        SettingMenuAdapter adapter = (SettingMenuAdapter) menuList.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call replaces the adapter, so adapter state such as hasNewMenu starts again from false.
     */
    private void setData(NIndexSettingInfo data) {
        if (data == null) {
            return;
        }
        if (menuList == null) return;

        SettingMenuAdapter adapter = new SettingMenuAdapter(getContext(), data.sideBarMenus);
        menuList.setAdapter(adapter);
        int groupCount = adapter.getGroupCount();
        // Every group is expanded so all menus show under their section titles.
        for (int i = 0; i < groupCount; i++) {
            menuList.expandGroup(i);
        }
        //去除分栏组的默认icon
        menuList.setGroupIndicator(null);
        //分栏收缩移除点击展开事件
        menuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        if (!overflowed) {
            measureOverflow();
        }
        // Stored after the adapter is set so a later refreshData with an equal cache object
        // returns early.
        this.settingInfo = data;
    }

    private void loadCachedData() {
        // An empty default means nothing was saved, and parsing is skipped.
        String cached = DriverInfoPreferences.getInstance().getString("menu_index_response_json", "");
        if (!TextUtils.isEmpty(cached)) {
            try {
                // A parse error is caught and leaves the current list as it is; setData assigns
                // settingInfo again on success.
                NIndexSettingInfo homeIndexInfo = GsonUtil.getGson().fromJson(cached, NIndexSettingInfo.class);
                settingInfo = homeIndexInfo;
                setData(homeIndexInfo);
            } catch (Exception e) {
                //缓存异常不做处理
            }
        }
    }

    /**
     * Posted to the list so it runs after layout, when the list has a measured height. Each group
     * header adds its layout-param height and each child adds its unconstrained measured height;
     * the first child that pushes the total past the list height sets overflowed and ends that
     * group's loop, while the outer loop goes on. Example: a 1000px list with a 100px header and
     * three 300px children reaches exactly 1000, which is not greater, so no overflow; a fourth
     * child would overflow.
     */
    private void measureOverflow() {
        menuList.post(new Runnable() {
            @Override
            public void run() {
                SettingMenuAdapter adapter = (SettingMenuAdapter) menuList.getExpandableListAdapter();
                if (adapter == null) {
                    return;
                }
                int h = 0;
                for (int p = 0; p < adapter.getGroupCount(); p++) {
                    View itemView = adapter.getGroupView(p, false, null, menuList);

                    itemView.measure(0, View.MeasureSpec.EXACTLY);
                    // The header height comes from its layout params, which the adapter sets to
                    // 36dp, not from measurement.
                    h += itemView.getLayoutParams().height;
                    for (int k = 0; k < adapter.getChildrenCount(p); k++) {
                        View dictionaryIt = adapter.getChildView(p, k,
                                k == adapter.getChildrenCount(p) - 1,
                                null, menuList);
                        dictionaryIt.measure(0, 0);
                        h += dictionaryIt.getMeasuredHeight();
                        if (h > menuList.getMeasuredHeight()) {
                            overflowed = true;
                            showViewMore();
                            break;
                        }
                    }
                }
                menuList.removeCallbacks(this);
            }
        });
    }

    private void showViewMore() {
        viewMoreLayout.setVisibility(View.VISIBLE);
        addFooter();
    }

    /**
     * Adds a 100dp footer below the last row holding a collapse label with an up arrow; clicking
     * it scrolls back to the top.
     */
    private void addFooter() {
        // showViewMore can run more than once, and this check keeps the footer count at one.
        if (menuList.getFooterViewsCount() > 0) {
            //仅添加一个footer
            return;
        }
        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(100)
        );
        footerLayout.setLayoutParams(params);
        footerLayout.setPadding(ScreenUtils.dpToPx(10),
                ScreenUtils.dpToPx(10),
                ScreenUtils.dpToPx(10),
                ScreenUtils.dpToPx(30));
        //添加文字
        TextView textView = new GlobalTextView(context);
        textView.setText(R.string.GDriver_optimize_Collapse_fAAQ);
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.color_text_666666));
        DarkModeManager.Companion
                .bindState(textView, new TextColor(textView, context.getResources().getColor(R.color.color_go_pick_dark_text)));
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first.
        Drawable drawable = SystemUtil2.getDrawableCompat(R.drawable.icon_pop_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setCompoundDrawablePadding(ScreenUtils.dpToPx(2));
        // A second drawable, tinted with the dark text color, is bound as the dark-mode arrow.
        Drawable colorDrawable = context.getResources().getDrawable(R.drawable.icon_pop_arrow_up);

        colorDrawable.setColorFilter(context.getResources().getColor(R.color.color_go_pick_dark_text), PorterDuff.Mode.SRC_IN);
        DarkModeManager.Companion
                .bindState(textView, new CompoundDrawables(textView, null, null, colorDrawable, null));
        // Both the label and its container carry the footer id; only the label has the click
        // listener, and its clicks reach the footer branch of onClick.
        textView.setId(R.id.drawer_menu_list_footer);
        textView.setOnClickListener(this);
        footerLayout.addView(textView);

        footerLayout.setId(R.id.drawer_menu_list_footer);
        menuList.addFooterView(footerLayout);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.stop_work) {
            // Repeated quick taps are ignored only for stop work.
            if (SystemUtil2.isDoubleClick()) {
                return;
            }
            //下班
            EventBus.getDefault().post(new StopWorkEvent());
            //关闭抽屉
            EventBus.getDefault().post(new HomepageMenuEvent(false));
            OmegaUtil.trackSidebarPutawayClick();
        } else if (id == R.id.close_drawer) {
            //关闭抽屉
            EventBus.getDefault().post(new HomepageMenuEvent(false));
            OmegaUtil.trackSidebarPutawayClick();
        } else if (id == R.id.view_more) {
            // Scrolls so flattened list position 6 sits at the top and hides the bar; the footer
            // branch scrolls back to 0 and shows it again.
            menuList.smoothScrollToPositionFromTop(6, 0);
            viewMoreLayout.setVisibility(View.GONE);
            trackMoreClick(false);
        } else if (id == R.id.drawer_menu_list_footer) {
            menuList.smoothScrollToPosition(0);
            viewMoreLayout.setVisibility(View.VISIBLE);
            trackMoreClick(true);
        }
    }

    /**
     * Sends status "1" for the view-more click (show false) and "0" for the footer collapse (show
     * true).
     */
    private void trackMoreClick(boolean show) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", show ? "0" : "1");
        OmegaSDKAdapter.trackEvent("gd_morefeature_operating_ck", params);
    }

    @Override
    public SettingDrawerView getView() {
        return this;
    }
}
