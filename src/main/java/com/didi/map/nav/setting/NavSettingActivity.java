/*
 * Hosts the navigation setting pages in a Navigation component host fragment, with a title bar
 * that the pages update through onModeChanged. The static launchers pass an actionType and
 * optional flags for showing the voice switch and the map scheme. onCreate picks the navigation
 * graph from actionType and forwards those flags to the start page as arguments. gotoNavSelectPage
 * moves from the main setting page to the app selection page.
 */
package com.didi.map.nav.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.didi.map.common.utils.DebugLog;
import com.didi.map.nav.base.BaseLocaleActivity;
import com.didi.map.nav.setting.listener.ModeListener;
import com.didiglobal.driver.au.R;

public class NavSettingActivity extends BaseLocaleActivity implements ModeListener {

    private NavController navController;
    private TextView titleView;

    public static void startSimple(Context context) {
        DebugLog.log("showNewSettingPage1");
        Intent intent = new Intent(context, NavSettingActivity.class);
        intent.putExtra("actionType", 0);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean showVoice, boolean showScheme) {
        DebugLog.log("showNewSettingPage1_with_args");
        Intent intent = new Intent(context, NavSettingActivity.class);
        intent.putExtra("actionType", 0);
        intent.putExtra("show_voice_switch", showVoice);
        intent.putExtra("show_map_scheme", showScheme);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_nav_setting_select_activity);

        titleView = findViewById(R.id.titleTv);
        navController = Navigation.findNavController(this, R.id.hostFragment);
        // Both launchers send 0. A value of 1 loads the selection graph, and any other value sets
        // no graph.
        int type = getIntent().getIntExtra("actionType", 0);
        if (type == 0) {
            Bundle arguments = new Bundle();
            // A missing extra defaults to true, so both sections are shown unless the launcher
            // turned them off.
            arguments.putBoolean("show_voice_switch", getIntent().getBooleanExtra("show_voice_switch", true));
            arguments.putBoolean("show_map_scheme", getIntent().getBooleanExtra("show_map_scheme", true));
            navController.setGraph(R.xml.map_setting_nav_graph, arguments);
        } else if (type == 1) {
            navController.setGraph(R.xml.map_setting_select_graph);
        }
    }

    @Override
    public void onModeChanged(int titleResId) {
        if (titleView != null) {
            titleView.setText(titleResId);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navController.navigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Has the public void method(View) shape used by layout onClick handlers, and delegates to the
     * normal back handling.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    public void gotoNavSelectPage(View view) {
        NavDestination destination = Navigation.findNavController(view).getCurrentDestination();
        if (destination != null) {
            try {
                // Navigates only from the first setting page. Any exception from navigate, such as
                // a repeated tap after the destination has changed, is swallowed.
                if (destination.getId() == R.id.nav_setting_fragment1) {
                    Navigation.findNavController(view).navigate(R.id.action_page2);
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
