/*
 * Declares a handler that receives NumProtectParams, plus a flag saying whether the raw number can
 * be called, and reports failures through onError with a message.
 */
package com.didichuxing.driver.sdk.app;

import android.content.Context;

import com.didichuxing.driver.model.NumProtectParams;

public interface NumProtectHandler {

    public void handleNumProtect(Context context, NumProtectParams protectParams, boolean rawNumberCallable);

    public void onError(String msg);
}
