/*
 * Shows a bottom-anchored dialog that collects a code through a CodeInputView and hands the
 * finished input to the caller's listener. The constructor inflates the layout once, and
 * showExpressCodeDialog then binds the title, link text, close button and input listener onto
 * those same views, shows the dialog and logs a view event. show switches the host activity's
 * window to adjust-nothing soft input and dismiss writes the saved mode back, so the two work as a
 * pair. Every dismissal releases the input view and drops the reference, so clearCodeInput has no
 * effect until showExpressCodeDialog runs again.
 */
package com.didichuxing.driver.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.ui.CodeInputView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.TripFlowState;
import com.didiglobal.driver.core.support.util.TripTracker;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.driver.util.TextUtil;

public class CodeInputDialog extends Dialog {
    /**
     * Host activity's soft input mode, captured in show and restored in dismiss; it stays 0 until
     * show has run.
     */
    private int savedSoftInputMode;
    private Activity activity;
    private CodeInputView codeInputView;

    public CodeInputDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        initWindow();
    }

    @Override
    public void show() {
        try {
            // Read before the change so dismiss can put it back; any exception here is swallowed
            // so the dialog still shows.
            savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;
            // Adjust-nothing stops the activity window from resizing or panning while the keyboard
            // is up for code entry.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } catch (Exception e) {
            // 忽略设置软键盘模式时的异常
        }
        super.show();
    }

    private void initWindow() {
        // The back key does not close it; only the close button or a direct dismiss call does.
        setCancelable(false);
        final Window window = getWindow();
        // Inflated once per instance, so every later findViewById in showExpressCodeDialog returns
        // these same views.
        window.setContentView(R.layout.driver_sdk_dialog_shansong_control);
        // Full width with height wrapping the content; the params object only carries these two
        // values to setLayout.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setLayout(layoutParams.width, layoutParams.height);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        // Runs on every dismissal, so showExpressCodeDialog must look the input view up again
        // before clearCodeInput can reach it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(codeInputView != null) {
                    codeInputView.release();
                    codeInputView = null;
                }
            }
        });
    }



    /**
     * Treats the code as a receive code: isPickupCode is false, so AnalyticsEvents rather than
     * TripTracker records the clicks.
     */
    public CodeInputDialog showExpressCodeDialog(final String orderId, final NFinishOrderResponse.ExpressCodeExplain expressCodeExplain, CodeInputView.InputCompleteListener callback){
        return showExpressCodeDialog(orderId, expressCodeExplain, false, callback);
    }

    /**
     * Listeners are set again on each call, so a repeat call replaces the earlier callback instead
     * of adding one. expressCodeExplain is dereferenced directly and must not be null, while
     * callback may be null. Returns this so the caller can keep the dialog for clearCodeInput or
     * dismiss.
     */
    public CodeInputDialog showExpressCodeDialog(final String orderId, final NFinishOrderResponse.ExpressCodeExplain expressCodeExplain, final boolean isPickupCode, final CodeInputView.InputCompleteListener callback){
        final Window window = getWindow();
        final TextView tvTitle = window.findViewById(R.id.tv_title);
        final TextView tvDesc = window.findViewById(R.id.tv_desc);
        ImageView closeDialog = window.findViewById(R.id.close_dialog);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then sends TripFlowState.finishAction through the local
                // broadcast manager, so only receivers registered in this process get it.
                dismiss();
                Intent intent = new Intent(TripFlowState.finishAction);
                LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
                if(isPickupCode) {
                    TripTracker.trackPickupCodeCloseClick(orderId);
                } else {
                    AnalyticsEvents.trackReceiveCodeClose(orderId);
                }
            }
        });
        codeInputView = window.findViewById(R.id.ll_pin_code_edit);
        codeInputView.setInputType(expressCodeExplain.isManualInput());
        // The wrapper lets a null callback be passed without the input view ever calling into
        // null.
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String pinCode) {
                if(callback != null){
                    callback.onInputComplete(pinCode);
                }
            }
        });
        //set data
        if (TextUtil.isBlank(expressCodeExplain.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(expressCodeExplain.title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // Unlike the title, which hides when blank, the link text hides only when null or empty,
        // so a whitespace-only link_name still shows.
        if (TextUtils.isEmpty(expressCodeExplain.link_name)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(expressCodeExplain.link_name);
        }
        // Attached even when tvDesc is gone; a gone view takes no taps, so the detail sheet opens
        // only when link_name has text.
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(orderId, expressCodeExplain.detail_title, expressCodeExplain.text, expressCodeExplain.button, isPickupCode);
            }
        });

        // show runs first, so the soft input mode is already switched when the view event is
        // logged.
        show();
        if(isPickupCode) {
            TripTracker.trackPickupCodeCheckSwitch(orderId);
        } else {
            AnalyticsEvents.trackReceiveCodeView(orderId);
        }
        return this;
    }

    /**
     * Opens a separate, non-cancelable bottom sheet on the activity ActivityHelper reports as
     * current, not on this dialog's activity. The description is colored through HtmlColorUtil
     * with #2697FF. Confirm logs the receive-code back event whatever isPickupCode is, while
     * cancel only dismisses.
     */
    private void showConfirmDialog(final String oid, String detailTitle, String desc, String button, boolean isPickupCode) {
        CommonBottomDialog bottomDialog = new CommonBottomDialog(ActivityHelper.getInstance().getCurrentActivity());
        bottomDialog.setCancelable(false);
        bottomDialog.showContent(detailTitle,
                HtmlColorUtil.toColoredText(desc, "#2697FF"), button, new CommonBottomDialog.BottomDialogCallback() {
                    @Override
                    public void onConfirmClick(CommonBottomDialog dialog) {
                        dialog.dismiss();
                        AnalyticsEvents.trackReceiveCodeDetailsBack(oid);
                    }

                    @Override
                    public void onCancelClick(CommonBottomDialog dialog) {
                        dialog.dismiss();
                    }
                });
        // The detail click is logged after the sheet is set up, split by code kind like the other
        // events.
        if(isPickupCode) {
            TripTracker.trackPickupCodeDetailClick(oid);
        } else {
            AnalyticsEvents.trackReceiveCodeDetails(oid);
        }
    }



    /**
     * Does nothing once a dismissal has released the input view.
     */
    public void clearCodeInput(){
        if(codeInputView != null) {
            codeInputView.clearInput();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {}
        try {
            activity.getWindow().setSoftInputMode(savedSoftInputMode);
        } catch (Exception e) {
            // 忽略恢复软键盘模式时的异常
        }
    }

}
