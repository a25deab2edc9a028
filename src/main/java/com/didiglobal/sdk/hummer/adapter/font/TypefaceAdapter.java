/*
 * Supplies typefaces by asking the TypefaceListener first; when there is no listener, or it
 * returns null, the same context, family and style go to a newly built a_2 created with null.
 */
package com.didiglobal.sdk.hummer.adapter.font;

import android.content.Context;
import android.graphics.Typeface;

import com.didiglobal.sdk.hummer.callback.TypefaceListener;

public class TypefaceAdapter implements com.didi.hummer.adapter.a.a_2 {
    private TypefaceListener provider;

    public TypefaceAdapter(TypefaceListener provider) {
        this.provider = provider;
    }

    @Override
    public Typeface a(Context context, String family, int style) {
        // Copied into a local so the null check and the call use the same reference.
        TypefaceListener provider = this.provider;
        if (provider == null) {
            return new com.didi.hummer.adapter.a.a.a_2(null).a(context, family, style);
        }

        Typeface typeface = provider.loadTypeface(context, family, style);
        if (typeface == null) {
            return new com.didi.hummer.adapter.a.a.a_2(null).a(context, family, style);
        }

        return typeface;
    }
}
