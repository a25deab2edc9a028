/*
 * Builds the 288dp end-edge drawer panel that lists server-supplied sidebar menu groups, all
 * expanded, in an ExpandableListView above a stop-work button. refresh takes the latest response
 * from SettingDrawerStore. When the store has no sidebar menus it falls back to a JSON copy in
 * DriverInfoPreferences, and when the data equals what is already shown it skips rebuilding.
 * setData installs a new adapter for each change. A stop-work click posts StopWorkEvent followed
 * by OpenDrawerEvent(false).
 */
package com.didiglobal.driver.home.setting.settingDrawer;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.OpenDrawerEvent;
import com.didiglobal.driver.base.holder.StopWorkEvent;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.mvp.PageView;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.style.ViewStyles;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;
import com.garvidor.didi.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

class SettingDrawerView extends LinearLayout implements View.OnClickListener, PageView<SettingDrawerView> {
    private NIndexSettingInfoV2 settingInfo;
    private TextView stopWorkView;
    private Context context;
    private ExpandableListView menuList;
    private ViewGroup buttonLayout;
    private View footerView;

    public SettingDrawerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setId(R.id.setting_drawer_menu_layout);
        setOrientation(LinearLayout.HORIZONTAL);
        // 288dp is converted to pixels and the panel fills the full height; gravity END attaches
        // it to the DrawerLayout's end edge.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(ScreenUtils.dpToPx(288f), LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        setLayoutParams(params);

        // The layout is inflated with attach set to false and then added explicitly with
        // wrap-content width, so the DrawerLayout params set above stay on this LinearLayout.
        View view = ViewFactoryWrapper.getInstance().createView(getContext(), this, R.layout.homepage_fragment_drawerv2_layout, false);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, lp);
        DarkModeManager.instance.register(view, new BackgroundColor(view, context.getResources().getColor(R.color.gd_home_assist_bg_night_color), context.getResources().getColor(R.color.gd_home_assist_bg_color)));

        menuList = view.findViewById(R.id.setting_menu_list);
        // An invisible (alpha 0) 60dp footer pads the end of the list. It is added here, before
        // setData has set any adapter.
        footerView = new View(context);
        AbsListView.LayoutParams footerLp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(60f));
        footerView.setLayoutParams(footerLp);
        footerView.setAlpha(0);
        menuList.addFooterView(footerView);
        buttonLayout = view.findViewById(R.id.btn_layout);
        ViewStyles.setTintStyle(buttonLayout, R.color.gd_home_assist_item_bg_night_color, R.color.gd_home_assist_item_bg_color);

        stopWorkView = view.findViewById(R.id.stop_work);

        ViewStyles.setBackgroundStyle(stopWorkView, R.drawable.homepage_setting_stop_workv2, R.drawable.homepage_setting_stop_workv2_night);
        ViewStyles.setTextStyle(stopWorkView, R.color.gd_home_assist_text_color, R.color.gd_home_assist_text_color_night);

        stopWorkView.setOnClickListener(this);

        // Initial button visibility follows the car's online state at construction; later changes
        // need another call to setButtonsVisible.
        setButtonsVisible(CarStatusManager2.getInstance().isOnline());
    }

    /**
     * Every call with true fires the exposure tracking event, even if the buttons were already
     * visible.
     */
    protected void setButtonsVisible(boolean visible) {
        buttonLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            HomeOmegaUtil.trackTripAssistButtonExposure(null, 10000);
        }
    }

    /**
     * Has three outcomes: the store has no sidebar menus, so the cache is loaded; the data equals
     * what is displayed, so nothing happens; otherwise the list is rebuilt through setData.
     */
    protected void refresh() {
        NIndexSettingInfoV2 settingInfo = SettingDrawerStore.getInstance().getSettingInfo();
        if (settingInfo == null || settingInfo.sideBarMenus == null || settingInfo.sideBarMenus.size() == 0) {
            // 菜单数据为空，读取缓存
            loadCachedData();
            return;
        }

        // Equality is deep, through MenuGroup and MenuItem equals, so a new response object with
        // identical content is skipped.
        if (this.settingInfo != null && this.settingInfo.equals(settingInfo)) {
            return;
        }

        setData(settingInfo);
    }

    protected void notifyAdapterChanged() {
        // The adapter stays null until setData has installed one; calls before that do nothing.
        SettingDrawerAdapter adapter = (SettingDrawerAdapter) menuList.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    private void setData(NIndexSettingInfoV2 info) {
        if (info == null || menuList == null) {
            return;
        }
        // A new adapter is built on each call, which resets expansion state; the loop below
        // applies it again.
        SettingDrawerAdapter adapter = new SettingDrawerAdapter(getContext(), info.sideBarMenus);
        menuList.setAdapter(adapter);

        // 设置组默认展开
        int groupCount = adapter.getGroupCount();
        // Every group is expanded here. The listener below returns true to consume group clicks,
        // so groups cannot be collapsed by tapping.
        for (int i = 0; i < groupCount; i++) {
            menuList.expandGroup(i);
        }
        menuList.setGroupIndicator(null);
        menuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Recorded only after the adapter is installed, so refresh compares new data against what
        // is on screen.
        this.settingInfo = info;
    }

    private void loadCachedData() {
        // This class reads the menu_index_response_json cache but never writes it. A missing or
        // empty value leaves the list unchanged.
        String json = DriverInfoPreferences.getInstance().getString("menu_index_response_json", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // Parse errors are swallowed and the current list is kept. A JSON literal null parses to
        // null, which clears settingInfo while setData leaves the old adapter in place.
        try {
            NIndexSettingInfoV2 settingInfo = GsonUtil.getGson().fromJson(json, NIndexSettingInfoV2.class);
            this.settingInfo = settingInfo;
            setData(settingInfo);
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stop_work) {
            // A click that SystemUtil2 reports as a double click is ignored, so a rapid repeat
            // does not post the events again.
            if (SystemUtil2.isDoubleClick()) {
                return;
            }
            // Posted in this order: stop work first, then the assistant closes.
            EventBus.getDefault().post(new StopWorkEvent());
            EventBus.getDefault().post(new OpenDrawerEvent(false));
            OmegaUtil.trackSidebarPutawayClick();
        }
    }

    @Override
    public SettingDrawerView getView() {
        return this;
    }
}
