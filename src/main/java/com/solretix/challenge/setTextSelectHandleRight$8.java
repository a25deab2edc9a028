package com.solretix.challenge;

import android.view.View;

/**
 * Focus listener for the access$9000 input field. When the field gains focus and is both enabled
 * and focusable, it posts a setTextSelectHandleRight$8$1 to the field, so the keyboard request
 * runs later on the UI thread. Losing focus, a disabled field or a non-focusable field only moves
 * the counters b and c. this$0 is package-visible so that setTextSelectHandleRight$8$1 can read
 * the screen through it.
 */
final class setTextSelectHandleRight$8 implements setHyphenationFrequency.d {
    // State mixed on every call; its parity selects branches below
    private static int b;
    private static int c = 1;
    final setTextSelectHandleRight this$0;

    setTextSelectHandleRight$8(setTextSelectHandleRight activity) {
        this$0 = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int state = setTextSelectHandleRight$8.c;
        int common = state & 0x47;
        int one = 1;
        // The first term is c ^ 0x47 and ~-(-x) is -x - 1, so sum is c + 71; the starting c of 1
        // gives 72, which is even and takes the plain hasFocus check.
        int sum = ((state | 0x47) & ~common) - ~-(-(common << 1)) - 1;
        setTextSelectHandleRight$8.b = sum % 128;
        showKeyboard: {
            if ((sum % 2 != 0 ? 0 : 1) != 1) {
                int focused;
                try {
                    int length = ((Object[]) null).length;
                    focused = hasFocus ? 1 : 0;
                } catch (Throwable e) {
                    throw e;
                }
                if (focused != 1) {
                    break showKeyboard;
                }
            } else if ((hasFocus ? 81 : 75) == 75) {
                break showKeyboard;
            }
            // A disabled field never gets the keyboard request, even when it has focus.
            if ((setTextSelectHandleRight.access$9000(this$0).isEnabled() ? 19 : 88) != 88) {
                int current = setTextSelectHandleRight$8.c;
                int shared = current & 0x4d;
                // shared + (c ^ 0x4d | shared) is c + 77.
                int total = shared + (current ^ 0x4d | shared);
                setTextSelectHandleRight$8.b = total % 128;
                int totalParity = total % 2;
                if (setTextSelectHandleRight.access$9000(this$0).isFocusable()) {
                    // Open the soft keyboard once the field has been laid out
                    setTextSelectHandleRight.access$9000(this$0).post(new setTextSelectHandleRight$8$1(this));
                    int shifted = setTextSelectHandleRight$8.c + 21 - 1;
                    // (x | -1) << 1 is -2, so next is (c + 20) - 1, which is c + 19.
                    int next = ((shifted | 0xffffffff) << 1) - ~shifted;
                    setTextSelectHandleRight$8.b = next % 128;
                    int nextParity = next % 2;
                }
            }
        }
        int last = setTextSelectHandleRight$8.b;
        int lastSum = (last ^ 0x50) + ((last & 0x50) << 1);
        // lastSum is b + 80, and ~x + 2x subtracts one, so c becomes b + 79 modulo 128.
        int result = ~lastSum + ((lastSum & ~0) << 1);
        setTextSelectHandleRight$8.c = result % 128;
        if ((result % 2 != 0 ? 0 : one) != 0) {
            try {
                int length = ((Object[]) null).length;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
