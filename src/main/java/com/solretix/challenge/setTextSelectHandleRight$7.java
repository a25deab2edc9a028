package com.solretix.challenge;

import android.view.View;

import com.didiglobal.driver.au.R;

/**
 * Click handler that expands or collapses a second section on the screen held in a, using the view
 * from access$12100 and the indicator from access$12500. A visible section is set to GONE with the
 * plus icon, and a hidden one is set to VISIBLE with the minus icon. The collapse case is tested
 * first, so the expand path runs to the end of the method. The static counters b and c are
 * rewritten along each path.
 */
final class setTextSelectHandleRight$7 implements setHyphenationFrequency.b {
    // State mixed on every call; its parity selects branches below
    private static int b;
    private static int c = 1;
    private setTextSelectHandleRight a;

    setTextSelectHandleRight$7(setTextSelectHandleRight activity) {
        a = activity;
    }

    @Override
    public final void onClick(View view) {
        int state = setTextSelectHandleRight$7.c;
        int flipped = state ^ 0x11;
        // (c & 0x11 | flipped) is c | 0x11, so sum is 2(c | 0x11) - (c ^ 0x11), which is c + 17;
        // the starting c of 1 gives b = 18.
        int sum = ((state & 0x11 | flipped) << 1) - flipped;
        b = sum % 128;
        int parity = sum % 2;
        // Expand or collapse the section and swap the +/- indicator
        if ((setTextSelectHandleRight.access$12100(a).getVisibility() == 0 ? 90 : 7) != 7) {
            int current = setTextSelectHandleRight$7.c;
            int common = current & 0x31;
            int union = -(-(current | 0x31));
            // Negating twice leaves c | 0x31 unchanged, so total is (c & 0x31) + (c | 0x31), which
            // is c + 49.
            int total = (common ^ union) + ((union & common) << 1);
            b = total % 128;
            int totalParity = total % 2;
            setTextSelectHandleRight.access$12100(a).setVisibility(8);
            setTextSelectHandleRight.access$12500(a)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
            int latest = setTextSelectHandleRight$7.c;
            // ~-x is x - 1, so result is 2(c | 0x5b) - (c ^ 0x5b), which is c + 91.
            int result = ((latest ^ 0x5b | latest & 0x5b) << 1) - ~-(~latest & 0x5b | latest & ~0x5b) - 1;
            b = result % 128;
            int resultParity = result % 2;
            return;
        }
        setTextSelectHandleRight.access$12100(a).setVisibility(0);
        setTextSelectHandleRight.access$12500(a)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
        int lastValue = b;
        int lastCommon = lastValue & 0x47;
        int lastUnion = lastValue ^ 0x47 | lastCommon;
        // (common & union) is just common, so lastSum is b + 71; b = 18 from the first step gives
        // c = 89.
        int lastSum = (lastCommon & lastUnion) + (lastUnion | lastCommon);
        setTextSelectHandleRight$7.c = lastSum % 128;
        if ((lastSum % 2 == 0 ? 92 : 26) != 92) {
            return;
        }
        try {
            int length = ((Object[]) null).length;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }
}
