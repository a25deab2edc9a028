/*
 * Web fragment that guards view creation and tracks the reward page. Any throwable from the base
 * onCreateView is logged with its stack trace and finishes the host activity. onResume refreshes
 * the language, and reports a page view when the webview_url argument contains
 * "reward-activity-v2". A successful request 111 result with data goes to NewPageModule, followed
 * by a reload.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.sdk.hybrid.module.NewPageModule;

public class GlobalWebFragment extends WebViewFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return super.onCreateView(inflater, container, savedInstanceState);
        } catch (Throwable t) {
            DriverLogger.getInstance().logFile("GlobalWebFragment Exception: \n" + Log.getStackTraceString(t));
            if (getActivity() != null) {
                getActivity().finish();
            }
            // Returning null gives the fragment no view while the activity finishes.
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null activity is passed here, unlike GlobalHybridActivity, which passes itself.
        LanguageManager.getInstance().refreshLanguage((Activity) null, false);

        if (getArguments() != null && getArguments().getString("webview_url").contains("reward-activity-v2")) {
            OmegaEventReporter.reportRewardH5PageView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 111:
                // Without data, neither the module callback nor the reload runs.
                if (data != null) {
                    findModule(NewPageModule.class).onHandleCallback(data);
                    getWebView().reload();
                }
                break;
            default:
                break;
        }
    }
}
