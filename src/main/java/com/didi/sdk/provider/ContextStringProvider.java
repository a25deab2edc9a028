/*
 * Callback that turns an Android Context into a string; ProviderRegistry holds one.
 */
package com.didi.sdk.provider;

import android.content.Context;

public interface ContextStringProvider {
    String resolveString(Context context);
}
