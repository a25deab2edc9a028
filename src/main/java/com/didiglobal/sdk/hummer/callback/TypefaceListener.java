/*
 * Lets the host supply typefaces by family and style, and be told of load errors and font
 * fallbacks.
 */
package com.didiglobal.sdk.hummer.callback;

import android.content.Context;
import android.graphics.Typeface;

public interface TypefaceListener {

    Typeface loadTypeface(Context context, String family, int style);

    void onError(String family, Exception e);

    void onFallback(String family, String fallbackFamily);
}
