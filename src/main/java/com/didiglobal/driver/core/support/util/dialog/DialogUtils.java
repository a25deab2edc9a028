/*
 * Static entry points for the dialog feature. It has scene shortcuts that build and start a show
 * task, result dispatch to DialogHostProxy and conversion of queued models into dialog fragments.
 * It also checks whether an activity is still alive and parses Gson leniently, returning null or a
 * partial list instead of throwing.
 */
package com.didiglobal.driver.core.support.util.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.core.support.util.dialog.b.DialogBuilder;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;
import com.didiglobal.driver.core.support.util.dialog.model.RichDialogModel;
import com.didiglobal.driver.core.support.util.dialog.model.XmlDialogModel;
import com.didiglobal.driver.core.support.util.dialog.e.DialogHostProxy;
import com.didiglobal.driver.core.support.util.dialog.a.DialogShower;
import com.didiglobal.driver.core.support.util.dialog.ui.DriverDialog;
import com.didiglobal.driver.core.support.util.dialog.ui.RichDialog;
import com.didiglobal.driver.core.support.util.dialog.ui.XmlDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public final class DialogUtils {

    private static final Gson gson = new Gson();

    public interface SuccessCallback {
        void onSuccess();
    }

    public static DialogBuilder createBuilder(int type) {
        return new DialogBuilderImpl(type);
    }

    /**
     * The scene ids 2, 1 and 3 used by these shortcuts match the names in
     * DialogBuilderImpl.sceneName; each shortcut requests both the popup and the sheet actions.
     */
    public static DialogShower showLaunch(FragmentActivity activity) {
        return createBuilder(2).addActions("driver_newPopup", "driver_newSheet").forActivity(activity);
    }

    public static DialogShower showHome(FragmentActivity activity) {
        return createBuilder(1).addActions("driver_newPopup", "driver_newSheet").forActivity(activity);
    }

    public static DialogShower showEndOff(FragmentActivity activity) {
        return createBuilder(3).addActions("driver_newPopup", "driver_newSheet").forActivity(activity);
    }

    public static void dispatchBundle(Bundle bundle) {
        dispatchBundle(bundle, null);
    }

    /**
     * callback may be null, which is what the one-argument overload passes.
     */
    public static void dispatchBundle(Bundle bundle, SuccessCallback callback) {
        DialogHostProxy.getInstance().handleResult(bundle, callback);
    }

    /**
     * Consumes models from the front of the queue until one maps to a dialog, skipping nulls and
     * unsupported types, which are lost from the queue. Returns null once the queue is exhausted;
     * models after the returned dialog stay queued for the caller.
     */
    public static DriverDialog pollDialog(Queue<DialogModel> queue) {
        if (queue == null || queue.isEmpty()) {
            return null;
        }
        DriverDialog dialog;
        while (!queue.isEmpty()) {
            DialogModel model = queue.poll();
            if (model == null) {
                continue;
            }
            dialog = createDialog(model);
            if (dialog != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Only XmlDialogModel and RichDialogModel are supported; any other subtype yields null.
     */
    private static DriverDialog createDialog(DialogModel model) {
        DriverDialog driverDialog = null;
        if (model instanceof XmlDialogModel) {
            driverDialog = new XmlDialog((XmlDialogModel) model);
        }
        else if (model instanceof RichDialogModel) {
            driverDialog = new RichDialog((RichDialogModel) model);
        }
        return driverDialog;
    }

    public static boolean isActivityGone(FragmentActivity activity) {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * Any parse failure is swallowed and gives null.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T object = null;
        try {
            object = gson.fromJson(json, classOfT);
        }
        catch (Throwable ex) {

        }
        return object;
    }

    /**
     * Expects a JSON array. If decoding fails partway through, the items decoded so far are
     * returned; bad JSON or a root that is not an array gives an empty list. JSON null items
     * become null entries, which callers must skip.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
        List<T> list = new ArrayList<>();
        try {
            JsonElement root = new JsonParser().parse(json);
            for (JsonElement item : root.getAsJsonArray()) {
                T t = gson.fromJson(item, classOfT);
                list.add(t);
            }
        }
        catch (Throwable ex) {

        }
        return list;
    }

}
