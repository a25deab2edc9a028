/*
 * Provides a dialog shell with an optional title, icon, content area and two buttons, which
 * subclasses fill in. The constructor inflates one fixed layout and looks up each part, hiding the
 * title bar, icon and icon-title frame until a caller shows them. Body content goes into the
 * content area through setBodyView or setBodyLayout. Button setters make a button visible and fall
 * back to a listener that only dismisses. showDialog applies cancelability just before showing.
 */
package com.didiglobal.driver.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.garvidor.didi.util.ScreenUtils;

@Deprecated
public class BaseDialog extends Dialog {

    private View titleLayout;
    private TextView titleView;
    protected View iconView;
    private FrameLayout iconTitleLayout;
    private LinearLayout messageLayout;
    private RelativeLayout contentLayout;
    protected View buttonDivider;
    private ImageView titleBg;
    protected Button positiveButton;
    protected Button negativeButton;

    public BaseDialog(Context context) {
        super(context, R.style.Dialog);
        // Runs right after super, so every view field is set before any public method can be
        // called.
        initViews();
    }

    protected void onStart() {
        super.onStart();
        // On each start the window width is forced to the full screen width, while the height
        // stays as the window attributes already had it.
        WindowManager.LayoutParams p = getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        p.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(p); // 设置生效
    }

    private void initViews() {
        super.setContentView(R.layout.driver_sdk_didi_ex_dialog_layout);
        titleLayout = findViewById(R.id.layout_title);
        titleLayout.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.title_tv);
        iconView = findViewById(R.id.ivIcon);
        iconView.setVisibility(View.GONE);
        iconTitleLayout = (FrameLayout) findViewById(R.id.iconTitleLayout);
        iconTitleLayout.setVisibility(View.GONE);
        messageLayout = (LinearLayout) findViewById(R.id.msg_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        buttonDivider = findViewById(R.id.item_btn_sep);
        titleBg = (ImageView) findViewById(R.id.imgTitleBg);
        positiveButton = (Button) findViewById(R.id.submit_btn);
        negativeButton = (Button) findViewById(R.id.cancel_btn);
    }

    public void showTitle(String title) {
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    public void setPositiveButton(String text,
                                  final android.view.View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        // A null listener installs one that only dismisses; a non-null listener replaces it, so
        // dismissing then becomes the listener's job.
        if (null != listener) {
            positiveButton.setOnClickListener(listener);
        } else {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setPositiveClickListener(
            final android.view.View.OnClickListener listener) {
        // A null listener is ignored and leaves the button as it was, including its visibility.
        // Otherwise the button is shown even if setPositiveButton never set its text.
        if (listener == null) {
            return;
        }
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text,
                                  final android.view.View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        // The divider is shown only together with the negative button, so a dialog with only a
        // positive button has no separator.
        buttonDivider.setVisibility(View.VISIBLE);
        if (null != listener) {
            negativeButton.setOnClickListener(listener);
        } else {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void setNegativeClickListener(
            final android.view.View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        negativeButton.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(listener);
    }

    public void setBodyView(View view) {
        // A view that already has a parent is detached by clearing every child of that parent, not
        // just this view, before it is added here.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        // Full width, with height wrapping the content. Each call adds another child rather than
        // replacing earlier bodies.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, lp);
    }

    public void setBodyLayout(int layout) {
        // Inflated with no root, so the layout's own root params are dropped; setBodyView supplies
        // its own instead.
        setBodyView(getLayoutInflater().inflate(layout, null));
    }


    public void showDialog(boolean isCancelable) {
        // When the context is a finishing Activity, nothing is shown and cancelability is left
        // unchanged.
        if (getContext() instanceof Activity) {
            Activity mActivity = (Activity) getContext();
            if (mActivity.isFinishing()) {
                return;
            }
        }

        // Exceptions from show are printed and swallowed, so callers get no signal that showing
        // failed.
        try {
            setCancelable(isCancelable);
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public FrameLayout getIconTitleLayout() {
        return iconTitleLayout;
    }

    public LinearLayout getMessageLayout() {
        return messageLayout;
    }

    public ImageView getTitleBg() {
        return titleBg;
    }
}
