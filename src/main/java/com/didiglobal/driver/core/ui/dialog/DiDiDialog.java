/*
 * Shows a message dialog with an optional icon, message and description, and reports button clicks
 * to one DialogActionListener. Texts set before showing are stored in fields. They are pushed into
 * the views only in onStart, after onCreate has inflated the body and found its views.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.driver.util.TextUtil;

@Deprecated
/**
 * @see CommonDialog
 */
public class DiDiDialog extends BaseDialog {

    private String message = null;//中间文字信息
    private String description = null;//底部描述信息
    private IconType iconType = IconType.NONE;

    public enum IconType {
        RIGHT,//√
        INFO,//i
        NONE
    }

    private DialogActionListener listener;
    private TextView messageView;
    private TextView descriptionView;

    public DiDiDialog(Context context, IconType iconType, DialogActionListener listener) {
        super(context);
        this.listener = listener;
        this.iconType = iconType == null ? IconType.NONE : iconType;
    }

    private void initViews3() {
        messageView = (TextView) findViewById(R.id.tvMsg);
        descriptionView = (TextView) findViewById(R.id.tv_desp);
        descriptionView.setVisibility(View.GONE);
    }

    public void setPositiveText(String text) {
        // A null text falls back to the confirm string resource. The click only calls onConfirm
        // and does not dismiss.
        setPositiveButton(text == null ? getContext().getString(R.string.driver_sdk_confirm) : text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onConfirm();
            }
        });
    }

    public void setNegativeText(String text) {
        // Mirrors the positive side with the cancel string and onCancel, and also shows
        // BaseDialog's button divider.
        setNegativeButton(text == null ? getContext().getString(R.string.driver_sdk_cancel) : text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the description view, which is null until onCreate has run.
     */
    public TextView initViews() {
        return descriptionView;
    }

    /**
     * 设置描述消息,底部副标题
     * @param description
     */
    public void setDescription(String description) {
        // Blank input is ignored and keeps any description set earlier.
        if (TextUtil.isBlank(description)) {
            return;
        }

        this.description = description;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setBodyLayout(R.layout.driver_sdk_didi_dialog);
        initViews3();
    }

    protected void onStart() {
        super.onStart();
        // Runs on every start, so message and description changes made between shows appear the
        // next time.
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

        if(!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(HtmlColorUtil.colorMarkupText(message));
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (TextUtil.isBlank(description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(description);
        }
    }

    public DiDiDialog setDescriptionColor(int color){
        // onCreate must have run first, because descriptionView is assigned there.
        descriptionView.setTextColor(color);
        return this;
    }

}
