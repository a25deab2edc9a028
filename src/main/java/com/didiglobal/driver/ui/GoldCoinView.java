package com.didiglobal.driver.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.garvidor.didi.util.ScreenUtils;

/**
 * The reward's gold coins flying to the wallet: one coin for each entry of the pattern (a single
 * one without a pattern) rises from the given screen point and fades out; the listener hears when
 * the flight is over. Invisible coins are not drawn, but the flight still runs to its end.
 */
public class GoldCoinView extends View {

    public interface OnGoldCoinListener {
        void onAnimationEnd();
    }

    private static final long DURATION = 800L;

    private final int[] pattern;
    private final int[] location;
    private final boolean visible;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius = ScreenUtils.dpToPx(8f);
    private float progress;
    private OnGoldCoinListener listener;

    public GoldCoinView(Context context, int[] pattern, int[] location, boolean visible) {
        super(context);
        this.pattern = pattern;
        this.location = location;
        this.visible = visible;
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    public void setOnGoldCoinListener(OnGoldCoinListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!visible) {
            return;
        }
        int[] self = new int[2];
        getLocationOnScreen(self);
        int coins = pattern == null || pattern.length == 0 ? 1 : pattern.length;
        paint.setAlpha((int) (255 * (1f - progress)));
        for (int i = 0; i < coins; i++) {
            float x = location[0] - self[0] - i * radius;
            float y = location[1] - self[1] - progress * radius * 6 - i * radius;
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
