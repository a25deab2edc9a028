/*
 * Maps a zeus model's type to a new action object and runs it. dispatch records tracking, passes
 * the id and the track map to handleMapAction, then hands the data JSON to handleJsonAction, and
 * finally returns the model's intercept flag.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.sdk.zeus.model.ZeusModel;
import com.didiglobal.driver.sdk.zeus.util.ZeusTracker;
import com.didiglobal.sdk.priority.PriorityWindowManager;

/**
 * 生成一个ZeusAction对象
 */

public class ActionFactory {

    public static PriorityWindowManager queue =new PriorityWindowManager(5);

    public static boolean dispatch(Context context, ZeusModel model) {
        if (model != null) {
            ActionCallback callback = createAction(model.type);
            if (callback != null) {
                ZeusTracker.trackUiSwitch(model.id, model.type);
                ZeusTracker.trackLogEvent(model.track);
                callback.handleMapAction(model.id, model.track);
                callback.handleJsonAction(context, model.data);
                // The intercept flag comes from the model, not from whether the action succeeded;
                // a null model or an unknown type returns false.
                return model.intercept;
            } else {
                DriverLogger.getInstance().logFile("ActionFactory doAction type=" + model.type + " action=null");
            }
        }
        return false;
    }

    private static ActionCallback createAction(String type) {
        ActionCallback callback = null;
        // Matching ignores case, so both "Toast" and "TOAST" create a ToastAction, and each
        // dispatch builds a fresh instance.
        if ("toast".equalsIgnoreCase(type)) {
            callback = new ToastAction();
        } else if ("dialog".equalsIgnoreCase(type)) {
            callback = new DialogAction();
        } else if ("sheet".equalsIgnoreCase(type)) {
            callback = new SheetAction();
        } else if ("route".equalsIgnoreCase(type)) {
            callback = new RouteAction();
        } else if ("api".equalsIgnoreCase(type)) {
            callback = new ApiAction();
        }
        return callback;
    }
}
