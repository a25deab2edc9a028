/*
 * Placeholder serving controller that accepts a context, the view-created hook, night-mode state
 * changes, new intents and destruction, and does nothing with any of them; it holds no fields, so
 * no call order matters.
 */
package com.didiglobal.driver.main.serving.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.didichuxing.nightmode.sdk.NightModeState;
import com.didiglobal.driver.main.serving.ServingFlutterFragmentPresenter;

public class NightModeController implements com.didichuxing.nightmode.sdk.NightModeListener, ServingController {

    public NightModeController(Context context) {
        // no impl.
    }

    @Override
    public void onViewCreated(View rootView, ServingFlutterFragmentPresenter presenter) {
        // no impl.
    }

    /**
     * Each state change is received and dropped, so registering this listener has no visible
     * effect.
     */
    @Override
    public void onNightModeStateChange(NightModeState nightModeState) {
        // no impl
    }

    @Override
    public void onNewIntent(Intent intent) {
        // no impl
    }

    @Override
    public void onDestroy() {
        // no impl
    }
}
