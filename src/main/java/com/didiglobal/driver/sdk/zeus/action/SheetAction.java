/*
 * Shows a model-driven BottomPopupWindow, following the same steps as the centered dialog action.
 * performAction keeps the context weakly, validates the model, and either renders content or
 * builds the sheet directly with no custom view. onContentViewReady sets cancel behavior, an
 * optional styled extra-info line, title, banner, content view and a button group of up to three
 * buttons, then queues this action through ActionFactory.queue. show wires shown and dismissed
 * callbacks, opens the model's action routes and displays the sheet. isWindow returns true, so
 * click tracking marks this action as a window.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.didiglobal.driver.sdk.zeus.model.BaseDialogModel;
import com.didiglobal.driver.sdk.zeus.model.SheetModel;
import com.didiglobal.driver.sdk.zeus.util.ZeusTracker;
import com.didiglobal.ui.popup.BottomPopupWindow;
import com.didiglobal.ui.widget.ExtraInfoStyle;
import com.didiglobal.ui.widget.GlobalButtonGroup;
import com.didichuxing.driver.sdk.log.DriverLogger;

import java.lang.ref.WeakReference;

public class SheetAction extends BaseDialogAction<SheetModel> {
    /**
     * Weak so a queued sheet does not keep an Activity alive.
     */
    private WeakReference<Context> mCtxRef;
    /**
     * Stays null until onContentViewReady runs, which is what show and isVisible test.
     */
    private BottomPopupWindow mPopWindow;
    private SheetModel mData;

    @Override
    protected Class<SheetModel> modelClass() {
        return SheetModel.class;
    }

    @Override
    protected void performAction(Context context, SheetModel model) {
        // Set before validation so onContentViewReady can read them when content rendering calls
        // back.
        mCtxRef = new WeakReference<>(context);
        mData = model;
        if (model == null || model.isValid() == false) {
            return;
        }
        if (model.content == null || model.content.isValid() == false) {
            // Invalid or missing content still yields a sheet, built without a custom view, so its
            // text and buttons remain.
            onContentViewReady(null, true);
        } else {
            showContent(context, model.content);
        }
    }

    @Override
    protected void onContentViewReady(View view, boolean isRaw) {
        // A context collected during asynchronous rendering means no sheet is built or queued.
        if (mCtxRef.get() == null) {
            DriverLogger.getInstance().logFile("SheetAction showDialog mCtxRef.get() == null");
            return;
        }

        Context context = mCtxRef.get();
        mPopWindow = new BottomPopupWindow(context);
        mPopWindow.setCancelable(mData.cancel);

        if (mData.extra != null) {
            // The extra-info line is added only when it has text; the numeric style is mapped by
            // toExtraInfoStyle.
            if (!TextUtils.isEmpty(mData.extra.content)) {
                mPopWindow.setExtraInfo(true, mData.extra.content, toExtraInfoStyle(mData.extra.style));
            }
        }

        if (!TextUtils.isEmpty(mData.title)) {
            mPopWindow.setTitleText(true, mData.title, false);
        }

        if (!TextUtils.isEmpty(mData.banner)) {
            mPopWindow.setBanner(true, mData.banner, false);
        }

        if (view != null) {
            mPopWindow.setContentView(view);
        }

        // Only the first three buttons are used; for example a model with four buttons shows
        // buttons 0, 1 and 2, and the fourth is ignored. Each click goes through onButtonClick.
        if (mData.buttons != null && mData.buttons.length > 0) {
            GlobalButtonGroup.GlobalButtonGroupBuilder builder = new GlobalButtonGroup.GlobalButtonGroupBuilder(context);
            builder.setUnionStyle(mData.buttonUnion);
            BaseDialogModel.DialogButtonData buttonData1 = mData.buttons[0];
            builder.withButton1(buttonData1.text, createButtonListener(context, zeusId, buttonData1));
            if (mData.buttons.length > 1) {
                BaseDialogModel.DialogButtonData buttonData2 = mData.buttons[1];
                builder.withButton2(buttonData2.text, createButtonListener(context, zeusId, buttonData2));
            }
            if (mData.buttons.length > 2) {
                BaseDialogModel.DialogButtonData buttonData3 = mData.buttons[2];
                builder.withButton3(buttonData3.text, createButtonListener(context, zeusId, buttonData3));
            }
            mPopWindow.setButtonGroup(builder.build());
        }

        // Display is left to the queue; nothing is shown until show() is called.
        ActionFactory.queue.show(this);
    }

    /**
     * Maps 1 to HIGHLIGHT, 2 to SAFETY, 3 to POSITIVE and 4 to NORMAL; any other value, such as 0
     * or 5, gives NEUTRAL.
     */
    private ExtraInfoStyle toExtraInfoStyle(int style) {
        switch (style) {
            case 1:
                return ExtraInfoStyle.HIGHLIGHT;
            case 2:
                return ExtraInfoStyle.SAFETY;
            case 3:
                return ExtraInfoStyle.POSITIVE;
            case 4:
                return ExtraInfoStyle.NORMAL;
            default:
                return ExtraInfoStyle.NEUTRAL;
        }
    }


    @Override
    protected void dismiss2() {
        // Tracked with the same "dialog" tag as the centered dialog, even when the sheet was never
        // built.
        ZeusTracker.trackUiClose(zeusId, "dialog");
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void show() {
    // Returns if the sheet was never built, for example after an invalid model or a lost context.
    if(mPopWindow==null){
        return;
    }
        DriverLogger.getInstance().logFile("SheetAction showWindow");
        mPopWindow.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DriverLogger.getInstance().logFile("SheetAction mPopWindow.setOnShowListener onShow");
                if(getCallback()!=null) {
                    getCallback().onShown(SheetAction.this);
                }
            }
        });
        mPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DriverLogger.getInstance().logFile("SheetAction mPopWindow.setOnShowListener onDismiss");
                if(getCallback()!=null) {
                    getCallback().onDismissed(SheetAction.this);
                }
            }
        });
        // Routes open just before the sheet appears; a collected context makes openUrls return
        // without opening anything.
        openUrls(mCtxRef.get(), zeusId, mData.actions);
        mPopWindow.show();


    }

    @Override
    public void hide() {
        DriverLogger.getInstance().logFile("SheetAction dismissWindow");
        dismiss2();
    }

    @Override
    public boolean isVisible() {
        // Reports false before the sheet is built.
        return mPopWindow != null ? mPopWindow.isShowing() : false;
    }

    @Override
    public int getPriority() {
        return mData.priority;
    }

    @Override
    protected boolean isWindow() {
        return true;
    }
}
