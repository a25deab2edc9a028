package com.solretix.challenge;

import android.view.View;

/**
 * Resend click handler that logs the event and builds a th whose e field is set from tt.a("Y"). It
 * wraps that th with the screen's access$10900 value in a pf and passes it to access$8900, then
 * calls access$12700 with the access$11100 value.
 */
final class setTextSelectHandleRight$12 implements setHyphenationFrequency.b {
    // State mixed on every call
    private static int b;
    private static int c = 1;
    private setTextSelectHandleRight a;

    setTextSelectHandleRight$12(setTextSelectHandleRight activity) {
        a = activity;
    }

    @Override
    public final void onClick(View view) {
        tr.a().b("Native Challenge Screen", "Resend challenge pressed", null);
        th request = new th();
        request.e = tt.a("Y");
        setTextSelectHandleRight screen = this.a;
        setTextSelectHandleRight.access$8900(screen, new pf(setTextSelectHandleRight.access$10900(screen), request));
        setTextSelectHandleRight current = this.a;
        setTextSelectHandleRight.access$12700(current, setTextSelectHandleRight.access$11100(current));
        int state = b;
        // ~-(-x) is -x - 1, so the line reduces to (b ^ 0x6b) + 2(b & 0x6b) = b + 107; the
        // starting b of 0 gives c = 107.
        int next = (state ^ 0x6b) - ~-(-((state & 0x6b) << 1)) - 1;
        c = next % 128;
        int parity = next % 2;
    }
}
