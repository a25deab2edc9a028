package com.solretix.challenge;

/**
 * Runnable that puts the challenge screen held in a into a busy state. It disables the
 * access$11400 submit view when that view exists and access$11500 is true. When access$9900 equals
 * "01", it sets the focusability of the access$9000 field. It then disables access$10600, shows
 * access$11600 and makes the window ignore touches. setTextSelectHandleRight$4 later hides
 * access$11600, clears the flag and re-enables access$10600. The parity of the static counters b
 * and c decides the field's focusability.
 */
final class setTextSelectHandleRight$3 implements Runnable {
    // State mixed on every call; its parity selects branches below
    private static int b;
    private static int c = 1;
    private setTextSelectHandleRight a;

    setTextSelectHandleRight$3(setTextSelectHandleRight activity) {
        a = activity;
    }

    @Override
    public final void run() {
        int state = setTextSelectHandleRight$3.b;
        // 2(b | 0x7b) - (b ^ 0x7b) is b + 123, so on a first run c becomes 123.
        int sum = ((state | 0x7b) << 1) - (state ^ 0x7b);
        setTextSelectHandleRight$3.c = sum % 128;
        int parity = sum % 2;
        disableSubmit: {
            // A missing submit view skips the whole disable block instead of failing.
            if ((setTextSelectHandleRight.access$11400(a) != null ? 1 : 0) == 1) {
                int current = setTextSelectHandleRight$3.c;
                // This step computes c + 51 for b, and its parity picks which of the two checks
                // below reads access$11500.
                int step = (current ^ 0x34) + ((current & 0x34) << 1) - 0 - 1;
                setTextSelectHandleRight$3.b = step % 128;
                if ((step % 2 != 0 ? 80 : 52) != 52) {
                    boolean enabled = setTextSelectHandleRight.access$11500(a);
                    int skip;
                    try {
                        int length = ((Object[]) null).length;
                        skip = enabled ? 0 : 1;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (skip != 0) {
                        break disableSubmit;
                    }
                } else if ((setTextSelectHandleRight.access$11500(a) ? 73 : 46) == 46) {
                    break disableSubmit;
                }
                int latest = setTextSelectHandleRight$3.c;
                int common = latest & 0x13;
                // Negating twice leaves the value unchanged, so merged is c | 0x13 and total is c
                // + 19.
                int merged = -(-(latest ^ 0x13 | common));
                int total = (common ^ merged) + ((merged & common) << 1);
                setTextSelectHandleRight$3.b = total % 128;
                int totalParity = total % 2;
                setTextSelectHandleRight.access$11400(a).setEnabled(false);
                int after = setTextSelectHandleRight$3.c;
                int shared = after & 0x79;
                int union = after ^ 0x79 | shared;
                // union already contains shared, so this is 2(c | 0x79) - (c ^ 0x79), which is c +
                // 121.
                int result = ((shared | union) << 1) - (union ^ shared);
                setTextSelectHandleRight$3.b = result % 128;
                int resultParity = result % 2;
            }
        }
        if ((setTextSelectHandleRight.access$9900(a).equals("01") ? 1 : 0) == 1) {
            int current = setTextSelectHandleRight$3.c;
            int xored = current & ~0x33 | ~current & 0x33;
            int carry = -(-((current & 0x33) << 1));
            // total is c + 51. On a first run c is 123, so total is 174, which is even, and the
            // field is made non-focusable.
            int total = (xored ^ carry) + ((carry & xored) << 1);
            setTextSelectHandleRight$3.b = total % 128;
            if ((total % 2 != 0 ? 76 : 9) != 9) {
                setTextSelectHandleRight.access$9000(a).setFocusable(true);
            } else {
                setTextSelectHandleRight.access$9000(a).setFocusable(false);
            }
            int latest = setTextSelectHandleRight$3.c;
            // Twice (c | 8) minus (c ^ 8) is c + 8, and with the trailing - 1 the step stores c +
            // 7 in b.
            int step = ((latest | 8) << 1) - (latest ^ 8) - 1;
            setTextSelectHandleRight$3.b = step % 128;
            int stepParity = step % 2;
        }
        setTextSelectHandleRight.access$10600(a).setEnabled(false);
        setTextSelectHandleRight.access$11600(a).setVisibility(0);
        // FLAG_NOT_TOUCHABLE: ignore touches while processing
        a.getWindow().setFlags(16, 16);
        int last = setTextSelectHandleRight$3.b;
        int lastCommon = last & 0x45;
        // ~-(-u) is -u - 1, so the line is (b & 0x45) + (b | 0x45) = b + 69.
        int lastSum = lastCommon - ~-(-(last ^ 0x45 | lastCommon)) - 1;
        setTextSelectHandleRight$3.c = lastSum % 128;
        int lastParity = lastSum % 2;
    }
}
