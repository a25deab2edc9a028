/*
 * Setting page for choosing the preferred navigation app and the remember-choice switch.
 * setupViews loads the items for the current efficient mode, shows them in the selection view, and
 * wires item taps to store the chosen package and send a tracking event. The remember toggle saves
 * its state and turns selection in the list on or off. With no items, the toggle is forced off and
 * a tip dialog explains why.
 */
package com.didi.map.nav.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.nav.apps.NavAppSelector;
import com.didi.map.nav.analytics.NavAnalytics;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.nav.setting.widget.MapSettingSelectedView;
import com.didi.map.widget.SimpleDialog;
import com.didiglobal.driver.au.R;

import java.util.List;

public class NavSelectFragment extends BaseSettingFragment {

    private MapSettingSelectedView selectedView;
    private List<BaseNavItem> items;
    private ImageView rememberView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_nav_select_fragment, container, false);

        setupViews(view);

        return view;
    }

    private void setupViews(View view) {
        boolean isEfficient = settings.isEfficientMode();
        // The efficient-mode setting decides which items are loaded, so the list follows that
        // setting.
        items = NavAppSelector.loadNavItems(view.getContext(), isEfficient);
        selectedView = view.findViewById(R.id.navList);
        selectedView.setItems(items, settings);
        selectedView.setOnItemClickListener(this::onNavSelected);

        rememberView = view.findViewById(R.id.map_setting_remember_nav);
        // Must run after items is loaded, because it uses the list to decide whether remembering
        // is allowed.
        updateRememberState();
        rememberView.setOnClickListener(this::onRememberClicked);
    }

    private void onNavSelected(BaseNavItem item, int index) {
        if (settings != null) {
            settings.setSelectedNavPkg(item.getPkgName());
        }
        NavAnalytics.trackNavSelection(true, item, false);
    }

    private void onRememberClicked(View v) {
        // The new state is the inverse of the view's current selected state. A non-null but empty
        // item list forces it to false and shows the tip, and switching off is tracked.
        boolean newState = !v.isSelected();
        if (items != null && items.isEmpty()) {
            newState = false;
            showEmptyTips();
        } else if (!newState) {
            NavAnalytics.trackNavSelection(false, null, false);
        }

        // The stored flag, the toggle and the list's selectability are all set to the same value,
        // so they stay in step.
        if (settings != null) {
            settings.setRememberNav(newState);
        }
        v.setSelected(newState);
        selectedView.setSelectable(newState);
    }

    private void updateRememberState() {
        // A null or empty list forces the toggle off and also saves false, so a stale remembered
        // choice is cleared.
        if (items == null || items.isEmpty()) {
            rememberView.setSelected(false);
            settings.setRememberNav(false);
        } else {
            rememberView.setSelected(settings.isRememberNav());
        }
    }

    private void showEmptyTips() {
        FragmentActivity activity = getActivity();
        // Without an activity, for example after detaching, no dialog is built.
        if (activity == null) {
            return;
        }
        final SimpleDialog dialog = new SimpleDialog(activity, Gravity.CENTER);
        dialog.setContentView(R.layout.map_nav_nav_empty_tips);
        dialog.findViewById(R.id.map_setting_know_btn).setOnClickListener((v) -> {
            NavSelectFragment.this.dismissDialog(dialog, v);
        });

        // Touching outside does not close the tip, but back still cancels it because the dialog is
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The view argument is unused; only the dialog is dismissed.
     */
    private static void dismissDialog(final SimpleDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    int getTitleResId() {
        return R.string.GDriver_NavigationSettingPage_jssP_hLfd;
    }
}
