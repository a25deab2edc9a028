/*
 * Animates a number counting from a start value to an end value, then replaces it with a final
 * string. rollTo builds a ValueAnimator over BigDecimal values. Each frame is formatted by the
 * shared ElvishNumberFormatter and written as text. While the roll runs, the view's minimum width
 * is first reserved for the formatted end value and then only allowed to grow. When the roll ends
 * or is cancelled, onRollEnd clears the minimum width and shows the final string. cancelRoll and
 * detaching from the window both stop a running roll.
 */
package com.didi.gsui.economy.trippicker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.ui.text.GlobalTextView;

import java.math.BigDecimal;

public class NumberRollTextview extends GlobalTextView {


    private float startValue= 0; //起始值
    private float endValue = 0; //最终值
    private long duration = 1000; //持续时间
    private float minThreshold = 0;
    private ValueAnimator animator;
    private ElvishNumberFormatter formatter;
    public NumberRollTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        formatter = ElvishNumberFormatter.Companion.getInstance();
    }

    public NumberRollTextview(Context context) {
        this(context, null);
    }

    public NumberRollTextview(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * 重置最小宽度并取消正在进行的滚动动画
     */
    public void cancelRoll() {
        this.setMinWidth(0);

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }


    /**
     * @param startValue 初始 值
     * @param endValue 对应的值
     * @param finalStr 滚动结束的时候显示的文字
     */
    public void rollTo(float startValue, float endValue, String finalStr) {
        this.startValue = startValue;
        this.endValue = endValue;
        // Negative values under the default threshold of 0 skip the animation entirely, but the
        // fields above are still overwritten. For example, rollTo(-1, 5, "x") changes nothing on
        // screen.
        if (startValue < minThreshold || endValue < minThreshold) {
            return;
        }
        // Cancelling a previous roll runs its cancel listener, so that roll's own final string is
        // set before the new roll begins.
        cancelRoll();
        // Going through String.valueOf keeps the float's short decimal form. For example, 0.1f
        // becomes 0.1 rather than its long binary expansion.
        animator = ValueAnimator.ofObject(new BigDecimalEvaluator(), new BigDecimal(String.valueOf(this.startValue )), new BigDecimal(String.valueOf(this.endValue )));
        animator.setDuration(duration);
        animator.setInterpolator( new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reserving the end value's width up front means a longer final number does not
                // make the view widen partway through the roll.
                setMinWidthOfFinalString(NumberRollTextview.this.endValue);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onRollEnd(finalStr);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onRollEnd(finalStr);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // A failure to read, format or measure a frame is swallowed, so that frame keeps
                // the previous text.
                try {
                    BigDecimal currentValue = (BigDecimal) valueAnimator.getAnimatedValue();
                    String result = formatter.formatNumber(currentValue);
                    int currentWidth = (int)getPaint().measureText(result);
                    // The minimum width can only grow during a roll. When the text goes from "100"
                    // back to "99", the view keeps the wider size instead of jittering.
                    currentWidth = Math.max(currentWidth, getMinWidth());
                    setMinWidth(currentWidth);
                    setText(result);
                } catch (Exception ignore) {
                }
            }
        });
        animator.start();
    }

    private void onRollEnd(String finalStr) {
        setMinWidth(0);
        if (TextUtil.isNotBlank(finalStr)) {
            setText(finalStr);
        }
        // Clearing the reference lets cancelRoll skip cancelling an animator that has already
        // finished.
        animator = null;
    }
    public void setMinWidthOfFinalString(float endValue) {
        try {
            int width = (int)getPaint().measureText(formatter.formatDouble(endValue));
            if (width >= 0) {
                this.setMinWidth(width);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops frame updates once the view has left the window. The cancel
        // listener still applies the final string.
        cancelRoll();
    }

    private static class BigDecimalEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (BigDecimal)startValue, (BigDecimal)endValue);
        }

        public BigDecimal interpolate(float fraction, BigDecimal startValue, BigDecimal endValue) {
            BigDecimal startBigDecimal = startValue;
            BigDecimal endBigDecimal = endValue;
            // The result is start + (end − start) × fraction, where the fraction has already been
            // shaped by the interpolator. For example, start 10, end 20 and fraction 0.25 give 10
            // × 0.25 + 10 = 12.5.
            return endBigDecimal.subtract(startBigDecimal)
                    .multiply(new BigDecimal(fraction+""))
                    .add(startBigDecimal);
        }
    }
}
