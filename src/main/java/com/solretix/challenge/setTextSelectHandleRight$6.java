package com.solretix.challenge;

/**
 * Runnable that passes the stored setDividerDrawable to access$9400 on the captured screen and
 * then calls access$12900. Both parity branches make these two calls in the same order.
 */
final class setTextSelectHandleRight$6 implements Runnable {
    // State mixed on every call; its parity selects branches below
    private static int c;
    private static int d = 1;
    private setTextSelectHandleRight val$b;
    /**
     * Drawable captured at construction and handed to access$9400 when run() runs.
     */
    private setDividerDrawable val$a;

    setTextSelectHandleRight$6(setTextSelectHandleRight activity, setDividerDrawable drawable) {
        val$b = activity;
        val$a = drawable;
    }

    @Override
    public final void run() {
        int state = setTextSelectHandleRight$6.c;
        int common = state & 3;
        // common + ((c ^ 3) | common) is (c & 3) + (c | 3), which is c + 3; the starting c of 0
        // gives d = 3, which is odd and takes the else branch.
        int sum = common + (state ^ 3 | common);
        d = sum % 128;
        if ((sum % 2 == 0 ? 1 : 0) != 1) {
            setTextSelectHandleRight.access$9400(val$b, val$a);
            setTextSelectHandleRight.access$12900(val$b);
        } else {
            setTextSelectHandleRight.access$9400(val$b, val$a);
            setTextSelectHandleRight.access$12900(val$b);
            try {
                ((setTextSelectHandleRight$6) null).super$hashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
