/*
 * Renders the driver info page: a header with tool items, a tip popup capped by a stored show
 * count, menu sections built from NDriverBasicInfo, and loading, error and empty states. A
 * DriverInfoBasePresenter injected through setPresenter pushes data in through showDriverInfo or
 * showMenuGroups, and a tap on the empty container calls presenter.refresh. Each menu row carries
 * a MenuItemHolder tag, a red dot whose visibility depends on its url, type and preference flags,
 * and a debounced click that tracks the tap and routes through EntranceRouter. Red-dot
 * subscriptions gather in disposables and are disposed whenever a non-empty menu replaces the rows
 * or the view detaches.
 */
package com.didiglobal.driver.comp.driverinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DebounceClickListener;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.comp.driverinfo.model.NDriverBasicInfo;
import com.didiglobal.driver.comp.driverinfo.presenter.DriverInfoBasePresenter;
import com.didiglobal.driver.comp.driverinfo.presenter.DriverInfoView;
import com.didiglobal.driver.comp.driverinfo.provider.DriverInfoProvider;
import com.didiglobal.driver.comp.driverinfo.view.DriverInfoHeadView;
import com.didiglobal.driver.core.OmegaTracker;

import com.didiglobal.driver.core.support.manager.ViewVisibilityController;
import com.didiglobal.driver.core.support.util.ValueCache;
import com.didiglobal.driver.core.ui.dialog.CommonDialog;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.ui.tips.TipsPopupWindow;
import com.garvidor.didi.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DriverInfoCompView extends FrameLayout implements DriverInfoView {
    /**
     * Same Context as getContext(); showLoading uses it for its Activity check.
     */
    private Context context;
    private ViewGroup contentView;
    private View dataContainer;
    private View emptyContainer;
    private DriverInfoBasePresenter presenter;
    /**
     * Created lazily by showTips and reused while it is not showing. It is dismissed from the
     * header callback and from a tap on the tip.
     */
    private TipsPopupWindow tipsPopup;
    private LinearLayout menuLayout;
    private DriverInfoHeadView headView;
    /**
     * Filled by bindMenuItem and emptied in showMenuGroups and onDetachedFromWindow.
     */
    private List<Disposable> disposables = new ArrayList<>();

    public DriverInfoCompView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * Inflates the layout directly into this FrameLayout, so every findViewById below searches the
     * inflated children.
     */
    private void initViews(Context context) {
        //adding container view.
        LayoutInflater.from(context).inflate(R.layout.layout_fragment_driver_info, this);
        contentView = this;
        dataContainer = findViewById(R.id.data_container);
        emptyContainer = findViewById(R.id.driver_data_empty_container);
        headView = findViewById(R.id.driver_info_head);
        // Any action in the header closes a visible tip popup.
        headView.setCallback(new DriverInfoHeadView.Callback() {
            @Override
            public void onAction() {
                dismissTips();
            }
        });

        menuLayout = findViewById(R.id.driver_info_menu);

        // Tapping the empty state asks the presenter to reload; before setPresenter it does
        // nothing.
        emptyContainer.setOnClickListener(this::onEmptyClick);
    }

    private void onEmptyClick(View emptyView) {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public boolean isActive() {
        // A non-Activity context counts as active. An Activity counts as active until it starts
        // finishing or is destroyed.
        Activity activity = getContext() instanceof Activity ? ((Activity) getContext()) : null;
        return activity == null || !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void showLoading() {
        // Only an Activity context is passed to LoadingManager; with any other context nothing is
        // shown.
        Activity act = context instanceof Activity ? (Activity) context : null;
        if (act != null) {
            LoadingManager.getInstance().showWithResId(act, false, 0);
        }
    }

    @Override
    public void hideLoading() {
        //隐藏加载等待 view
        LoadingManager.getInstance().dismiss();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showInfo(msg);
        // The empty state appears only if no data has been shown yet. After a successful load, an
        // error just shows a toast and the old data stays visible.
        if (dataContainer.getVisibility() != View.VISIBLE) {
            emptyContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showDriverInfo(NDriverBasicInfo config) {
        // A response without data returns before touching visibility, so the current state stays
        // as it is.
        if (config.data == null) {
            return;
        }

        dataContainer.setVisibility(VISIBLE);
        emptyContainer.setVisibility(GONE);

        // header must be non-null here, because bindHeader reads its tipText.
        bindHeader(config.data.header, config.data.tools);

        // A null menu becomes an empty list. showMenuGroups treats that as a no-op, so the
        // previous menu rows remain.
        List<NDriverBasicInfo.MenuGroup> menus = new ArrayList<>();
        if (config.data.menu != null) {
            menus = config.data.menu;
        }
        showMenuGroups(menus);
    }

    @Override
    public void setPresenter(DriverInfoBasePresenter presenter) {
        this.presenter = presenter;
    }

    private void bindHeader(NDriverBasicInfo.HeaderInfo header, List<NDriverBasicInfo.ToolItem> toolItems) {
        headView.bind(header, toolItems);
        showTips(header.tipText);

    }

    /**
     * The tip shows only for a non-empty hint while the stored show count is below 3, and each
     * display adds one. With a count of 2 the tip shows and the count becomes 3, so later calls
     * show nothing. An idle popup is reused; a missing or still-showing one is dismissed and
     * replaced by a new focusable popup that closes when tapped.
     */
    private void showTips(String hint) {
        //显示提示
        if (!TextUtils.isEmpty(hint)
                && DriverInfoPreferences.getInstance().getHintShowCount() < 3) {
            if (tipsPopup != null && !tipsPopup.isShowing()) {
                tipsPopup.setText(hint);
                tipsPopup.showBelowEnd(headView.getDriverInfoView(), 0, 0);
                DriverInfoPreferences.getInstance().incrementHintShowCount();
            } else {
                dismissTips();
                tipsPopup = new TipsPopupWindow(getContext());
                tipsPopup.setOutsideTouchable(false);
                tipsPopup.setFocusable(true);
                tipsPopup.setText(hint);
                tipsPopup.setOnTipClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissTips();
                    }
                });
                tipsPopup.showBelowEnd(headView.getDriverInfoView(), 0, 0);
                DriverInfoPreferences.getInstance().incrementHintShowCount();
            }
        }
    }

    /**
     * Does nothing before the first popup exists.
     */
    void dismissTips() {
        if (tipsPopup != null) {
            tipsPopup.dismiss();
        }
    }

    @Override
    public void showMenuGroups(List<NDriverBasicInfo.MenuGroup> menuGroups) {
        // Empty or null input returns early, leaving the existing rows and their subscriptions
        // untouched.
        if (menuGroups == null || menuGroups.isEmpty()) {
            return;
        }
        // Old subscriptions are disposed before the rows are removed, so red-dot callbacks stop
        // acting on the views being dropped.
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
        menuLayout.removeAllViews();
        for (NDriverBasicInfo.MenuGroup g : menuGroups) {
            // Null groups are skipped; each remaining group becomes one section.
            if (g == null) {
                continue;
            }
            addMenuSection(g.title,g.subMenu, menuLayout);
        }
    }

    /**
     * A null item list adds nothing, not even the title. Otherwise a separator precedes each item
     * and one more closes a non-empty list. With two items the order is title, separator, item,
     * separator, item, separator; an empty list yields only the title.
     */
    private void addMenuSection(String title, List<NDriverBasicInfo.MenuItem> menuList, LinearLayout parentView) {
        if (menuList == null) {
            return;
        }
        parentView.addView(createSectionTitle(title), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (NDriverBasicInfo.MenuItem menuItem : menuList) {
            View.inflate(getContext(), R.layout.view_dirver_infor_menu_separator_line_separator, parentView);
            View menuItemView = createMenuItemView();
            bindMenuItem(menuItemView, menuItem);
            parentView.addView(menuItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!menuList.isEmpty()) {
            View.inflate(getContext(), R.layout.view_dirver_infor_menu_separator_line_separator, parentView);
        }
    }
    /**
     * An empty title still adds the row, with its text view set to gone.
     */
    private View createSectionTitle(String titleStr) {
        MenuItemHolder holder = new MenuItemHolder();
        View view = View.inflate(getContext(), R.layout.view_dirver_info_menu_title, null);
        holder.sectionTitle = view.findViewById(R.id.tv_menu_title_content);
        if (!TextUtils.isEmpty(titleStr)) {
            holder.sectionTitle.setVisibility(VISIBLE);
            holder.sectionTitle.setText(titleStr);
        } else {
            holder.sectionTitle.setVisibility(GONE);
        }
        return view;
    }

    /**
     * Reads the MenuItemHolder that createMenuItemView stored as the tag, so it must only receive
     * views built there. The right text color is reset to the default resource on each bind and
     * replaced only when rightColor parses.
     */
    private void bindMenuItem(View v, NDriverBasicInfo.MenuItem item) {
        MenuItemHolder holder = (MenuItemHolder) v.getTag();
        ImageLoader.loadImage(getContext(), holder.icon, item.iconUrl);
        holder.title.setText(item.leftText);
        holder.rightText.setTextColor(getResources().getColor(R.color.color_text_999999));
        // For notifications, the unread preference decides whether any text is shown, while the
        // number shown comes from presenter.getUnreadCount(). The presenter must therefore be set
        // before such an item is bound.
        if (!TextUtils.isEmpty(item.type) && item.type.equals("notifications")) {
            //特殊处理
            if (DriverInfoPreferences.getInstance().getUnreadCount() > 0) {
                holder.rightText.setText(getContext().getString(R.string.driver_unread_msg, presenter.getUnreadCount()));
            } else {
                holder.rightText.setText("");
            }
        } else if (!TextUtils.isEmpty(item.type) && item.type.equals("my_account")) {
            // The account's right text is shown only until the new-personal-account flag is set in
            // preferences.
            if (!DriverInfoPreferences.getInstance().isNewPersonalAccountShown()) {
                holder.rightText.setText(item.rightText);
            } else {
                holder.rightText.setText("");
            }
        } else {
            holder.rightText.setText(item.rightText);
        }
        // Any exception from parseColor, as for a missing or malformed rightColor, keeps the
        // default color set above.
        try {
            int color = Color.parseColor(item.rightColor);
            holder.rightText.setTextColor(color);
        } catch (Exception e) {
            //ignore
        }

        // A settings url whose guide has not been shown gets a visible dot that is cleared by the
        // event stream. A fleet url shows the item's own flag only until the fleet phone guide is
        // shown, and is always registered with hideWhenDetached. Every other item uses its own
        // flag and registers only when the dot is visible.
        int redDotStatus = item.hasRedDot() ? VISIBLE : GONE;
        boolean isShowGuide = !TextUtils.isEmpty(item.url) && item.url.contains("com.garvidor.didi.gsui.more.settings.SettingsActivity")
                && !DriverInfoPreferences.getInstance().isSettingGuideShown();
        boolean isFleetGuide = !TextUtils.isEmpty(item.url) && item.url.contains("com.didi.gsui.fleet.FleetUnbindActivity");
        if (isShowGuide) {
            // the red dot is hidden once the settings navigation action is reported
            holder.redDot.setVisibility(VISIBLE);
            disposables.add(ViewVisibilityController.instance.subscribe(
                    event -> hideRedDot(holder, event)
            ));
        } else if (isFleetGuide) {
            holder.redDot.setVisibility(GONE);
            if (!DriverInfoPreferences.getInstance().isFleetPhoneGuideShown()) {
                holder.redDot.setVisibility(redDotStatus);
            }
            disposables.add(ViewVisibilityController.instance.hideWhenDetached(holder.redDot));
        } else {
            holder.redDot.setVisibility(redDotStatus);
            if (redDotStatus == VISIBLE) {
                disposables.add(ViewVisibilityController.instance.hideWhenDetached(holder.redDot));
            }
        }
        // Clicks are debounced through DebounceClickListener with 1000, and they are ignored while
        // no presenter is set.
        v.setOnClickListener(new DebounceClickListener(1000, new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    // In Australia, a vehicle item with a default car opens a notice dialog and
                    // returns, so the red-dot handling, tracking and routing below are skipped.
                    if (CountryUtils.isCountry("australia") && DriverInfoProvider.getInstance().hasDefaultCar() && TextUtils.equals(item.type, "my_vehicle")){
                        CommonDialog.CommonDialogBuilder dialog = new CommonDialog.CommonDialogBuilder(BaseRawActivity.getTopActivity());
                        String msg = TextUtil.getStringFrom(DriverApplication.getInstance(),R.string.unable_to_edit_default_car_notify_msg);
                        dialog.setTitle("Notice").setMessage(msg).setPositiveText("OK")
                                .setPositiveClickListener(view -> dismissDialog(dialog, view)).show();
                        return;
                    }
                    ViewVisibilityController.instance.watch(holder.redDot);
                    item.clearRedDot();
                    if (!TextUtils.isEmpty(item.type) && item.type.equals("my_account")) {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("driver_id", DriverInfoPreferences.getInstance().getServerTime());
                        OmegaSDKAdapter.trackEvent("gd_profile_account_ck", maps);
                    } else if (!TextUtils.isEmpty(item.type) && item.type.equals("fleet")) {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("type", item.pageType);
                        OmegaSDKAdapter.trackEvent("ibt_gd_profile_fleet_ck", maps);
                    } else if (!TextUtils.isEmpty(item.type) && item.type.equals("point")) {
                        OmegaTracker.trackRewardCenterClick(item.logData);
                    }

                    // Every click that gets this far routes by url, page type and item type, then
                    // records the generic personal-info click after any type-specific event.
                    EntranceRouter.routeEntrance(
                            getContext(), item.url, item.pageType, null, item.type);
                    OmegaTracker.trackPersonalInfoClick(item.type);
                }
            }
            private static void dismissDialog(CommonDialog.CommonDialogBuilder dialog, View view) {
                dialog.dismiss();
            }
        }));

        // In Australia, the my_vehicle url is written to the driver info preferences only when ValueCache reports
        // a change, so repeat binds with the same url skip the write.
        if (CountryUtils.isCountry("australia") && TextUtils.equals(item.type, "my_vehicle")
                && ValueCache.Companion.getInstance().updateIfChanged("driver_my_vehicle_url", item.url)) {
            com.didiglobal.driver.core.support.config.DriverInfoPreferences.getInstance().putString("driver_my_vehicle_url", item.url);
        }
        // Reward center show is tracked on every bind, so each menu rebuild logs it again.
        if (!TextUtils.isEmpty(item.type) && item.type.equals("point")) {
            OmegaTracker.trackRewardCenterShow(item.logData);
        }
    }

    /**
     * Stream callback for the settings dot. The dot stays as it is for events whose tag is not
     * that exact action string, and for events that arrive from a non-Activity context or after
     * the Activity started finishing.
     */
    private void hideRedDot(MenuItemHolder holder, View event) throws Exception {
        if (event.getTag() instanceof String
                && TextUtils.equals("SETTING_OPTION_NAVIGATION_CLICKED_ACTION", (String) event.getTag())
                && getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
            holder.redDot.setVisibility(GONE);
        }

    }

    /**
     * Builds a fresh row and attaches its holder as the tag, which bindMenuItem depends on.
     */
    private View createMenuItemView() {
        MenuItemHolder holder = new MenuItemHolder();
        View r = View.inflate(getContext(), R.layout.driver_info_menu_item, null);
        holder.icon = r.findViewById(R.id.driver_info_menu_item_icon);
        holder.title = r.findViewById(R.id.driver_info_menu_item_text);
        holder.rightText = r.findViewById(R.id.driver_info_menu_item_text_right);
        holder.redDot = r.findViewById(R.id.driver_info_menu_item_icon_red);
        r.setTag(holder);
        return r;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposes and drops every subscription. A later reattach gets no red-dot handling until
        // showMenuGroups rebuilds the rows.
        for (Iterator<Disposable> iterator = disposables.iterator(); iterator.hasNext(); ) {
            Disposable disposable = iterator.next();
            disposable.dispose();
            iterator.remove();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * View references for one inflated row. sectionTitle is set only for title rows, and the other
     * fields only for menu rows.
     */
    private static class MenuItemHolder {
        ImageView icon;
        TextView title;
        TextView rightText;
        View redDot;

        TextView sectionTitle;
    }
}
