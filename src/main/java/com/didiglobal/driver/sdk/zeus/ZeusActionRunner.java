/*
 * Runs a list of zeus models in order through ActionFactory.dispatch, tracking each model before
 * it runs, and reports whether any of them asked to intercept.
 */
package com.didiglobal.driver.sdk.zeus;

import android.content.Context;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.sdk.zeus.action.ActionFactory;
import com.didiglobal.driver.sdk.zeus.model.ZeusModel;
import com.didiglobal.driver.sdk.zeus.util.ZeusTracker;

import java.util.List;

/**
 * adapte zeus action and dispatcher
 */

class ZeusActionRunner {

    public static boolean runActions(Context context, String sceneId, String gextId, List<ZeusModel> zeusModels) {
        boolean intercept = false;
        // A null context or a null list only logs and returns false, without tracking anything.
        if (context == null || zeusModels == null) {
            DriverLogger.getInstance().logFile2("api hook context = " + context + " models = " + zeusModels);
            return intercept;
        }

        try {
            boolean handle;
            boolean handled = false;
            // 所有action都会执行, 任一action拦截则返回true
            for (ZeusModel zeusModel : zeusModels) {
                ZeusTracker.trackZeusData(sceneId, gextId, zeusModel);
                handle = ActionFactory.dispatch(context, zeusModel);
                // Once handled is true it stays true, so the results false, true, false end as
                // true.
                if (handle || handled) {
                    handled = true;
                }
            }
            return handled;
        } catch (Exception e) {
            DriverLogger.getInstance().logAndTrack("api hook exception " + e.toString());
        }

        return intercept;
    }

}
