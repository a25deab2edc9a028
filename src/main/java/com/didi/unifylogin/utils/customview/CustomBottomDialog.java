/*
 * Shows a dialog anchored to the bottom of the screen with a title, a message, up to two buttons,
 * an optional close icon and an optional caller-supplied view. The constructor inflates the layout
 * once. Each show or showWithExtra call stores its arguments in fields and binds them to the
 * views. It then shows the dialog, unless the owning activity is finishing or destroyed. Clicks on
 * the buttons or the close icon go to the current OnDialogActionListener, or dismiss the dialog
 * when no listener is set.
 */
package com.didi.unifylogin.utils.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

public class CustomBottomDialog extends Dialog implements View.OnClickListener {
    /**
     * Callbacks for the three clickable views. onClose has an empty default, so only confirm and
     * cancel must be implemented. The dialog does not dismiss itself while a listener is set, so
     * an implementation must call dismiss when it wants the dialog closed.
     */
    public abstract static class OnDialogActionListener {
        public abstract void onConfirm(CustomBottomDialog dialog);

        public abstract void onCancel(CustomBottomDialog dialog);
        public void onClose(CustomBottomDialog dialog){

        }
    }

    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private View extraView;
    private OnDialogActionListener actionListener;
    private ImageView closeIcon;

    public CustomBottomDialog(Context context) {
        super(context, R.style.CustomDialog);

        initViews();
    }

    public void show(String title, String content, String confirmText, View extraContent, OnDialogActionListener listener) {
        // Passes a null cancel text, so the cancel button is hidden and only the confirm button
        // can appear.
        showWithExtra(title, content, confirmText, null, extraContent, listener);
    }

    public void showWithExtra(String title, String content, String confirmText, String cancelText, View extraContent, OnDialogActionListener listener) {
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.actionListener = listener;
        this.extraView = extraContent;

        // bindData shows buttons that have text and hides those without, so a reused dialog
        // reflects each call.
        bindData();

        showDialog();
    }

    /**
     * Only makes the close icon visible; a click on it reaches onClose through onClick.
     */
    public void showExtraContent(){
        //显示关闭按钮
        closeIcon.setVisibility(View.VISIBLE);
    }

    private  void showDialog(){
        // The call is skipped when the owning activity is finishing or destroyed. Any exception
        // from the platform show is printed and dropped.
        if (getContext() instanceof Activity) {
            if(isActivityGone((Activity) getContext())){
                return;
            }
        }
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        // Ties back-key cancelling and touch-outside cancelling together, so one call controls
        // both.
        super.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }

    /**
     * Activity是否已经不存在
     *
     * @param activity 需要判断的Activity
     * @return Activity是否已经不存在
     */
    private static boolean isActivityGone(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing();
        } else {
            return activity.isFinishing() || activity.isDestroyed();
        }
    }

    protected void initViews() {
        // Runs from the constructor, so the view fields are set before any show call. All three
        // clickables report to this dialog's onClick.
        setContentView(R.layout.login_sdk_common_bottom_dialog);
        titleView = (TextView) findViewById(R.id.title);
        closeIcon=(ImageView)findViewById(R.id.close_dialog);
        contentView = (TextView) findViewById(R.id.content);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    private void bindData() {
        titleView.setText(title);
        contentView.setText(content);
        // TextUtils.isEmpty treats null and "" alike, so an empty label hides its button rather
        // than showing a blank one.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        LinearLayout extraContentFL = (LinearLayout) findViewById(R.id.extra_content);
        // Without an extra view the container is hidden, so a view bound by an earlier call is not
        // shown again.
        if (extraView != null) {
            addExtraContent(extraContentFL);
        } else {
            extraContentFL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog starts: the window spans the full width, wraps its content's
        // height and sits at the bottom of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // With no listener, any click just closes the dialog. With a listener, the dialog stays
        // open until the listener dismisses it.
        if (actionListener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.confirm_btn) {
            actionListener.onConfirm(this);
        } else if (v.getId() == R.id.cancel_btn) {
            actionListener.onCancel(this);
        }else if (v.getId() == R.id.close_dialog) {
            actionListener.onClose(this);
        }
    }

    protected void addExtraContent(LinearLayout extraContent) {
        extraContent.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated shows from stacking views. It also detaches the previous
        // extra view, so the same view object can be passed again without addView rejecting it for
        // already having a parent.
        extraContent.removeAllViews();
        extraContent.addView(extraView);
    }

    @Override
    public void dismiss() {
        // Exceptions from the platform dismiss are swallowed.
        try{
            super.dismiss();
        }catch (Exception e){

        }
    }
}
