package com.solretix.challenge;

import android.view.View;

import com.didiglobal.driver.au.R;

/**
 * Click handler that expands or collapses a section on the screen held in a. When the access$11900
 * view is VISIBLE (0), it is set to GONE (8) and the access$12000 view gets the plus icon as its
 * end drawable; otherwise the section is shown and gets the minus icon. The static counters b and
 * c are rewritten on every click, but no branch here depends on them.
 */
final class setTextSelectHandleRight$1 implements setHyphenationFrequency.b {
    // State mixed on every call; its parity selects branches below
    private static int b;
    private static int c = 1;
    private setTextSelectHandleRight a;

    setTextSelectHandleRight$1(setTextSelectHandleRight activity) {
        a = activity;
    }

    @Override
    public final void onClick(View view) {
        int state = setTextSelectHandleRight$1.c;
        // (x & 0x3d) + (x | 0x3d) equals x + 61, so with the starting c of 1, b becomes 62.
        int sum = (state & 0x3d) + (state | 0x3d);
        b = sum % 128;
        int parity = sum % 2;
        // Expand or collapse the section and swap the +/- indicator
        if ((setTextSelectHandleRight.access$11900(a).getVisibility() == 0 ? 0 : 1) != 0) {
            setTextSelectHandleRight.access$11900(a).setVisibility(0);
            setTextSelectHandleRight.access$12000(a)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
            int lastValue = b;
            // Xor plus the shifted carry is plain addition, b + 25, so b = 62 leaves c at 87.
            int next = (lastValue ^ 0x19) + ((lastValue & 0x19) << 1);
            setTextSelectHandleRight$1.c = next % 128;
            int nextParity = next % 2;
            return;
        }
        int current = setTextSelectHandleRight$1.c;
        // These three steps compute c + 27, so c = 1 gives b = 28.
        int xored = current & ~0x1b | ~current & 0x1b;
        int carry = (current & 0x1b) << 1;
        int total = (xored & carry) + (carry | xored);
        b = total % 128;
        int totalParity = total % 2;
        setTextSelectHandleRight.access$11900(a).setVisibility(8);
        setTextSelectHandleRight.access$12000(a)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
        // The steps down to b give twice (c | 0x53) minus (c ^ 0x53), which is c + 83.
        int latest = setTextSelectHandleRight$1.c;
        int common = latest & 0x53;
        int doubled = (latest ^ 0x53 | common) << 1;
        int negated = -((latest | 0x53) & ~common);
        int result = (doubled ^ negated) + ((negated & doubled) << 1);
        b = result % 128;
        int resultParity = result % 2;
    }
}
