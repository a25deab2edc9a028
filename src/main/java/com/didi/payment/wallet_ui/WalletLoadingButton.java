/*
 * A main button that can wait: a FrameLayout holding a WalletButton that fills its width and a 24
 * dp spinner centred over it. The spinner's visibility is the loading state. startLoading shows it
 * and makes the text transparent, stopLoading hides it and brings the text back, and performClick
 * refuses clicks in between. setEnabled reaches the inner button as well as the frame.
 */
package com.didi.payment.wallet_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The wallet's main button that can wait: startLoading hides its text behind a spinner and takes
 * no clicks until stopLoading.
 */
public class WalletLoadingButton extends FrameLayout {

    private final WalletButton button;
    private final ProgressBar spinner;

    public WalletLoadingButton(Context context) {
        this(context, null);
    }

    public WalletLoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletLoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        button = new WalletButton(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(View.GONE);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int size = UiUtils.Companion.intSize(24);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
        // The inner button takes its drawable state from this frame, so its pressed and disabled
        // colours follow the frame's.
        button.setDuplicateParentStateEnabled(true);
    }

    public CharSequence getText() {
        return button.getText();
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }

    public boolean isLoading() {
        return spinner.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    public void startLoading() {
        spinner.setVisibility(View.VISIBLE);
        // Alpha 0 on every state hides the text but keeps it in the layout, so the button keeps
        // its size behind the spinner.
        button.setTextColor(button.getTextColors().withAlpha(0));
        setClickable(false);
    }

    public void stopLoading() {
        spinner.setVisibility(View.GONE);
        // Alpha 255 makes every state opaque again. WalletButton's own text colours are opaque, so
        // they come back unchanged.
        button.setTextColor(button.getTextColors().withAlpha(255));
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        return !isLoading() && super.performClick();
    }
}
