package com.didiglobal.driver.component.walletentrynew;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;

/**
 * An amount with its currency affixes that rolls from one value to the next.
 */
public class ShiftyTextview extends AppCompatTextView {

    private String prefix = "";
    private String postfix = "";
    private ValueAnimator animator;

    public ShiftyTextview(Context context) {
        super(context);
    }

    public ShiftyTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefixString(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix == null ? "" : postfix;
    }

    public void setText(float amount) {
        setText(prefix + ElvishNumberFormatter.getLazyInstance().formatDouble(amount) + postfix);
    }

    /** Rolls the shown amount from one value to the other over 600 ms, ending on the exact value. */
    public void animateValue(float from, float to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(from, to).setDuration(600);
        animator.addUpdateListener(animation -> setText((float) animation.getAnimatedValue()));
        animator.start();
    }

    public void animateAmount(float from, float to) {
        animateValue(from, to);
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
