package com.didichuxing.driver.sdk.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The screens' default title bar: the back icon on the left, which closes the activity, the
 * title in the middle and a right button, hidden until given a text.
 */
public class TitleBar extends FrameLayout {

    private final DefaultTitleLeftView leftView;
    private final DefaultTitleMiddleView middleView;
    private final DefaultTitleRightView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = new DefaultTitleLeftView(context);
        leftView.setStyle(0);
        leftView.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        middleView = new DefaultTitleMiddleView(context);
        addView(middleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightView = new DefaultTitleRightView(context);
        rightView.setVisibility(GONE);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        middleView.setText(title);
    }
}
