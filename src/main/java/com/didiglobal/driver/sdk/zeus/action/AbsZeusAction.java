/*
 * Base for zeus actions. handleMapAction stores the id and the tracking params, and then
 * handleJsonAction converts the JSON into the subclass's model type and calls performAction. The
 * window methods inherited from AbstractPriorityWindow do nothing here: the action reports itself
 * as invisible with priority zero, and getName combines the class name with the stored id.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.sdk.zeus.util.Common;
import com.didiglobal.sdk.priority.AbstractPriorityWindow;
import com.google.gson.JsonObject;

import java.util.Map;

public abstract class AbsZeusAction<T> extends AbstractPriorityWindow implements ActionCallback {

    protected String zeusId;
    protected Map<String, Object> params;

    abstract protected Class<T> modelClass();

    abstract protected void performAction(Context context, T model);

    @Override
    public void handleMapAction(String zeusId, Map<String, Object> params) {
        this.zeusId = zeusId;
        this.params = params;
    }

    @Override
    public final void handleJsonAction(Context context, JsonObject json) {
        T model = Common.safeFromJson(json, modelClass());
        // JSON that does not convert, or a null context, is only logged, so performAction is
        // reached from here only with non-null arguments.
        if (model == null || context == null) {
            DriverLogger.getInstance().logFile("AbsZeusAction doAction model=" + model + " context=" + context);
        } else {
            performAction(context, model);
        }
    }

    @Override
    public String getName() {
        return String.format("%s zeusId=%s", getClass().getSimpleName(), zeusId);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
