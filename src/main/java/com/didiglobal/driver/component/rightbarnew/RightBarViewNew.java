/*
 * Builds the home page's vertical right-hand menu bar from NIndexSettingInfo menus. refresh takes
 * settings from SettingInfoCache, or from JSON cached in DriverInfoPreferences when that is empty,
 * and bindMenus rebuilds every child view. The trip-picker item gets normal and waiting-order
 * entrances and a red dot, the gas-station item gets themed icon and text, and other ids become
 * image icons; the question item may also get a tip popup and a red dot. Clicks go through
 * onMenuClick, which tracks the click and then routes it. The presenter's red-dot and entrance
 * updates act only on fields set while a trip-picker item is bound.
 */
package com.didiglobal.driver.component.rightbarnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.ThreadUtil;
import com.didi.drouter.api.DRouter;
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.common.mvp.ContainerView;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.ImageViewTarget;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.component.settingDrawer.NIndexSettingInfo;
import com.didiglobal.driver.component.settingDrawer.SettingInfoCache;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.OmegaTracker;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.main.openride.OpenRideGuideActivity;
import com.didiglobal.driver.main.openride.OpenRideInfoActivity;
import com.didiglobal.driver.util.EWalletUtil;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.toggle.flag.OffsetValue;
import com.didiglobal.service_api.toggle.ToggleImpl;
import com.didiglobal.ui.text.GlobalTextView;
import com.didiglobal.ui.tips.TipsPopupWindow;
import com.garvidor.didi.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class RightBarViewNew extends LinearLayout implements ContainerView<RightBarViewNew, LinearLayout> {
    private static final int MENU_ITEM_SIZE = ScreenUtils.dpToPx(64f);

    /**
     * Settings from the last bind. bindMenus compares new settings against it, and once it is set
     * loadCachedMenus stops reading the disk cache.
     */
    private NIndexSettingInfo indexSettingInfo;
    /**
     * Red dot from the trip-picker layout. It stays null until that item is bound, and its
     * visibility feeds the if_with_reddots tracking field.
     */
    private ImageView redDotView;
    /**
     * Set on every bind: true when the bind receives settings equal to the ones already bound.
     * While true, trackMenuShow sends nothing.
     */
    private boolean sameSettingInfo = false;

    // 常规组件
    private LinearLayout normalEntrance;
    // 订单进行中
    private LinearLayout waitingOrderEntrance;
    private GlobalTextView waitingOrderText;

    public RightBarViewNew(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParamsDependsOnSFLayout(Gravity.NO_GRAVITY);
    }

    /**
     * FrameLayout params place the bar at the bottom-end of its parent, with an 8dp bottom margin
     * and a 4dp right margin.
     */
    protected void setLayoutParamsDependsOnSFLayout(int position) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.bottomMargin = ScreenUtils.dpToPx(8f);
        layoutParams.rightMargin = ScreenUtils.dpToPx(4f);
        setLayoutParams(layoutParams);
    }

    /**
     * srcChanged only reaches bindMenus, where it gates the question item's tip popup; the
     * disk-cache path binds with false.
     */
    public void refresh(boolean srcChanged) {
        NIndexSettingInfo settingInfo = SettingInfoCache.getInstance().getSettingInfo();

        // A null settings object, a null menu list and an empty menu list all fall back to the
        // disk cache.
        if (settingInfo == null || settingInfo.indexMenus == null || settingInfo.indexMenus.size() == 0) {
            // 优先加载缓存
            loadCachedMenus();
            return;
        }
        bindMenus(settingInfo, srcChanged);
    }

    private void loadCachedMenus() {
        // Once any settings are bound, an empty live cache leaves the current menus in place
        // instead of rebinding from disk.
        if (indexSettingInfo != null) {
            return;
        }
        String cachedJson = DriverInfoPreferences.getInstance().getString("menu_index_response_json", "");
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                // Parsing and binding both run inside the try, so an exception from either is
                // swallowed and the bar keeps whatever state it had reached.
                NIndexSettingInfo settingsInfo = GsonUtil.getGson().fromJson(cachedJson, NIndexSettingInfo.class);
                bindMenus(settingsInfo, false);
            } catch (Exception ignored) {
            }
        }
    }

    private void bindMenus(NIndexSettingInfo settingInfo, boolean srcChanged) {
        if (settingInfo == null) {
            return;
        }
        // On the first bind indexSettingInfo is null, so equals returns false and show events are
        // tracked.
        sameSettingInfo = settingInfo.equals(indexSettingInfo);
        indexSettingInfo = settingInfo;
        // Every bind rebuilds all children from scratch, and new dark-mode registrations are made
        // for the new views.
        removeAllViews();
        for (final NIndexSettingInfo.MenuItem menuItem : settingInfo.indexMenus) {
            View view;
            // Each item gets its own params. The plain-icon branch resizes them to 60dp square and
            // also sets them on the icon itself.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            // Only this branch assigns normalEntrance, waitingOrderEntrance and redDotView.
            // Without a TRIP_PICKER item, refreshTripCenterEntrance and onRedDotEvent do nothing.
            if (menuItem.id == NIndexSettingInfo.TRIP_PICKER) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.component_rightbar_new, null);
                normalEntrance = view.findViewById(R.id.normal_entrance);
                waitingOrderEntrance = view.findViewById(R.id.waiting_order_entrance);
                waitingOrderText = view.findViewById(R.id.wating_order_text);
                View backgroundLayout = view.findViewById(R.id.right_bar_layout);
                GlobalTextView textView = view.findViewById(R.id.right_bar_text);
                ImageView imageView = view.findViewById(R.id.right_bar_icon);
                redDotView = view.findViewById(R.id.right_bar_icon_red);

                textView.setText(menuItem.menuTitle);
                imageView.setImageResource(R.drawable.icon_economy);

                // Dark mode swaps the item background between its night and day drawables.
                DarkModeManager.instance.register(backgroundLayout, new DarkModeManager.ViewAction() {
                    @Override
                    public void apply() {
                        backgroundLayout.setBackgroundResource(R.drawable.bg_right_bar_item_night);

                    }

                    @Override
                    public void revert() {
                        backgroundLayout.setBackgroundResource(R.drawable.bg_right_bar_item);
                    }
                });

                DarkModeManager.instance.register(waitingOrderText, new TextColor(waitingOrderText, getContext().getResources().getColor(R.color.white)));

                // The starting entrance comes from ToggleImpl availability: available counts as
                // one order and shows the waiting entrance, otherwise the count is 0. Later
                // CounterValue events replace this.
                if (ToggleImpl.getInstance().isAvailable()) {
                    refreshTripCenterEntrance(1);
                } else {
                    refreshTripCenterEntrance(0);
                }

            } else if (menuItem.id == NIndexSettingInfo.GAS_STATION) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.component_rightbar_normal_icon_text, null);
                View backgroundLayout = view.findViewById(R.id.right_bar_layout);
                GlobalTextView textView = view.findViewById(R.id.right_bar_text);
                ImageView imageView = view.findViewById(R.id.right_bar_icon);

                // The first icon follows the current night mode, and the registered actions then
                // keep the text colour, icon and background in step.
                imageView.setImageResource(NightModeChecker.isNightMode(getContext()) ?
                        R.drawable.gas_station_icon_dark : R.drawable.gas_station_icon_light);

                DarkModeManager.instance.register(backgroundLayout, new DarkModeManager.ViewAction() {
                    @Override
                    public void apply() {
                        textView.setTextColor(Color.parseColor("#E3E3E3"));
                        backgroundLayout.setBackgroundResource(R.drawable.bg_right_bar_item_night);
                        imageView.setImageResource(R.drawable.gas_station_icon_dark);

                    }

                    @Override
                    public void revert() {
                        textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                        imageView.setImageResource(R.drawable.gas_station_icon_light);
                        backgroundLayout.setBackgroundResource(R.drawable.bg_right_bar_item);
                    }
                });
                textView.setText(menuItem.menuTitle);
            } else {
                // Any other id becomes a 60dp icon loaded from menuIcon; ImageViewTarget switches
                // between menuIcon and menuIconDark.
                ImageView rightIcon = new ImageView(getContext());
                view = rightIcon;
                layoutParams.width = ScreenUtils.dpToPx(60f);
                layoutParams.height = ScreenUtils.dpToPx(60f);
                rightIcon.setLayoutParams(layoutParams);
                ImageLoader.loadImage(getContext(), rightIcon, menuItem.menuIcon);
                DarkModeManager.instance.register(view, new ImageViewTarget(rightIcon, menuItem.menuIcon, menuItem.menuIconDark));
                if (menuItem.id == NIndexSettingInfo.QUESTION_COMPONENT) {
                    // The result may be a FrameLayout wrapper, and the click listener and addView
                    // below then apply to that wrapper.
                    view = decorateMenuView(view, menuItem, srcChanged);
                }
            }
            // One show event per item on every bind, suppressed while sameSettingInfo is true.
            trackMenuShow(menuItem.id, "survey_icon", menuItem.menuUrl);
            view.setOnClickListener(v -> {
                onMenuClick(menuItem, v);
            });
            addView(view, layoutParams);
        }
    }

    private void onMenuClick(NIndexSettingInfo.MenuItem menuItem, View view) {
        // The click is tracked before any navigation, including when Open Ride only shows a toast.
        trackMenuClick(menuItem.id, "survey_icon", menuItem.menuUrl);
        if (menuItem.id == NIndexSettingInfo.TRIP_PICKER) {
            OmegaUtil.trackTripPickerClick();
        }
        // Branches are tried in this order: open ride, reward, wallet, a non-empty url, then the
        // router. For example, TRIP_PICKER with an empty menuUrl goes through DRouter with
        // source_trip_picker set to 1, but with a url it opens a web view.
        if (menuItem.id == NIndexSettingInfo.OPEN_RIDE_ID) {
            // OPEN_RIDE_ID works only while online. Otherwise a toast is shown and nothing opens.
            if (CarStatusManager2.getInstance().isOnline()) {
                // The flag is written before the guide starts, so only the first online click
                // opens the guide and later clicks open the info activity.
                if (!DriverPreferences.getInstance().getBoolean("open_ride_guide_show_flag", false)) {
                    //第一次进入展示展示一次性引导
                    DriverPreferences.getInstance().putBoolean("open_ride_guide_show_flag", true);
                    Intent intent = new Intent(getContext(), OpenRideGuideActivity.class);
                    getContext().startActivity(intent);
                } else {
                    getContext().startActivity(new Intent(getContext(), OpenRideInfoActivity.class));
                }
            } else {
                ToastHelper.show(getContext(), R.string.open_ride_check_online_tips);
            }
        } else if (menuItem.id == NIndexSettingInfo.REWARD_INDEX) {
            // 奖励中心入口
            OmegaTracker.trackRewardClick();
            String url = menuItem.menuUrl;
            // A non-empty url opens in a web view; otherwise the fixed reward page opens and gets
            // the empty url.
            if (!TextUtils.isEmpty(url)) {
                WebUtils.openWebView(getContext(), url, false);
            } else {
                WebUtils.openPage(getContext(), "zaldanix://reward/index", url, null);
            }
        } else if (menuItem.id == NIndexSettingInfo.WALLET_ENTRY && EWalletUtil.jumpToEWallet(getContext(), menuItem.menuRouter, menuItem.menuUrl, "home")) {
        } else if (!TextUtils.isEmpty(menuItem.menuUrl)) {
            WebUtils.openWebView(getContext(), menuItem.menuUrl, false);
        } else {
            if (menuItem.id == NIndexSettingInfo.TRIP_PICKER) {
                //选接单
                DRouter.build(menuItem.menuRouter).putExtra("source_trip_picker", 1).start(getContext());
            } else {
                DRouter.build(menuItem.menuRouter).start(getContext());
            }
        }
    }


    /**
     * Adds an optional tip popup and an optional red dot to the question item. The popup needs
     * both non-empty toast text and srcChanged. The red dot needs menuRedFlag equal to 1, and then
     * the view is wrapped in a FrameLayout and the wrapper is returned.
     */
    private View decorateMenuView(final View view, final NIndexSettingInfo.MenuItem menuItem, boolean srcChanged) {
        final String toastText = menuItem.menuToastText;
        final Context context = getContext();
        if (!StringUtils.isEmpty(toastText) && srcChanged) {
            final TipsPopupWindow tvTips = new TipsPopupWindow(context);
            // The popup text is a fixed string resource; toastText only decides whether the tip
            // appears, and it is sent as the tracking style.
            tvTips.setText(context.getString(R.string.wallet_didi_card_new_user_guide));
            tvTips.setOnTipClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackMenuClick(menuItem.id, "survey_toast", toastText);
                }
            });
            tvTips.setFocusable(true);
            tvTips.setOutsideTouchable(false);

            // Both timers start at bind. The show runs at 500 ms and the dismiss at 2000 ms, so
            // the tip is visible for about 1.5 s.
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvTips.dismiss();
                }
            }, 2000L);

            // If the view is detached, for example when the next bind's removeAllViews drops it,
            // the popup is dismissed early and the listener removes itself.
            view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    view.removeOnAttachStateChangeListener(this);
                    tvTips.dismiss();
                }
            });
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tip is not shown if the view was removed or is not yet attached after
                    // 500 ms; the show is tracked only when it is actually shown.
                    if (view.isAttachedToWindow()) {
                        // The 4dp horizontal offset flips sign under RTL, and the vertical offset
                        // is 14dp.
                        tvTips.showAboveEnd(view, (ResourceUtils.isRtl() ? -1 : 1) * ScreenUtils.dpToPx(4f), ScreenUtils.dpToPx(14f));
                        trackMenuShow(menuItem.id, "survey_toast", toastText);
                    }
                }
            }, 500);
        }
        if (menuItem.menuRedFlag != 1) {
            return view;
        }
        // The dot is 10dp square, sitting in the top-end corner with 10dp top and end margins.
        FrameLayout frameLayout = new FrameLayout(context);
        ImageView redDot = new ImageView(context);
        redDot.setImageResource(R.drawable.shape_red_dot);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(10f));
        params.gravity = Gravity.END | Gravity.TOP;
        params.topMargin = ScreenUtils.dpToPx(10f);
        params.setMarginEnd(ScreenUtils.dpToPx(10f));
        frameLayout.addView(view);
        frameLayout.addView(redDot, params);
        return frameLayout;
    }

    @Override
    public LinearLayout getContainer() {
        return this;
    }

    @Override
    public RightBarViewNew getView() {
        return this;
    }

    public void onRedDotEvent(OffsetValue offsetValue) {
        // Any offset other than -1 records the red-dot event and sets visibility from the stored
        // preference, not from the event. The event fires even when the dot ends up GONE, and
        // nothing happens before a trip-picker item is bound.
        if (offsetValue.offset != -1) {
            if (redDotView != null) {
                OmegaSDKAdapter.trackEvent("ibt_gd_tripguide_reddot_sw");
                redDotView.setVisibility(DriverPreferences.getInstance().isRightViewRedDotShown() ? VISIBLE : GONE);
            }
        }
    }

    /**
     * v carries the source (survey_icon or survey_toast) and style carries the url or toast text.
     * if_with_reddots is 0 when no trip-picker dot exists.
     */
    private void trackMenuClick(int menuId, String k, String v) {
        Map<String, Object> params = new HashMap<>();
        params.put("k", "click");
        params.put("v", k);
        params.put("type", menuId);
        params.put("style", v);
        params.put("tab", "homepage");
        params.put("time", System.currentTimeMillis());
        params.put("home_version", HomeRevisionHelper.getHomeVisitState());
        if (redDotView != null) {
            params.put("if_with_reddots", redDotView.getVisibility() == VISIBLE ? 1 : 0);
        } else {
            params.put("if_with_reddots", 0);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_featureentrance_icon_ck", params);
    }

    private void trackMenuShow(int menuId, String k, String v) {
        // The check reads the latest bind's flag, so a delayed toast show is also dropped if a
        // later bind repeated the same settings.
        if (sameSettingInfo) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("k", "show");
        params.put("v", k);
        params.put("type", menuId);
        params.put("style", v);
        params.put("tab", "homepage");
        params.put("time", System.currentTimeMillis());
        params.put("home_version", HomeRevisionHelper.getHomeVisitState());
        if (redDotView != null) {
            params.put("if_with_reddots", redDotView.getVisibility() == VISIBLE ? 1 : 0);
        } else {
            params.put("if_with_reddots", 0);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_featureentrance_icon_sw", params);
    }

    // 入口切换，待接单，订单进行中
    public void refreshTripCenterEntrance(int orderCnt) {
        Log.d("GrabOrderQueryManager", "refreshTripCenterEntrance = " + orderCnt);
        // Before a trip-picker item is bound, the call only logs.
        if (normalEntrance == null || waitingOrderEntrance == null) {
            return;
        }

        // For example, a count of 2 shows the waiting-order entrance and hides the normal one,
        // while 0 does the reverse.
        if (orderCnt > 0) {
            waitingOrderEntrance.setVisibility(VISIBLE);
            normalEntrance.setVisibility(GONE);
        } else {
            normalEntrance.setVisibility(VISIBLE);
            waitingOrderEntrance.setVisibility(GONE);
        }
    }
}
