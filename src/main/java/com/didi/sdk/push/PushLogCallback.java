package com.didi.sdk.push;

import com.didi.sdk.push.callback.PushCallback;

/**
 * A push callback the registry lists; the app's code calls none of its members.
 */
public class PushLogCallback implements PushCallback {
}
