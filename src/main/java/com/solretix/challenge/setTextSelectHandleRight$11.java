package com.solretix.challenge;

import android.view.View;

/**
 * Cancel click handler that logs a "Cancel pressed" event for the native challenge screen through
 * tr.a().b(...) and then calls access$12800 on the screen held in a. The static counters b and c
 * are reshuffled around those calls.
 */
final class setTextSelectHandleRight$11 implements setHyphenationFrequency.b {
    // State mixed on every call; its parity selects branches below
    private static int b;
    private static int c = 1;
    private setTextSelectHandleRight a;

    setTextSelectHandleRight$11(setTextSelectHandleRight activity) {
        a = activity;
    }

    @Override
    public final void onClick(View view) {
        int state = setTextSelectHandleRight$11.c;
        int mixed = ((state | 0x42) << 1) - (state ^ 0x42);
        // mixed is c + 66, and OR with all ones is -1, so sum is c + 65; c = 1 gives b = 66.
        int sum = (mixed & ~0) + (mixed | 0xffffffff);
        b = sum % 128;
        int parity = sum % 2;
        tr.a().b("Native Challenge Screen", "Cancel pressed", null);
        setTextSelectHandleRight.access$12800(a);
        int shifted = setTextSelectHandleRight$11.c + 122;
        // ~x + 2x equals x - 1, so b becomes c + 121, taken modulo 128.
        int next = ~shifted + ((shifted & ~0) << 1);
        b = next % 128;
        if ((next % 2 != 0 ? 85 : 60) != 60) {
            try {
                int trap = 94 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
