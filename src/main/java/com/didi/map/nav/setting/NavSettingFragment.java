/*
 * Main navigation setting page with switches for auto navigation, voice and the traffic bar, plus
 * the remembered app's name and a day/night section. setupViews reads the current values from
 * settings, keeps them as a snapshot in fields, and wires the switches to write changes straight
 * back. onDestroy compares the snapshot with the values now stored and sends an analytics event
 * for each one that changed. The voice and day/night sections depend on the launch arguments and
 * remote flags.
 */
package com.didi.map.nav.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.util.DLog;
import com.didi.map.common.apollo.ApolloFlags;
import com.didi.map.common.EventTracker;
import com.didi.map.common.SettingReporter;
import com.didi.map.common.volume.VolumeMonitor;
import com.didi.map.nav.apps.NavAppSelector;
import com.didi.map.navitem.BaseNavItem;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didiglobal.driver.au.R;

import java.util.List;

public class NavSettingFragment extends BaseSettingFragment {

    /**
     * Initial values read in setupViews; onDestroy compares them with the current settings to find
     * what changed.
     */
    private int dayNightMode = 0;
    private boolean voiceEnabled;
    private boolean navigationEnabled;
    private boolean showVoiceSwitch = true;
    private boolean showMapScheme = true;
    private boolean trafficBarInitial;
    /**
     * Tracks the switch live, while trafficBarInitial keeps the value read at setup; their
     * difference triggers the report.
     */
    private boolean trafficBarEnabled;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_nav_setting_fragment, container, false);

        setupViews(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupViews(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // With no activity the method returns before wiring any listener, leaving the snapshot
            // fields at their defaults.
            return;
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist, getBoolean returns false for a missing key, so only the
            // activity's defaults turn these on.
            showVoiceSwitch = arguments.getBoolean("show_voice_switch");
            showMapScheme = arguments.getBoolean("show_map_scheme");
        }

        ImageView navigationSwitch = view.findViewById(R.id.map_setting_open_navigation);
        if (settings != null) {
            navigationEnabled = settings.isNavigationEnabled();
            navigationSwitch.setSelected(navigationEnabled);
        }
        navigationSwitch.setOnClickListener(this::onNavSwitchClicked);

        View voiceLayout = view.findViewById(R.id.map_setting_nav_voice_layout);
        // The voice row needs both the launch flag and the remote flag to be off; voiceEnabled is
        // only read here, and onDestroy repeats the same condition before comparing.
        if (showVoiceSwitch && !ApolloFlags.isOldTtsShielded()) {
            voiceLayout.setVisibility(View.VISIBLE);
            ImageView voiceSwitch = view.findViewById(R.id.map_setting_voice_switch);
            if (settings != null) {
                voiceEnabled = settings.isVoiceEnabled();
                voiceSwitch.setSelected(voiceEnabled);
            }
            voiceSwitch.setOnClickListener(this::onVoiceSwitchClicked);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }

        TextView selectedTextView = view.findViewById(R.id.map_setting_nav_text);
        // The label is filled only when remembering is on. If no saved item matches, the text
        // keeps its layout default.
        if (settings != null && settings.isRememberNav()) {
            boolean isEfficient = settings.isEfficientMode();
            List<BaseNavItem> items = NavAppSelector.loadNavItems(getActivity(), isEfficient);
            BaseNavItem selectedItem = NavAppSelector.findSelectedItem(items, settings);
            if (selectedItem != null) {
                selectedTextView.setText(selectedItem.getLabel());
            }
        } else {
            selectedTextView.setText("");
        }

        LinearLayout navDayNightModeLayout = view.findViewById(R.id.map_setting_nav_day_night_mode_layout);
        if (showMapScheme) {
            navDayNightModeLayout.setVisibility(View.VISIBLE);
            if (settings != null) {
                // Only read when the section is visible, matching the guard in onDestroy.
                dayNightMode = settings.getDayNightMode();
            }
        } else {
            navDayNightModeLayout.setVisibility(View.GONE);
        }

        RelativeLayout trafficBarLayout = view.findViewById(R.id.map_setting_traffic_bar_switch_panel_v2);
        // Showing the panel also sends a one-time exposure event with the current switch state.
        if (isTrafficBarAvailable()) {
            trafficBarLayout.setVisibility(View.VISIBLE);
            trafficBarEnabled = settings.isTrafficBarEnabled();
            reportTrafficBarState();
        } else {
            trafficBarLayout.setVisibility(View.GONE);
        }
        // The switch is read and wired even when its panel is hidden, and trafficBarInitial is set
        // here for the comparison in onDestroy.
        ImageView trafficBarSwitch = view.findViewById(R.id.map_setting_traffic_bar_switch_v2);
        if (settings != null) {
            trafficBarEnabled = settings.isTrafficBarEnabled();
            trafficBarInitial = trafficBarEnabled;
            trafficBarSwitch.setSelected(trafficBarEnabled);
        }
        trafficBarSwitch.setOnClickListener(this::onTrafficBarClicked);
    }

    private void onNavSwitchClicked(View v) {
        boolean newState = !v.isSelected();
        v.setSelected(newState);
        if (settings != null) {
            settings.setNavigationEnabled(newState);

            // Turning the switch off also records a manual close; turning it back on does not
            // clear that flag.
            if (!newState) {
                settings.setNavigationManuallyClosed(true);
            }
        }
    }

    private void onVoiceSwitchClicked(View v) {
        boolean newState = !v.isSelected();
        v.setSelected(newState);
        if (settings != null) {
            settings.setVoiceEnabled(newState);
        }
    }

    private void onTrafficBarClicked(View v) {
        v.setSelected(!v.isSelected());
        if (settings != null) {
            // Keeps the field in sync so onDestroy reports the final value. Two taps bring it back
            // to its start, for example true to false to true, and then nothing is reported.
            trafficBarEnabled = v.isSelected();
            settings.setTrafficBarEnabled(trafficBarEnabled);
        }
    }

    @Override
    public void onDestroy() {
        Log.d("NavSettingFragment", "onDestroy ");
        super.onDestroy();

        // Report the settings that changed while this page was open.
        try {
            // All reports share one try block, so an exception in one skips the rest.
            if (settings != null) {
                // Compares the value from page open with the stored one, so only a net change is
                // reported, whatever the number of taps.
                if (navigationEnabled != settings.isNavigationEnabled()) {
                    EventTracker.event("com_mapSet_mrdh_ck")
                            .put("driverid", DriverInfoManager.getInstance().getDriverId())
                            .put("switch", settings.isNavigationEnabled() ? "true" : "false")
                            .report();
                }
            }
            if (showVoiceSwitch && !ApolloFlags.isOldTtsShielded() && settings != null) {
                if (voiceEnabled != settings.isVoiceEnabled()) {
                    VolumeMonitor monitor = new VolumeMonitor(getActivity());
                    int percent = monitor.getVolumePercent();
                    SettingReporter.reportVoiceSetting(0, settings.isVoiceEnabled(), percent);
                }
            }
            if (showMapScheme && settings != null) {
                if (dayNightMode != settings.getDayNightMode()) {
                    SettingReporter.reportDayNightMode(settings.getDayNightMode(), 1);
                }
            }
            // Uses the tracked field, not the stored setting, and reports only while the traffic
            // bar is still available.
            if (trafficBarEnabled != trafficBarInitial && isTrafficBarAvailable()) {
                EventTracker.event("map_pub_navi_trafficbar_setting_ck")
                        .put("bar_state", trafficBarEnabled ? 1 : 0)
                        .put("driver_id", DriverInfoManager.getInstance().getDriverId())
                        .put("order_id", "")
                        .put("timestamp", System.currentTimeMillis())
                        .put("trip_step", -1)
                        .report();
                DLog.d("NavSettingFragment", "map_pub_navi_trafficbar_setting_ck reported" + trafficBarEnabled);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void reportTrafficBarState() {
        EventTracker.event("map_setting_trafficbar_switch_sw")
                .put("state", trafficBarEnabled ? 1 : 0)
                .put("map_type", DriverInfoManager.getInstance().getMapType())
                .put("timestamp", System.currentTimeMillis())
                .put("source", 0)
                .report();
    }

    private boolean isTrafficBarAvailable() {
        // Needs the remote flag, a settings store and the switch-visible setting all at once.
        return ApolloFlags.isHawaiiRoadStatusBarEnabled() && settings != null && settings.isTrafficBarSwitchVisible();
    }

    @Override
    int getTitleResId() {
        return R.string.map_setting_navigation_title;
    }
}
