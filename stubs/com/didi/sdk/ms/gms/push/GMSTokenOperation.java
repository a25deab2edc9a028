/*
 * Stand-in for the Google push token operations of the maker's mobile services library (not
 * served; a push service is not rebuilt): there is no push service here, so no token.
 */
package com.didi.sdk.ms.gms.push;

import android.content.Context;

import com.didi.sdk.ms.push.ITokenOperation;

public class GMSTokenOperation implements ITokenOperation {

    @Override
    public String getTokenCached(Context context) {
        return null;
    }

    @Override
    public String getTokenSync(Context context) {
        return null;
    }
}
