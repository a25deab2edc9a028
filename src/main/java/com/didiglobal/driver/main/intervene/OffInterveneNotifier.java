/*
 * Reacts to car events by showing a dialog 500 ms later through ThreadUtil: a plain message shows
 * EndOffInterveneDialog, and off-intervene data opens EndOffInterveneDialog2 on the top activity.
 */
package com.didiglobal.driver.main.intervene;

import android.app.Activity;

import com.didi.sdk.util.ThreadUtil;
import com.didiglobal.driver.biz.car.service.CarEventListener;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.didiglobal.driver.ui.dialog.EndOffInterveneDialog;
import com.didiglobal.driver.ui.dialog.EndOffInterveneDialog2;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class OffInterveneNotifier implements CarEventListener {
    @Override
    public void onMessage(final String message) {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                EndOffInterveneDialog.show(message);
            }
        }, 500);
    }

    @Override
    public void onOffIntervene(final NSetOnlineStatusResponse.OffInterveneData data) {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The top activity is looked up when the delayed task runs, not when the event
                // arrives.
                final Activity activity = RawActivity.getTopActivity();
                // A dialog needs a live activity, so with none, or one finishing or destroyed, the
                // data is dropped.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                EndOffInterveneDialog2 dialog2 = new EndOffInterveneDialog2(activity, data);
                dialog2.show();
            }
        }, 500);
    }
}
