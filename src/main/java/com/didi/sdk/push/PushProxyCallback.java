package com.didi.sdk.push;

import com.didi.sdk.push.callback.PushCallback;
import com.didi.sdk.push.proxy.PushProxy;

/**
 * The push callback the registry also lists as the push proxy; the app's code calls none of its
 * members.
 */
public class PushProxyCallback implements PushCallback, PushProxy {
}
