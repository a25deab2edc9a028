package com.didi.payment.base.widget;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through and drops the repeats that follow it within half a second. */
public abstract class DoubleCheckOnClickListener implements View.OnClickListener {

    private static final long INTERVAL_MILLIS = 500;
    private long lastClick = -INTERVAL_MILLIS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL_MILLIS) {
            return;
        }
        lastClick = now;
        doClick(v);
    }

    public abstract void doClick(View v);
}
