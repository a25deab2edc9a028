/*
 * Shows a bottom-anchored dialog with a title, body text, up to three buttons, a close icon and an
 * optional notTips toggle row. A caller passes all texts and a callback to one of the showContent
 * overloads. These are stored in fields and pushed into the views by applyContent, and the dialog
 * is then shown unless its Activity is finishing or destroyed. Button and close clicks all reach
 * onClick, which routes them to the callback by view id. Subclasses can add views through
 * onBindExtraContent. Any override of the protected initViews must still assign every view field
 * that applyContent and onClick use.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * 底部弹窗
 */
@Deprecated
public class CommonBottomDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;
    private Button middleButton;
    private View buttonMargin;
    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private CharSequence middleText;

    private BottomDialogCallback callback;
    private CharSequence notTipsText;
    private View notTipsView;
    private ImageView closeIcon;

    private ImageView notTipsIcon;
    private TextView notTipsTextView;
    /**
     * Toggle state flipped by the icon click. showContent does not reset it, so it carries over
     * when the same instance is shown again.
     */
    private boolean notTipsSelected;

    /**
     * Gives onMiddleClick an empty default, so a callback only needs to handle the middle button
     * when it shows one.
     */
    public static class BottomDialogAdapter {
        public void onMiddleClick(CommonBottomDialog dialog) {

        }
    }

    /**
     * Confirm and cancel must be implemented, and close has an empty default. No handler is
     * followed by an automatic dismiss, so each one must dismiss the dialog itself when it should
     * close.
     */
    public static abstract class BottomDialogCallback extends BottomDialogAdapter {
        public abstract void onConfirmClick(CommonBottomDialog dialog);

        public abstract void onCancelClick(CommonBottomDialog dialog);

        public void onCloseClick(CommonBottomDialog dialog) {
        }

    }

    public CommonBottomDialog(Context context) {
        super(context, R.style.CustomDialog);
        initViews();
    }

    /**
     * Main entry point, to which the other overloads forward with null for missing texts. A null
     * or empty confirm, middle or cancel text hides that button. A null notTips hides the toggle
     * row, but an empty one still shows it.
     */
    public void showContent(CharSequence title, CharSequence content,
                            CharSequence confirm, CharSequence middle, CharSequence cancel, CharSequence notTips,
                            final BottomDialogCallback callback) {
        this.titleText = title;
        this.contentText = content;
        this.confirmText = confirm;
        this.middleText = middle;
        this.cancelText = cancel;
        this.callback = callback;
        this.notTipsText = notTips;
        applyContent();
        showIfAlive();
    }

    public void showContent(CharSequence title, CharSequence content,
                            CharSequence confirm, CharSequence cancel, CharSequence notTip,
                            final BottomDialogCallback callback) {
        showContent(title, content, confirm, null, cancel, notTip, callback);
    }

    public void showContent(CharSequence title, CharSequence content,
                            CharSequence confirm, String cancel,
                            final BottomDialogCallback callback) {
        showContent(title, content, confirm, null, cancel, null, callback);
    }

    public void showContent(CharSequence title, CharSequence content,
                            CharSequence confirm, final BottomDialogCallback callback) {
        showContent(title, content, confirm, null, null, null, callback);
    }

    public void showCloseIcon() {
        closeIcon.setVisibility(View.VISIBLE);
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    /**
     * Shows when the context is not an Activity, or is an Activity that is neither finishing nor
     * destroyed. Failures from show are printed and swallowed.
     */
    private void showIfAlive() {
        if (!(getContext() instanceof Activity)
                || !isActivityFinished((Activity) getContext())) {
            try {
                super.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Ties outside-touch cancelling to the same flag, so setCancelable(false) also stops taps
        // outside the sheet from closing it.
        setCanceledOnTouchOutside(flag);
    }

    public boolean isNotTipsSelected() {
        return notTipsSelected;
    }

    private static boolean isActivityFinished(Activity activity) {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity
                .isFinishing() : (activity.isFinishing() || activity
                .isDestroyed());
    }

    protected void initViews() {
        setContentView(R.layout.driver_sdk_common_bottom_dialog);
        titleView = (TextView) findViewById(R.id.title);
        closeIcon = (ImageView) findViewById(R.id.close_dialog);
        contentView = (TextView) findViewById(R.id.content);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        middleButton = (Button) findViewById(R.id.middle_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        buttonMargin = findViewById(R.id.btn_margin);
        // The dialog itself is the click listener for all four controls, and onClick tells them
        // apart by id.
        confirmButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        notTipsView = findViewById(R.id.not_tips_view);
        notTipsTextView = (TextView) findViewById(R.id.not_tips_text);
        notTipsIcon = (ImageView) findViewById(R.id.not_tips_icon_select);
        closeIcon.setOnClickListener(this);
    }

    private void applyContent() {
        titleView.setText(titleText);
        contentView.setText(contentText);
        if (confirmText != null && confirmText.length() > 0) {
            confirmButton.setText(confirmText);
        } else {
            // The margin between buttons is hidden whenever either side button is missing. Confirm
            // and cancel are only hidden here and never made visible again, so a later showContent
            // on the same instance cannot bring them back.
            buttonMargin.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }
        // Unlike the other two buttons, the middle one is only made visible here and never hidden.
        if (middleText != null && middleText.length() > 0) {
            middleButton.setText(middleText);
            middleButton.setVisibility(View.VISIBLE);
        }
        if (cancelText != null && cancelText.length() > 0) {
            cancelButton.setText(cancelText);
        } else {
            buttonMargin.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        if (notTipsText != null) {
            notTipsTextView.setText(notTipsText);
            notTipsView.setVisibility(View.VISIBLE);
            // Only the icon toggles the state; tapping the text does nothing. The icon swaps
            // between the unselected and selected drawables, and callers read the result through
            // isNotTipsSelected.
            notTipsIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (notTipsSelected) {
                        notTipsIcon.setImageResource(R.drawable.driver_sdk_checkbox_unselected);
                        notTipsSelected = false;
                    } else {
                        notTipsIcon.setImageResource(R.drawable.driver_sdk_icon_not_tips_selected);
                        notTipsSelected = true;
                    }
                }
            });
        } else {
            notTipsView.setVisibility(View.GONE);
        }
        // Called last, after the standard content is filled in, and the extra_content container is
        // looked up again on each call.
        onBindExtraContent((LinearLayout) findViewById(R.id.extra_content));
    }

    protected void onBindExtraContent(LinearLayout extraContent) {

    }

    protected void onStart() {
        super.onStart();
        // Full width, wrapping height, anchored to the bottom of the screen, and reapplied on
        // every start.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // Without a callback, any click, including the close icon, just dismisses.
        if (callback == null) {
            dismiss();
            return;
        }

        // With a callback, no branch dismisses the dialog.
        if (view.getId() == R.id.confirm_btn) {
            callback.onConfirmClick(CommonBottomDialog.this);
        } else if (view.getId() == R.id.middle_btn) {
            callback.onMiddleClick(CommonBottomDialog.this);
        } else if (view.getId() == R.id.cancel_btn) {
            callback.onCancelClick(CommonBottomDialog.this);
        } else if (view.getId() == R.id.close_dialog) {
            callback.onCloseClick(CommonBottomDialog.this);
        }
    }

    @Override
    public void dismiss() {
        // Any exception from dismissing is dropped without logging, so dismiss never throws to its
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
