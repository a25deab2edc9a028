/*
 * Three-option control for the map day/night mode: it inflates a layout holding auto, day and
 * night text buttons and preselects the one matching the stored mode. A click stores the new mode
 * through AppSettings and then passes a night flag to NightModeManager. Modes are the ints 0 for
 * auto, 1 for day and 2 for night, and the store, the click handler and the button highlighting
 * all use these values. In auto mode the flag is not chosen by the user; it comes from the
 * manager's current night-mode state.
 */
package com.didi.map.nav.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.setting.common.AppSettings;
import com.didi.map.setting.common.store.ActivitySettings;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;
import com.didiglobal.driver.au.R;

public class MapSettingNavDayNightView extends LinearLayout implements View.OnClickListener {

    private TextView autoButton;
    private TextView dayButton;
    private TextView nightButton;

    /**
     * Created in initViews as ActivitySettings, so it is non-null once construction finishes.
     */
    private AppSettings modeStore;

    // 0: auto, 1: day, 2: night
    private int selectedMode = -1;

    public MapSettingNavDayNightView(Context context) {
        this(context, null);
    }

    public MapSettingNavDayNightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so initViews runs once for every instance, whichever
     * constructor is used.
     */
    public MapSettingNavDayNightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.map_nav_day_night_layout, this);
        autoButton = (TextView) findViewById(R.id.map_setting_nav_day_night_mode_auto);
        dayButton = (TextView) findViewById(R.id.map_setting_nav_day_night_mode_day);
        nightButton = (TextView) findViewById(R.id.map_setting_nav_day_night_mode_night);

        autoButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        nightButton.setOnClickListener(this);

        modeStore = new ActivitySettings(getContext());
        // A stored value outside 0..2 leaves all three buttons unselected.
        int currentMode = modeStore.getDayNightMode();
        autoButton.setSelected(false);
        dayButton.setSelected(false);
        nightButton.setSelected(false);
        if (currentMode == 0) {
            autoButton.setSelected(true);
        } else if (currentMode == 1) {
            dayButton.setSelected(true);
        } else if (currentMode == 2) {
            nightButton.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the three inflated buttons; clicks from any other view do
        // nothing.
        if (v == autoButton) {
            setDayNightMode(0);
        } else if (v == dayButton) {
            setDayNightMode(1);
        } else if (v == nightButton) {
            setDayNightMode(2);
        }
    }

    private void setDayNightMode(int mode) {
        // Ignores a repeat click on the current option; initViews never sets selectedMode, so the
        // first click is always stored and applied, even when it matches the stored mode.
        if (selectedMode == mode) {
            return;
        }

        selectedMode = mode;
        modeStore.setDayNightMode(mode);
        autoButton.setSelected(false);
        dayButton.setSelected(false);
        nightButton.setSelected(false);
        boolean isNight = false;
        if (mode == 0) {
            autoButton.setSelected(true);
            try {
                // In auto mode any manager state other than DAY counts as night; if the lookup
                // throws, isNight stays false and day is applied.
                isNight = NightModeState.DAY != NightModeManager.getInstance(getContext()).getNightModeState();
            } catch (Throwable t) {
                // ignore
            }
        } else if (mode == 1) {
            dayButton.setSelected(true);
        } else if (mode == 2) {
            nightButton.setSelected(true);
            isNight = true;
        }

        // The mode has already been stored, so it stays saved even if applying it throws here; SDK
        // errors are swallowed so that a click cannot crash the view.
        try {
            NightModeManager.getInstance(getContext()).setNightMode(isNight);
        } catch (Throwable t) {
            // ignore
        }
    }
}
