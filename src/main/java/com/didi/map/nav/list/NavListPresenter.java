/*
 * Drives the nav list. refresh loads the candidate apps, works out whether the switch is enabled,
 * and then either reports a preselected app at once or fills and shows the dialog. Taps come back
 * through showItemAt, which stores remember settings and may hand the choice to a Yandex tip popup
 * or the multi-route dialog before reporting it. Each report goes first to the panel's
 * ItemCallback and then to the TextConsumer with the item's nav type. The constructor registers
 * with the view before settings and navigator are assigned.
 */
package com.didi.map.nav.list;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.didi.map.common.apollo.ApolloFlags;
import com.didi.map.common.diversion.TextConsumer;
import com.didi.map.nav.analytics.NavAnalytics;
import com.didi.map.nav.list.callback.ItemCallback;
import com.didi.map.nav.list.contract.NavListContract;
import com.didi.map.nav.list.widget.YandexNavTipHelper;
import com.didi.map.nav.resolver.NavResolverFactory;
import com.didi.map.nav.apps.NavAppSelector;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.navitem.BuiltInNavItem;
import com.didi.map.sdk.maprouter.MapType;
import com.didi.map.sdk.maprouter.manager.DriverInfoManager;
import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.impl.ActivitySettings;
import com.didiglobal.driver.au.R;

import java.util.List;

class NavListPresenter implements NavListContract.View2 {
    private final NavListPanel panel;
    private final NavListContract.Presenter view;
    private List<BaseNavItem> navApps;
    /**
     * Starts false and flips on each dismissTips call; saveNavPreference stores settings only
     * while it is true.
     */
    private boolean rememberToggled;
    /**
     * Stays false until refresh computes it; isEnabled returns it.
     */
    private boolean switchOn;
    private final AppSettings settings;
    private final TextConsumer navigator;

    public NavListPresenter(NavListContract.Presenter view, NavListPanel panel) {
        this.panel = panel;
        this.view = view;
        // NavListDialog.setPresenter only inflates views and sets listeners, so it does not need
        // settings or navigator yet.
        view.setPresenter(this);
        final Activity activity = panel.getActivity();
        settings = new ActivitySettings(activity);
        navigator = NavResolverFactory.create(activity);
    }

    @Override
    public boolean isEnabled() {
        return switchOn;
    }

    public void refresh() {
        if (panel.isForceSelect()) {
            view.start();
        }

        boolean immediate = panel.isImmediate();
        // Auto switch applies only outside navigation.
        boolean isSwitch = !panel.isInNavigation() && settings.isAutoSwitchOn();
        navApps = NavAppSelector.getNavApps(panel.getActivity(), isSwitch);
        // Example: switch flag true, not navigating, and no BuiltInNavItem in the list gives false
        // outside type 3. With type 3 the same inputs give true.
        if (panel.getNavType() == 3) {
            switchOn = panel.isSwitchOn();
        } else {
            switchOn = panel.isSwitchOn() && !panel.isInNavigation();
            if (switchOn && getSelectedItem() == null) {
                switchOn = false;
            }
        }
        // Compose the joined app text when not enabled and cancelable.
        String text = null;
        // The joined text exists only when the switch is off and the panel is cancelable, and a
        // non-empty text blocks the direct-selection path below.
        if (!isEnabled() && panel.isCancelable()) {
            text = navigator.buildTextFromRecords(navApps);
        }

        BaseNavItem selectedItem = NavAppSelector.selectNavApp(navApps, settings);
        // Whether to select app item immediately.
        if (!immediate && selectedItem != null && TextUtils.isEmpty(text)) {

            // when enabled, the dialog may take over the selection.
            if (isEnabled() && view.selectItem(selectedItem, true)) {
                return;
            }
            showItemSelected(selectedItem);
            return;
        }
        // Items are bound before refresh so the content view is filled when the new dialog opens.
        view.showItems(navApps, text);
        view.refresh();
        NavAnalytics.trackNavListShown(panel.getActivity(), navApps, panel.getNavType());
    }

    @Override
    public BaseNavItem getSelectedItem() {
        // Returns the first BuiltInNavItem in list order, not the user's tap; null before refresh
        // or when none is present.
        if (navApps != null) {
            for (BaseNavItem item : navApps) {
                if (item instanceof BuiltInNavItem) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public NavListPanel getContainer() {
        return panel;
    }

    @Override
    public void showItemAt(BaseNavItem item, int index) {
        if (item == null) {
            return;
        }
        // Uninstalled apps are not reported: a toast is shown and the list is closed with onClear.
        if (!item.isInstalled()) {
            Toast.makeText(panel.getActivity(), R.string.map_setting_nav_not_install, Toast.LENGTH_SHORT).show();
            showEmptyTips();
            return;
        }
        boolean showLogo = panel.isShowRemember();
        // record selected application.
        saveNavPreference(item);

        // mark pending remembered app.
        updateRememberedApp(item);

        // Yandex apps may show a tip popup first.
        if (showAppPopup(item, showLogo)) {
            // the popup handles the selection.
            showEmptyTips();
            // On this path onClear reaches the listener before the popup callback delivers
            // onItemSelected.
            return;
        }
        // when enabled, the dialog may take over the selection.
        if (isEnabled() && view.selectItem(item, false)) {
            // the dialog handles the selection.
            showEmptyTips();
            return;
        }
        // notify the listener of the selection.
        showItemSelected(item);
        // The listener receives onItemSelected first and then onClear.
        showEmptyTips();
    }

    @Override
    public void showItemSelected(BaseNavItem item) {
        if (panel != null) {
            ItemCallback listener = panel.getListener();
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }
        // Runs after the listener. item must not be null, because its nav type is read here.
        navigator.consume(item.getNavType());
    }

    private void saveNavPreference(BaseNavItem selected) {
        // Settings are written only for non-force-select panels with the remember switch toggled
        // on. The tracking flag is true when the current map type is didi.
        if (!panel.isForceSelect()) {
            if (rememberToggled) {
                settings.setAutoSwitchOn(true);
                settings.setRememberedApp(selected.getPkgName());
                final boolean gray = DriverInfoManager.getInstance().getMapType() == MapType.didi;
                NavAnalytics.trackNavSelected(true, selected, gray);
            }
        }
    }

    private void updateRememberedApp(BaseNavItem item) {
        // Runs after saveNavPreference, so a tap with the remember switch on has already stored
        // this package as remembered. If the other conditions still hold, the match branch is then
        // taken. Example: remembered "a" and tap "b" stores "b" as pending; tapping "a" turns
        // remember and auto switch on and empties pending.
        if (!panel.isInNavigation() && ApolloFlags.isNavListEnabled() && !settings.isRememberSet()) {
            String pkgName = item.getPkgName();
            if (!TextUtils.isEmpty(pkgName)) {
                String remembered = settings.getRememberedApp();
                if (pkgName.equals(remembered)) {
                    if (!settings.isRememberEnabled()) {
                        settings.setRememberEnabled(true);
                    }
                    settings.setAutoSwitchOn(true);
                    settings.setRememberedApp(pkgName);
                    settings.setPendingApp("");
                    NavAnalytics.trackNavSelected(true, item, false);
                } else {
                    settings.setPendingApp(pkgName);
                }
            }
        }
    }

    private boolean showAppPopup(BaseNavItem item, boolean showLogo) {
        String packName = item.getPkgName();
        // The maps package always tries the tip, while the navigator package does so only when
        // ApolloFlags disallows the call. The helper's result decides whether the tip owns the
        // selection; other packages return false.
        if ("ru.yandex.yandexmaps".equals(packName)) {
            return new YandexNavTipHelper(panel.getActivity()).showYandexTip(packName, showLogo,
                    view -> onPopupSelected(item, view));
        }
        if ("ru.yandex.yandexnavi".equals(packName)) {
            if (!ApolloFlags.isYandexCallAllowed()) {
                return new YandexNavTipHelper(panel.getActivity()).showYandexTip(packName, showLogo,
                        view -> onPopupSelected(item, view));
            }
        }
        return false;
    }

    /**
     * False when no view is attached; otherwise it reflects whether the dialog is on screen.
     */
    public boolean isViewShowing() {
        if (view != null) {
            return view.isSelectionEnabled();
        }
        return false;
    }

    /**
     * Yandex app popup callback.
     */
    private void onPopupSelected(BaseNavItem item, View view) {
        showItemSelected(item);
    }

    @Override
    public void dismissTips() {
        // Flips the remember flag and redraws the switch; the view's remember button is routed
        // here.
        rememberToggled = !rememberToggled;
        if (view != null) {
            view.setAutoSwitch(rememberToggled);
        }
    }

    @Override
    public void showEmptyTips() {
        // Stops the dialog first, then tells the listener; panel is dereferenced without a null
        // check.
        if (view != null) {
            view.stop();
        }
        ItemCallback listener = panel.getListener();
        if (listener != null) {
            listener.onClear();
        }
    }
}
