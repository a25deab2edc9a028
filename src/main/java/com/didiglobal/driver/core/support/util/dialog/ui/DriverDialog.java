/*
 * Base dialog fragment built from a DialogModel: the constructor copies the model's action type,
 * tag, width, id, action links and log data into fields. On creation it reports a show event and
 * opens every action link through DialogHostProxy. Subclasses route button presses into
 * handleAction, which dismisses the dialog, opens the link and reports a click. Dialogs chain
 * through a shared queue: a dismissed dialog polls the next one, hands the queue over, drops its
 * own reference and shows it. Show and dismiss catch any Throwable and report it through
 * DialogTracker.
 */
package com.didiglobal.driver.core.support.util.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didiglobal.driver.core.support.util.dialog.DialogTracker;
import com.didiglobal.driver.core.support.util.dialog.DialogUtils;
import com.didiglobal.driver.core.support.util.dialog.e.DialogHostProxy;
import com.didiglobal.driver.core.support.util.dialog.model.DialogModel;
import com.didiglobal.service_api.bridge.ExperimentConfigWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Subclasses supply the Dialog or content view. This class handles tracking, link opening, queue
 * chaining and the window setup in onStart, and configureWindow is the hook for layout parameters.
 */
public class DriverDialog extends DialogFragment {

    protected String dialogId;
    /**
     * Width as read from the model. XmlDialog treats zero or negative as unset and falls back to
     * 267dp.
     */
    protected float width;
    protected String dialogTag;
    protected List<String> links; // details dialog action link.
    /**
     * Dialogs waiting to be shown after this one. showNextDialog passes the queue to the next
     * dialog and then sets it to null here.
     */
    protected Queue<DialogModel> dialogQueue;

    protected Map<String, Object> extras;

    private String sheetType;

    private DialogModel model;

    /**
     * The no-argument constructor is what the fragment framework uses to recreate the dialog. A
     * dialog built this way has no model, so onCreate dismisses it at once.
     */
    public DriverDialog() {
    }

    DriverDialog(DialogModel model) {
        this.model = model;
        // sheet & alert
        this.sheetType = model.getActionType();
        this.dialogTag = model.getTag();
        this.width = model.getWidth();
        this.dialogId = model.getId();
        this.links = model.getAction();
        this.extras = model.getLogData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a model there is nothing to show or track, so the dialog closes itself before
        // initDialog can run.
        if (model == null) {
            dismissAllowingStateLoss();
            return;
        }
        initDialog();
    }

    protected boolean isSheet() {
        // Only the exact action type driver_newSheet counts as a sheet; any other value, including
        // null, is an alert.
        return "driver_newSheet".equals(sheetType);
    }

    public String getDialogTag() {
        // A null or empty tag falls back to the fixed tag DriverDialog, so untagged dialogs share
        // one tag and replace each other in show.
        if (TextUtils.isEmpty(dialogTag)) {
            return "DriverDialog";
        }
        return dialogTag;
    }

    public void setDialogQueue(Queue<DialogModel> dialogQueue) {
        this.dialogQueue = dialogQueue;
    }

    protected void showNextDialog() {
        final FragmentActivity activity = getActivity();
        // Showing needs the activity's FragmentManager. If the activity is gone the method
        // returns, and the queue stays with this dialog.
        if (DialogUtils.isActivityGone(activity)) {
            return;
        }

        DriverDialog driverDialog = DialogUtils.pollDialog(dialogQueue);
        if (driverDialog == null) {
            return;
        }

        // Hand the queue to the next dialog and drop this one's reference, so only the dialog now
        // showing moves the queue along.
        driverDialog.setDialogQueue(dialogQueue);
        dialogQueue = null;
        driverDialog.show(activity.getSupportFragmentManager(), driverDialog.getDialogTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window != null) {
            // On API 21 and above, the translucent status flag is cleared and the window is told
            // to draw the system bar backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // A transparent window background replaces the default one, so only the content's own
            // drawing is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Subclasses change layoutParams in place. Those changes take effect only through the
            // setAttributes call that follows.
            configureWindow(dialog, window, layoutParams);

            window.setAttributes(layoutParams);
        }
    }

    protected void configureWindow(Dialog dialog, Window window, WindowManager.LayoutParams layoutParams) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The next queued dialog is shown before the superclass finishes dismissing this one.
        showNextDialog();
        super.onDismiss(dialog);
    }

    /**
     * Dismisses the dialog, opens url through openLink and then records the click. Either argument
     * may be null, and a null or empty actionId is logged as an empty string.
     */
    protected void handleAction(String actionId, String url) {
        dismissAndOpen(url);
        trackClick(actionId);
    }

    private void initDialog() {
        trackShow();
        // Execute Pop-up button's own action or Details action.
        if (this.links != null && !this.links.isEmpty()) {
            for (String link : links) {
                openLink(link);
            }
        }
    }

    private void trackShow(){
        // Experiment params go in first, then id and type, then extras. Each later putAll
        // overwrites earlier keys, so an extras entry named id or type replaces the computed
        // value.
        Map<String, Object> logData = new HashMap<>();
        if (ExperimentConfigWrapper.getInstance().getParams() != null) {
            logData.putAll(ExperimentConfigWrapper.getInstance().getParams());
        }
        logData.put("id", TextUtils.isEmpty(dialogId) ? "" : dialogId);
        logData.put("type", isSheet() ? "sheet" : "alert");
        if (extras != null && !extras.isEmpty()) {
            logData.putAll(extras);
        }
        DialogTracker.trackPopupShown(logData);
        // The model is removed from DialogHostProxy when the dialog is shown; trackClick adds it
        // back.
        DialogHostProxy.getInstance().removeDialog(model);
    }

    private void trackClick(String actionId){
        Map<String, Object> logData = new HashMap<>();
        if (ExperimentConfigWrapper.getInstance().getParams() != null) {
            logData.putAll(ExperimentConfigWrapper.getInstance().getParams());
        }
        logData.put("id", TextUtils.isEmpty(dialogId) ? "" : dialogId);
        logData.put("action_id", TextUtils.isEmpty(actionId) ? "" : actionId);
        logData.put("type", isSheet() ? "sheet" : "alert");
        // pub_page is fixed to home for every click; as with trackShow, extras are applied last
        // and can overwrite it.
        logData.put("pub_page", "home");
        if (extras != null && !extras.isEmpty()) {
            logData.putAll(extras);
        }
        DialogTracker.trackPopupClick(logData);
        DialogHostProxy.getInstance().addDialog(model);
    }

    private void dismissAndOpen(String link) {
        dismissAllowingStateLoss();
        openLink(link);
    }

    /**
     * Returns without doing anything when the fragment has no context. Otherwise it passes the
     * link, a bundle holding the dialog id, and the model to DialogHostProxy.
     */
    private void openLink(String link) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", dialogId);
        DialogHostProxy.getInstance().show(context, link, bundle, model);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // One transaction removes this fragment and any fragment already registered under the same
        // tag, before the normal show. A repeated tag therefore replaces the old dialog instead of
        // adding a second one.
        try {
            FragmentTransaction beginTransaction = manager.beginTransaction();
            beginTransaction.remove(this);
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                beginTransaction.remove(fragment);
            }
            beginTransaction.commit();
            super.show(manager, tag);
        }catch (Throwable e){
            showNextDialog();
            DialogTracker.trackParseError(e.getMessage(),"dialog_show");
        }
    }

    @Override
    public void dismiss() {
        // dismiss always goes through dismissAllowingStateLoss, so it does not fail after the
        // activity's state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        }catch (Throwable e){
            DialogTracker.trackParseError(e.getMessage(),"dialog_dismiss");
        }
    }
}
