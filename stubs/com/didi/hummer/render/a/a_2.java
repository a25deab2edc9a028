/*
 * Stand-in for the Hummer engine's size helper (com.didi.hummer.render.a.a, a scrambled name; the
 * maker's script engine, not served): a length in dp as pixels of the context's screen.
 */
package com.didi.hummer.render.a;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
