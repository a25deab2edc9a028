package com.solretix.challenge;

/**
 * Runnable that takes the challenge screen held in a out of the busy state entered by
 * setTextSelectHandleRight$3. It hides the access$11600 view, clears window flag 16 and re-enables
 * access$10600. When the access$11400 submit view exists and access$11500 is true, it sets that
 * view's enabled state. When access$9900 equals "01", it sets the access$9000 field's
 * focusability. The value chosen in both of those cases follows the parity of the static counters,
 * not the screen's state.
 */
final class setTextSelectHandleRight$4 implements Runnable {
    // State mixed on every call; its parity selects branches below
    private static int b;
    private static int c = 1;
    private setTextSelectHandleRight a;

    setTextSelectHandleRight$4(setTextSelectHandleRight activity) {
        a = activity;
    }

    @Override
    public final void run() {
        int shifted = setTextSelectHandleRight$4.b + 68;
        // (x | -1) << 1 is -2 and ~x is -x - 1, so sum is b + 67; the starting b of 0 gives 67,
        // which is odd and selects the plain null check.
        int sum = ((shifted | 0xffffffff) << 1) - ~shifted;
        setTextSelectHandleRight$4.c = sum % 128;
        int branch = sum % 2 == 0 ? 89 : 28;
        int zero = 0;
        toggleSubmit: {
            if (branch != 89) {
                if ((setTextSelectHandleRight.access$11400(a) != null ? 1 : 0) != 1) {
                    break toggleSubmit;
                }
            } else {
                setTextScaleX submitButton = setTextSelectHandleRight.access$11400(a);
                int missing;
                try {
                    int trap = 0 / 0;
                    missing = submitButton != null ? 0 : 1;
                } catch (Throwable e) {
                    throw e;
                }
                if (missing != 0) {
                    break toggleSubmit;
                }
            }
            // The submit view is known to exist from this point on.
            int state = setTextSelectHandleRight$4.b;
            int common = state & 0x47;
            // common - ~u - 1 equals common + u, which is b + 71; b = 0 gives 71, which is odd, so
            // access$11500 is checked directly.
            int next = common - ~(state ^ 0x47 | common) - 1;
            setTextSelectHandleRight$4.c = next % 128;
            if ((next % 2 == 0 ? 3 : 70) != 3) {
                if ((setTextSelectHandleRight.access$11500(a) ? 54 : 32) == 32) {
                    break toggleSubmit;
                }
            } else {
                boolean enabled = setTextSelectHandleRight.access$11500(a);
                int marker;
                try {
                    int trap = 52 / 0;
                    marker = enabled ? 93 : 33;
                } catch (Throwable e) {
                    throw e;
                }
                if (marker == 33) {
                    break toggleSubmit;
                }
            }
            int latest = setTextSelectHandleRight$4.b;
            // This is 2(b | 0x33) - (b ^ 0x33), which is b + 51; b = 0 gives 51, which is odd, so
            // the submit view is re-enabled.
            int result = ((latest ^ 0x33 | latest & 0x33) << 1) - (~latest & 0x33 | latest & ~0x33);
            setTextSelectHandleRight$4.c = result % 128;
            if ((result % 2 == 0 ? 43 : 31) != 31) {
                setTextSelectHandleRight.access$11400(a).setEnabled(false);
            } else {
                setTextSelectHandleRight.access$11400(a).setEnabled(true);
            }
        }
        if ((setTextSelectHandleRight.access$9900(a).equals("01") ? 0 : 1) != 1) {
            int current = setTextSelectHandleRight$4.b;
            int common = current & 0x19;
            int xored = (current | 0x19) & ~common;
            int carry = -(-(common << 1));
            // xored plus carry is b + 25, so b = 0 gives 25, which is odd, and the field becomes
            // focusable again.
            int total = ((xored | carry) << 1) - (xored ^ carry);
            setTextSelectHandleRight$4.c = total % 128;
            if ((total % 2 == 0 ? 0 : 1) != 1) {
                setTextSelectHandleRight.access$9000(a).setFocusable(false);
            } else {
                setTextSelectHandleRight.access$9000(a).setFocusable(true);
            }
            int counter = setTextSelectHandleRight$4.c;
            int flipped = counter ^ 0x4b;
            int doubled = (counter & 0x4b | flipped) << 1;
            int negated = -flipped;
            // doubled + negated is 2(c | 0x4b) - (c ^ 0x4b), which is c + 75.
            int result = ((doubled | negated) << 1) - (doubled ^ negated);
            setTextSelectHandleRight$4.b = result % 128;
            int resultParity = result % 2;
        }
        // GONE (8) hides the progress view that setTextSelectHandleRight$3 showed.
        setTextSelectHandleRight.access$11600(a).setVisibility(8);
        // Restore touch handling (FLAG_NOT_TOUCHABLE)
        a.getWindow().clearFlags(16);
        setTextSelectHandleRight.access$10600(a).setEnabled(true);
        int last = setTextSelectHandleRight$4.b;
        // (b & 0x17) + (b | 0x17) is b + 23.
        int lastSum = (last & 0x17) + (last | 0x17);
        setTextSelectHandleRight$4.c = lastSum % 128;
        if ((lastSum % 2 == 0 ? 1 : zero) != 1) {
            return;
        }
        try {
            ((setTextSelectHandleRight$4) null).super$hashCode();
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
