/*
 * A TypefaceListener that does nothing: loadTypeface returns null, which makes TypefaceAdapter
 * fall back to its a_2 lookup, and errors and fallbacks are ignored.
 */
package com.didiglobal.sdk.hummer.callback;

import android.content.Context;
import android.graphics.Typeface;

public class DefaultTypefaceCallback implements TypefaceListener {

    @Override
    public Typeface loadTypeface(Context context, String family, int style) {
        return null;
    }

    @Override
    public void onError(String family, Exception exception) {

    }

    @Override
    public void onFallback(String family, String fallbackFamily) {

    }
}
