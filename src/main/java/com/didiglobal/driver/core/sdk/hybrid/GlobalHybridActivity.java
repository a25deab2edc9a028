/*
 * Hybrid web activity that keeps its context localized and lets the page show over the lock
 * screen. attachBaseContext swaps in a localized context, and onResume refreshes the language
 * again. onCreate turns on hardware acceleration before the base setup, then adds the Omega JS SDK
 * to the web view. onActivityResult hands successful request 111 results to NewPageModule, and
 * reloads the page when a request 0 result asks for it.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.driver.core.sdk.hybrid.module.NewPageModule;

public class GlobalHybridActivity extends HybridActivity {

    @Override
    protected void attachBaseContext(Context newBase) {

        Context baseContext = LanguageManager.getInstance().createLocalizedContext(newBase);

        // Falls back to the unmodified context if localization returns null.
        super.attachBaseContext(baseContext != null ? baseContext : newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LanguageManager.getInstance().refreshLanguage(this, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, because hardware acceleration for a window must be
        // requested before its views are attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        if (getWebView() != null) {
            OmegaSDK.addJsOmegaSDK(getWebView());
        }
        // These let the window show over the lock screen, turn the display on and keep it on while
        // the activity is visible.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                getModule(NewPageModule.class).onHandleCallback(data);
            }

            // Only a result that sets is_need_refresh to true reloads; a null intent or a missing
            // extra leaves the page as it is.
            if (requestCode == 0 && data != null && data.getBooleanExtra("is_need_refresh", false)) {
                getWebView().reload();
            }
        }
    }
}
