/*
 * Stand-in for the Hummer engine's default font adapter (com.didi.hummer.adapter.a.a.a, a
 * scrambled name; not served): the font file of that family under the assets folder given, else
 * the system's typeface of that family and style.
 */
package com.didi.hummer.adapter.a.a;

import android.content.Context;
import android.graphics.Typeface;

public class a_2 implements com.didi.hummer.adapter.a.a_2 {

    private final String fontsAssetsPath;

    public a_2(String fontsAssetsPath) {
        this.fontsAssetsPath = fontsAssetsPath;
    }

    @Override
    public Typeface a(Context context, String family, int style) {
        if (fontsAssetsPath != null && family != null) {
            try {
                return Typeface.create(Typeface.createFromAsset(context.getAssets(), fontsAssetsPath + "/" + family + ".ttf"), style);
            } catch (RuntimeException e) {
                // no such font file
            }
        }
        return Typeface.create(family, style);
    }
}
