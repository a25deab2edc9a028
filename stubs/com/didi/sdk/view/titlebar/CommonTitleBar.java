/*
 * Stand-in for the common SDK's title bar (com.didi.sdk.view.titlebar), outside code that no
 * registry serves: a small working replacement, a horizontal bar with a left image button, a centred
 * title and a right text button, with the members that the pages call.
 */
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonTitleBar extends FrameLayout {

    private final ImageView leftImgView;
    private final TextView titleView;
    private final TextView rightTextView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(size);
        leftImgView = new ImageView(context);
        leftImgView.setScaleType(ImageView.ScaleType.CENTER);
        addView(leftImgView, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(17);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightTextView = new TextView(context);
        rightTextView.setPadding(size / 3, 0, size / 3, 0);
        rightTextView.setVisibility(GONE);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public ImageView getLeftImgView() {
        return leftImgView;
    }

    public void setLeftImage(int resId, View.OnClickListener listener) {
        leftImgView.setImageResource(resId);
        leftImgView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }
}
