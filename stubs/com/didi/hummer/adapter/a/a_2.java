/*
 * Stand-in for the Hummer engine's font adapter type (com.didi.hummer.adapter.a.a, a scrambled
 * name; not served): the typeface for a font family and style.
 */
package com.didi.hummer.adapter.a;

import android.content.Context;
import android.graphics.Typeface;

public interface a_2 {

    Typeface a(Context context, String family, int style);
}
