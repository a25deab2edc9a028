/*
 * Full-screen page shown during an order rematch. It displays a duration in seconds, a title and
 * content, all taken from the launching intent. It closes itself when a local broadcast reports a
 * successful grab, or when that number of seconds has passed. onCreate finds the views, registers
 * the receiver and then loads the message, which starts the timeout; onDestroy unregisters the
 * receiver and drops any pending timeout.
 */
package com.didi.gsui.orderflow.rematchorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.app.BaseApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.ImageDrawable;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.order.filter.FilterSwitch;
import com.garvidor.didi.util.ToastUtils;

public class OrderRematchActivity extends RawActivity implements FilterSwitch {


    private int rematchSeconds;
    private String rematchTitle;
    private String rematchContent;

    private TextView durationView;
    private TextView titleView;
    private TextView contentView;

    private ImageView mapBackground;

    private final Handler timeoutHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBar = false;
        setContentView(R.layout.global_driver_order_rematch_activity_layout_new);

        mapBackground = findViewById(R.id.map_background);
        DarkModeManager.instance.applyDrawable(mapBackground, new ImageDrawable(
                mapBackground, getResources().getDrawable(R.drawable.global_driver_rematch_activity_background_new_night)));
        durationView = findViewById(R.id.time_duration_text);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);

        registerGrabSuccessReceiver();
        loadRematchMessage();
    }

    /**
     * Only the grab success action closes the page; any other action is ignored.
     */
    BroadcastReceiver grabSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "action_order_grab_success":
                    finish();
                    break;
            }
        }
    };

    private void registerGrabSuccessReceiver() {
        IntentFilter filter = new IntentFilter("action_order_grab_success");
        // The manager comes from the application instance, and onDestroy unregisters from the same
        // instance.
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(grabSuccessReceiver, filter);
    }

    /**
     * 加载重新分单消息
     */
    private void loadRematchMessage() {
        if (getIntent() == null) {
            return;
        }
        // Uses 3 seconds when the extra is absent; a missing title or content shows as empty text.
        rematchSeconds = getIntent().getIntExtra("params_rematched_message_time", 3);
        rematchTitle = getIntent().getStringExtra("params_rematched_message_title");
        rematchContent = getIntent().getStringExtra("params_rematched_message_content");

        // Example: 5 seconds shows "5s" and schedules the timeout 5000 ms later.
        durationView.setText(String.format("%ds", rematchSeconds));
        titleView.setText(rematchTitle);
        contentView.setText(rematchContent);
        timeoutHandler.postDelayed(timeoutTask, rematchSeconds * 1000);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the closing transition for every finish, whether it
        // comes from the timeout or from the broadcast.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(grabSuccessReceiver);
        // Removing the pending timeout stops it from running after the page is destroyed.
        timeoutHandler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    @Override
    protected boolean useLightTitleBar() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The check skips the toast and a second finish when the page is already closing, for example
     * after a grab success broadcast.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && !isDestroyed()) {
                ToastUtils.showInfoLong(getResources().getString(R.string.GDriver_answering_Unable_to_NZSu));
                finish();
            }
        }
    };



}
