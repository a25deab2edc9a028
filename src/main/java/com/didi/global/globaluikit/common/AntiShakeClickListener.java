package com.didi.global.globaluikit.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming less than half a second after the one before it, so
 * a double tap acts once.
 */
public abstract class AntiShakeClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500L;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            onAntiShakeClick(v);
        }
    }

    /** True when this click follows the last one too soon; otherwise it becomes the last one. */
    protected boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public abstract void onAntiShakeClick(View v);
}
