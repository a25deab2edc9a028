/*
 * Stand-in for the global payment SDK's pay method helper base (the maker's library, not served):
 * a channel's sign status (1 signed, 2 not) and whether it can be used.
 */
package com.didi.sdk.global.sign;

import com.didi.sdk.global.DidiGlobalPayMethodListData.Entrance;
import com.didi.sdk.global.DidiGlobalPayMethodListData.PayMethodInfo;

public class BasePayMethodHelper {

    protected static int resolveSignStatus(int channelId, boolean isSigned, Entrance from) {
        return isSigned ? 1 : 2;
    }

    protected static boolean isUsable(PayMethodInfo data, Entrance from) {
        return data.isEnabled;
    }
}
