/*
 * Stand-in for the maker's mobile services bridge (not served): the push token of one mobile
 * services vendor (GMS, HMS).
 */
package com.didi.sdk.ms.push;

import android.content.Context;

public interface ITokenOperation {
    String getTokenCached(Context context);

    String getTokenSync(Context context);
}
