/*
 * Shows a model-driven centered PopupDialog. performAction keeps the context weakly, validates the
 * model, and either renders its content or goes straight to building the dialog without a custom
 * view. onContentViewReady configures the dialog from the model and hands this action to
 * ActionFactory.queue instead of showing the dialog at once. show attaches listeners that report
 * shown and dismissed states to the callback, opens the model's action routes, and then displays
 * the dialog. hide and button clicks both close it through dismiss2.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.didiglobal.driver.sdk.zeus.model.BaseDialogModel;
import com.didiglobal.driver.sdk.zeus.model.DialogModel;
import com.didiglobal.driver.sdk.zeus.util.Common;
import com.didiglobal.driver.sdk.zeus.util.ZeusTracker;
import com.didiglobal.ui.popup.GlobalDialogAction;
import com.didiglobal.ui.popup.PopupDialog;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.garvidor.didi.util.ScreenUtils;

import java.lang.ref.WeakReference;

public class DialogAction extends BaseDialogAction<DialogModel> {

    /**
     * Weak so a pending action does not keep an Activity alive while content renders or the dialog
     * waits in the queue.
     */
    private WeakReference<Context> mCtxRef;
    private DialogModel mData;
    /**
     * Stays null until onContentViewReady runs, which is what show and isVisible test.
     */
    private PopupDialog mDialog;

    @Override
    protected Class<DialogModel> modelClass() {
        return DialogModel.class;
    }

    @Override
    protected void performAction(Context context, DialogModel model) {

        // Stored before validation, so onContentViewReady, reached through showContent, can find
        // the context and model.
        mCtxRef = new WeakReference<>(context);
        mData = model;
        if (model == null || model.isValid() == false) {
            return;
        }
        if (model.content == null || model.content.isValid() == false) {
            // Invalid content still yields a dialog, built as raw with no custom view, so title,
            // banner and buttons are still shown.
            onContentViewReady(null, true);
        } else {
            showContent(context, model.content);
        }
    }

    @Override
    protected void onContentViewReady(View view, boolean isRaw) {
        DriverLogger.getInstance().logFile("DialogAction showDialog contentView = " + view);
        // The context may have been collected while content rendered asynchronously; the dialog is
        // then silently skipped.
        if (mCtxRef.get() == null) {
            DriverLogger.getInstance().logFile("DialogAction showDialog mCtxRef.get() == null");
            return;
        }

        Context context = mCtxRef.get();
        mDialog = new PopupDialog(context);

        // The background color applies only to non-raw content; a parsed value of -1 is treated as
        // unusable and left unset.
        if (!isRaw && !TextUtils.isEmpty(mData.bgColor)) {
            int bgColor = Common.safeParseColor(mData.bgColor);
            if (bgColor != -1) {
                mDialog.setContainerBackgroundColor(bgColor);
            }
        }

        if (mData.width > 0) {
            // The model width is in dp; for example a width of 300 becomes 300 times the screen
            // density in pixels.
            mDialog.setContainerWidth(ScreenUtils.dpToPx(mData.width));
        }

        mDialog.setElevationEnabled(mData.hasCorner);

        if (!TextUtils.isEmpty(mData.title)) {
            mDialog.setTitle(mData.title);
        }

        if (view != null) {
            mDialog.setCustomView(view);
            // Dividers are hidden only around rendered content; raw views keep the dialog's
            // default dividers.
            if (!isRaw) {
                mDialog.setShowDividers(false);
            }
        }

        if (!TextUtils.isEmpty(mData.banner)) {
            mDialog.setImageUrl(mData.banner);
        }

        mDialog.setCancelable(mData.cancel);

        if (mData.buttons != null && mData.buttons.length > 0) {
            int count = mData.buttons.length;
            GlobalDialogAction[] actions = new GlobalDialogAction[count];
            for (int i = 0; i < count; i++) {
                BaseDialogModel.DialogButtonData button = mData.buttons[i];
                // Each model button maps to one dialog action in the same order, with its click
                // routed through onButtonClick.
                actions[i] = new GlobalDialogAction(button.text, createButtonListener(context, zeusId, button), false);
            }
            mDialog.setActions(actions);
        }
        // Display is left to the queue; nothing is shown until show() is called.
        ActionFactory.queue.show(this);
    }

    @Override
    protected void dismiss2() {
        DriverLogger.getInstance().logFile("DialogAction dismiss");
        ZeusTracker.trackUiClose(zeusId, "dialog");
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void show() {
    // Returns if the dialog was never built, for example because the model was invalid or the
    // context was lost.
    if(mDialog==null){
        return;
    }
        DriverLogger.getInstance().logFile("DialogAction showWindow");
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DriverLogger.getInstance().logFile("DialogAction mDialog.setOnShowListener onShow");
                if(getCallback()!=null) {
                    getCallback().onShown(DialogAction.this);
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DriverLogger.getInstance().logFile("DialogAction mDialog.setOnDismissListener onDismiss");
                if(getCallback()!=null) {
                    getCallback().onDismissed(DialogAction.this);
                }
            }
        });
        // Routes open just before display; a collected context makes openUrls return without
        // opening anything.
        openUrls(mCtxRef.get(), zeusId, mData.actions);
        mDialog.show();

    }

    @Override
    public void hide() {
        DriverLogger.getInstance().logFile("DialogAction dismissWindow");
        // Close tracking is recorded through dismiss2 even if the dialog was never built.
        dismiss2();
    }

    @Override
    public boolean isVisible() {
        // Reports false before the dialog is built.
        return mDialog != null ? mDialog.isShowing() : false;
    }

    @Override
    public int getPriority() {
        return mData.priority;
    }

    @Override
    protected boolean isWindow() {
        return false;
    }
}
