/*
 * Shows a bottom-sheet dialog whose controls write straight into the stored map settings and then
 * notify an optional listener. showDialog guards against showing twice. onCreateDialog builds the
 * window and calls bindViews, which reads the current settings into the controls before wiring
 * their handlers. The listener may be set or cleared at any time, because every handler checks it
 * for null when it fires.
 */
package com.didi.map.sdk.sharetrack.external.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.MapSettingManager;
import com.didiglobal.driver.au.R;

/**
 * The full-screen navigation's settings, a sheet at the bottom: the navigation voice, the map's
 * day/night mode (0 follows the time of day, 1 day, 2 night) and the way to another navigation app.
 * Each change is stored in the map settings and then told to the listener.
 */
public class FullNavSettingFragment extends DialogFragment {
    private NavSettingChangeListener settingListener;

    public void setSettingListener(NavSettingChangeListener listener) {
        settingListener = listener;
    }

    /** Shows the sheet unless it, or a fragment under its tag, is already there. */
    public void showDialog(FragmentManager manager, String tag) {
        // Returns quietly when there is no manager, this fragment is already added, or another
        // fragment holds the tag, so repeated taps open only one sheet.
        if (manager == null || isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.BottomFragmentDialog);
        // The no-title feature must be requested before setContentView, which comes next.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, the layout's own root parameters are dropped, so the window's
        // setLayout call below decides the size.
        View content = requireActivity().getLayoutInflater().inflate(R.layout.maprouter_full_nav_setting_layout, null);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        bindViews(content);
        return dialog;
    }

    private void bindViews(View content) {
        AppSettings settings = MapSettingManager.getAppSettings(requireContext());
        CompoundButton voice = content.findViewById(R.id.maprouter_nav_setting_voice);
        // The stored value is applied before the listener is attached, so setting the initial
        // state neither writes the setting back nor notifies the listener.
        voice.setChecked(settings.isNavVoiceEnabled());
        voice.setOnCheckedChangeListener((button, checked) -> {
            settings.setVoiceEnabled(checked);
            if (settingListener != null) {
                settingListener.onSettingChanged(checked);
            }
        });
        // Each view's index is the mode value it stores and selects, so the array order must match
        // the stored numbers.
        TextView[] modes = {content.findViewById(R.id.maprouter_nav_setting_mode_auto),
                content.findViewById(R.id.maprouter_nav_setting_mode_day),
                content.findViewById(R.id.maprouter_nav_setting_mode_night)};
        for (int i = 0; i < modes.length; i++) {
            final int mode = i;
            modes[i].setOnClickListener(v -> {
                settings.setDayNightMode(mode);
                selectMode(modes, mode);
                if (settingListener != null) {
                    settingListener.onSettingChanged(mode);
                }
            });
        }
        // A stored mode outside 0 to 2 leaves no view selected.
        selectMode(modes, settings.getDayNightMode());
        content.findViewById(R.id.maprouter_nav_setting_third_nav).setOnClickListener(v -> {
            if (settingListener != null) {
                settingListener.onLaunchThirdNav(requireActivity());
            }
            // The sheet closes even without a listener. The state-loss form avoids an exception if
            // the activity has already saved its state.
            dismissAllowingStateLoss();
        });
    }

    private static void selectMode(TextView[] modes, int mode) {
        for (int i = 0; i < modes.length; i++) {
            modes[i].setSelected(i == mode);
        }
    }
}
