/*
 * Language strategy that LanguageManager adopts only when isDebuggable returns true.
 */
package com.didichuxing.driver.sdk.lang;

import android.content.Context;

public interface DebugLanguageStrategy extends LanguageStrategy {

    boolean isDebuggable(Context context);
}
