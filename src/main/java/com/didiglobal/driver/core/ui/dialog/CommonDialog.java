/*
 * Builds a message dialog on top of BaseDialog from a DialogParams object. CommonDialogBuilder
 * fills the params and creates one dialog around them. onCreate inflates the message body into
 * BaseDialog's content area and looks up its views. Every onStart then reapplies all params to
 * buttons, listeners, icon, title, message and description. The builder and the dialog share the
 * same params object, so builder changes made after show take effect at the dialog's next start.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.util.ScreenUtils;

/**
 *
 * @see DiDiDialog
 * DialogParams 统一参数作为统一入口
 */
@Deprecated
public class CommonDialog extends BaseDialog {

    private TextView messageView;
    private TextView descriptionView;
    private IconType iconType;
    private DialogParams params;

    public enum  IconType {
        RIGHT,//√
        INFO,//i
        NONE
    }

    /**
     * Keeps one params object and at most one live dialog. show creates the dialog on first use
     * and reuses it until dismiss clears it.
     */
    public static class CommonDialogBuilder {
        private Context context;
        private DialogParams params;
        private CommonDialog dialog;

        public CommonDialogBuilder(Context context) {
            this.context = context;
            params = new DialogParams();
        }

        /**
         * 标题
         * @param title
         * @return
         */
        public CommonDialogBuilder setTitle(String title) {
            params.title = title;
            return this;
        }

        /**
         * 弹窗信息
         * @param message
         * @return
         */
        public CommonDialogBuilder setMessage(String message) {
            params.message = message;
            return this;
        }

        /**
         * 弹窗描述
         * @param description
         * @return
         */
        public CommonDialogBuilder setDescription(String description) {
            params.description = description;
            return this;
        }

        /**
         * 正向按钮
         * @param positiveText
         * @return
         */
        public CommonDialogBuilder setPositiveText(String positiveText) {
            params.positiveText = positiveText;
            return this;
        }

        /**
         * 反向按钮
         * @param negativeText
         * @return
         */
        public CommonDialogBuilder setNegativeText(String negativeText) {
            params.negativeText = negativeText;
            return this;
        }

        public CommonDialogBuilder setPositiveClickListener(View.OnClickListener positiveListener) {
            params.positiveListener = positiveListener;
            return this;
        }

        public CommonDialogBuilder setDialogListener(DialogActionListener dialogListener) {
            params.dialogListener = dialogListener;
            return this;
        }

        /**
         * Also decides whether a negative button exists at all, because applyParams only sets one
         * up when this is true.
         */
        public CommonDialogBuilder setCancelable2(boolean isCancelable) {
            params.cancelable = isCancelable;
            return this;
        }

        /**
         * 生成CommonDialog对象
         * @return
         */
        public CommonDialog show() {
            // The dialog is built even when the Activity is finishing, and is then returned
            // without being shown.
            if (dialog == null) {
                dialog = new CommonDialog(context, params);
            }
            if (context instanceof Activity) {
                Activity mActivity = (Activity) context;
                if (mActivity.isFinishing()) {
                    return dialog;
                }
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        public void dismiss() {
            // Only a showing dialog is dismissed and dropped; one that was never shown is kept and
            // reused by the next show.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public CommonDialog(Context context, DialogParams params) {
        super(context);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The body must be inflated before initViews, because the message and description views
        // live in that layout.
        super.setBodyLayout(R.layout.driver_sdk_didi_dialog);
        initViews();
    }

    private void initViews() {
        messageView = (TextView) findViewById(R.id.tvMsg);
        descriptionView = (TextView) findViewById(R.id.tv_desp);
        descriptionView.setVisibility(View.GONE);
        // A null icon falls back to NONE, which hides the icon; the value is fixed here at
        // creation, not re-read on later starts.
        iconType = params.icon == null ? IconType.NONE : params.icon;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BaseDialog's onStart sets the width first. The params are then reapplied on every start,
        // which rewires all listeners each time.
        applyParams();
    }

    private void applyParams() {
        // The positive listener is decided by the last write: first the default dismiss from
        // setPositiveButton, then positiveListener, then dialogListener or, when that is null,
        // dialogCallback.
        if(!TextUtil.isBlank(params.positiveText)) {
            setPositiveButton(params.positiveText, null);
        }
        // When the dialog is not cancelable, negativeText and negativeListener are ignored and
        // this method sets up no negative button.
        if(params.cancelable) {
            if (!TextUtil.isBlank(params.negativeText)) {
                setNegativeButton(params.negativeText, null);
            }
            setNegativeClickListener(params.negativeListener);
        }
        // Any non-null listener here or below also makes the positive button visible, even when
        // positiveText is blank.
        setPositiveClickListener(params.positiveListener);
        setCancelable(params.cancelable);

        // dialogListener takes precedence over dialogCallback. Neither wrapper dismisses the
        // dialog, so the handler has to.
        if(params.dialogListener != null) {
            setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    params.dialogListener.onConfirm();
                }
            });

            if(params.cancelable) {
                setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.dialogListener.onCancel();
                    }
                });
            }
        } else if (params.dialogCallback != null) {
            setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    params.dialogCallback.onPositiveClick(CommonDialog.this);
                }
            });

            if(params.cancelable) {
                setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        params.dialogCallback.onNegativeClick(CommonDialog.this);
                    }
                });
            }
        }

        switch (iconType) {
            case RIGHT:
                iconView.setBackgroundResource(R.drawable.driver_sdk_icon_ok);
                iconView.setVisibility(View.VISIBLE);
                break;
            case INFO:
                iconView.setBackgroundResource(R.drawable.driver_sdk_icon_info);
                iconView.setVisibility(View.VISIBLE);
                break;
            case NONE:
            default:
                iconView.setVisibility(View.GONE);
                break;
        }

        // The title bar stays hidden when the title is null or empty, and once shown it is never
        // hidden again by this class.
        if(!TextUtils.isEmpty(params.title)) {
            showTitle(params.title);
            setTitleTypeface(Typeface.DEFAULT_BOLD);
        }

        // The message is checked with TextUtils.isEmpty but the description with TextUtil.isBlank,
        // so the two visibility tests can differ for the same text.
        if(!TextUtils.isEmpty(params.message)) {
            messageView.setText(HtmlColorUtil.colorMarkupText(params.message));
        }

        if (!TextUtil.isBlank(params.description)) {
            descriptionView.setText(params.description);
        }

        //设置UI属性
        messageView.setVisibility(TextUtils.isEmpty(params.message) ? View.GONE : View.VISIBLE);
        descriptionView.setVisibility(TextUtil.isBlank(params.description) ? View.GONE : View.VISIBLE);

        // Zero means unset, so the black and gray_d resources are used in that case, and a colour
        // value of 0 cannot be requested.
        messageView.setTextColor(params.messageColor != 0 ? params.messageColor : getContext().getResources().getColor(R.color.black));
        descriptionView.setTextColor(params.descriptionColor != 0 ? params.descriptionColor : getContext().getResources().getColor(R.color.gray_d));

        // Custom sizes are given in sp and converted to pixels. Zero selects the dimension
        // resources, which getDimension already returns in pixels, so COMPLEX_UNIT_PX fits both
        // cases.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageSize != 0 ? ScreenUtils.spToPx(params.messageSize) : getContext().getResources().getDimension(R.dimen.font_size_md_20));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.descriptionSize != 0 ? ScreenUtils.spToPx(params.descriptionSize) : getContext().getResources().getDimension(R.dimen.font_size_md));

        // Gravity applies to the description only, and 0 gives CENTER.
        descriptionView.setGravity(params.gravity != 0 ? params.gravity : Gravity.CENTER);
    }
}
