/*
 * Shows a waiting screen during the safe-mode flow and keeps SafeModeController's handled flag
 * true while the screen is open. The screen closes and clears the flag when a "loading_finish"
 * broadcast arrives, or after a timeout unless HotPatchManager reports status 2 or 3. The receiver
 * is registered in onCreate, and onDestroy unregisters it and drops any pending timeout. The back
 * button never closes the screen.
 */
package com.zaldanix.safemodesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.core.support.util.hook.BroadcastHookRegistrar;
import com.zaldanix.safemodesdk.strategy.SafeModeController;
import com.zaldanix.safemodesdk.hotpatch.HotPatchManager;
import com.zaldanix.safemodesdk.util.ProcessKiller;

public class LoadingActivity extends FragmentActivity {
    /**
     * The broadcast path clears handled before finishing, the same as the timeout path.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("loading_finish")) {
                    SafeModeController.getInstance().handled = false;
                    LoadingActivity.this.finish();
                }
            }
        }
    };
    private TextView loadingHintView;
    /**
     * A Handler created with no looper argument belongs to the thread that creates it, so the
     * timeout runs on that thread.
     */
    private final Handler timeoutHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SafeModeDebug", "LoadingActivity onCreate");
        SafeModeController.getInstance().handled = true;
        setContentView(com.didiglobal.driver.au.R.layout.loading_activity);
        this.loadingHintView = (TextView) findViewById(com.didiglobal.driver.au.R.id.loadingHint);
        this.loadingHintView.setText(SafeModeManager.instance.getProvider().getTag());
        registerFinishReceiver();
        // The delay is 5 * 60 * 1000 = 300,000 ms, which is five minutes.
        this.timeoutHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Log.d("SafeModeDebug", "LoadingActivity delayed");
                if (!ProcessKiller.isActivityFinishing(LoadingActivity.this)) {
                    Log.d("SafeModeDebug", "LoadingActivity delayed not finish");
                    // While the status is 2 or 3 the timeout returns without finishing and without
                    // posting itself again, so only the broadcast can then close the screen.
                    if (HotPatchManager.getInstance().getStatus() == 3 || HotPatchManager.getInstance().getStatus() == 2) {
                        return;
                    }
                    SafeModeController.getInstance().handled = false;
                    LoadingActivity.this.finish();
                }
            }
        }, 5 * 60 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SafeModeDebug", "LoadingActivity onResume");
    }

    @Override
    protected void onPause() {
        Log.d("SafeModeDebug", "LoadingActivity onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.finishReceiver);
        // Passing null removes every pending callback, so the timeout cannot call finish() after
        // the activity is destroyed.
        this.timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter("loading_finish");
        BroadcastHookRegistrar.registerReceiver(this, this.finishReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so for any status other than 1 the back press is ignored and the
        // screen stays.
        if (HotPatchManager.getInstance().getStatus() == 1) {
            moveTaskToBack(true);
        }
    }
}
