/*
 * Applies a dynamic patch through DynamicManager unless HotPatchManager reports patch state 1, and
 * reports this as strategy 2, run and successful. With priority 3 it runs after both clear
 * strategies, and it does not stop the chain.
 */
package com.zaldanix.safemodesdk.strategy;

import android.content.Context;
import android.util.Log;

import com.didi.dynamic.manager.DynamicManager;
import com.zaldanix.safemodesdk.SafeModeConfig;
import com.zaldanix.safemodesdk.hotpatch.HotPatchManager;
import com.zaldanix.safemodesdk.util.SafeModeReporter;

public class HotFixStrategy extends Strategy {


    @Override
    public void execute() {
        // The check passes for any state other than 1, including 0.
        if (HotPatchManager.getInstance().getPatchState() == 0
                || HotPatchManager.getInstance().getPatchState() != 1) {
            DynamicManager.getInstance(context).applyPatch();
            SafeModeReporter.reportStrategy(2, true, true);
        }
    }

    @Override
    void onExit() {
        super.onExit();
    }

    @Override
    void start(Context context) {
        Log.e(SafeModeConfig.TAG, "execute HotFixStrategy");
        super.start(context);
    }

    @Override
    int getPriority() {
        return 3;
    }

    @Override
    boolean stopsChain() {
        return false;
    }
}
