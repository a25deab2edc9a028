package com.didiglobal.driver.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch whose taps go to its listener first: a listener that handles the tap (returns true)
 * keeps the switch as it is, and the owner sets the checked state itself.
 */
public class InterceptableSwitch extends SwitchCompat {

    /** Told of a tap on the switch; true when it handled the tap, so the switch does not toggle. */
    public interface OnSwitchListener {
        boolean onSwitch();
    }

    private OnSwitchListener switchListener;

    public InterceptableSwitch(Context context) {
        super(context);
    }

    public InterceptableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    public void toggle() {
        if (switchListener != null && switchListener.onSwitch()) {
            return;
        }
        super.toggle();
    }
}
