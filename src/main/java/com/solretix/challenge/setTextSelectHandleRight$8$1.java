package com.solretix.challenge;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Runnable posted by setTextSelectHandleRight$8 to show the soft keyboard for the access$9000
 * input field. It calls get() on the screen's access$9600 value, casts the result to Context and
 * looks up the "input_method" service. If that lookup returns null, it only updates the counters.
 * Otherwise it calls showSoftInput with flags 1 (InputMethodManager.SHOW_IMPLICIT), or with 0 when
 * the mixed counter is odd.
 */
final class setTextSelectHandleRight$8$1 implements Runnable {
    // State mixed on every call; its parity selects branches below
    private static int b;
    private static int c = 1;
    /**
     * this$0 of the listener is reached through this field because the runnable is created inside
     * setTextSelectHandleRight$8.
     */
    private setTextSelectHandleRight$8 a;

    setTextSelectHandleRight$8$1(setTextSelectHandleRight$8 listener) {
        a = listener;
    }

    @Override
    public final void run() {
        int state = setTextSelectHandleRight$8$1.b;
        int flags = 1;
        // (b ^ 0x2e) + 2(b & 0x2e) - 1 is b + 45, so the starting b of 0 gives c = 45.
        int sum = (state ^ 0x2e) + ((state & 0x2e) << 1) - 1;
        setTextSelectHandleRight$8$1.c = sum % 128;
        int parity = sum % 2;
        InputMethodManager inputMethodManager = (InputMethodManager) ((Context) setTextSelectHandleRight.access$9600(a.this$0)
                .get()).getSystemService("input_method");
        if ((inputMethodManager != null ? 11 : 70) == 11) {
            int shifted = setTextSelectHandleRight$8$1.c + 124;
            // x + (x | -1) is x - 1, so next is c + 123; c = 45 gives 168, which is 40 modulo 128
            // and even, so flags stays 1.
            int next = (shifted & ~0) + (shifted | 0xffffffff);
            setTextSelectHandleRight$8$1.b = next % 128;
            setFallbackLineSpacing inputField;
            if ((next % 2 != 0 ? 34 : 5) != 5) {
                inputField = setTextSelectHandleRight.access$9000(a.this$0);
                flags = 0;
            } else {
                inputField = setTextSelectHandleRight.access$9000(a.this$0);
            }
            inputMethodManager.showSoftInput(inputField, flags);
        }
        int latest = setTextSelectHandleRight$8$1.c;
        // This is c + 81, stored in b modulo 128.
        int lastSum = (latest & 0x51) + (latest | 0x51);
        setTextSelectHandleRight$8$1.b = lastSum % 128;
        int lastParity = lastSum % 2;
    }
}
