/*
 * Listens on the app's local broadcast bus for a monitor touch-off action. When one arrives with a
 * monitor model and a non-blank device id, it sets TouchOffState to 2 and has BubbleManager2 show
 * the model's bubble text. The receiver is registered only in dismiss, which first resets the
 * state to 0, and is unregistered only in release. show does nothing.
 */
package com.didiglobal.driver.comp.safetoolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.foundation.spi.annotation.AutoRegister;
import com.didiglobal.driver.comp.safetoolkit.model.DriverMonitorModel;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.kotlinext.util.NoNullUtilKt;
import com.didiglobal.service_api.bubble.BubbleManager2;
import com.didiglobal.service_api.bubble.BubbleWindow;

@AutoRegister
public class TouchOffMonitor implements BubbleWindow {
    /**
     * Ignores null intents and blank actions, and handles only the exact touch-off action.
     */
    private BroadcastReceiver touchOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (TextUtil.isBlank(action)) {
                return;
            }
            if (action.equals("action_monitor_touch_off")) {
                handleTouchOff(intent);
            }
        }
    };


    @Override
    public void show(Context context) {

    }

    @Override
    public void dismiss() {
        // Reset before listening, so a trigger recorded earlier does not carry over.
        TouchOffState.state = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_monitor_touch_off");
        // Uses the application context, so the registration does not depend on any activity.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).registerReceiver(touchOffReceiver, intentFilter);
    }

    private void handleTouchOff(Intent intent) {
        DriverMonitorModel bean = (DriverMonitorModel) intent.getSerializableExtra("key_monitor_touch_off");
        // Both a monitor model and a device id are required; otherwise the state stays as it was.
        if (bean == null || TextUtil.isBlank(AppInfoProxy.getInstance().getDeviceId())) {
            return;
        }
        TouchOffState.state = 2;
        BubbleManager2.getInstance().showTip(NoNullUtilKt.noNull(bean.text_bubble));
    }

    @Override
    public void release() {
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().getApplicationContext()).unregisterReceiver(touchOffReceiver);
    }
}
