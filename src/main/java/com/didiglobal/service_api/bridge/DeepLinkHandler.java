/*
 * Handles a link with a Context and a Bundle of arguments, and resolves a link asynchronously
 * through a Kotlin callback that receives a String.
 */
package com.didiglobal.service_api.bridge;

import android.content.Context;
import android.os.Bundle;

public interface DeepLinkHandler {

    void handleLink(Context ctx, String link, Bundle args);

    void resolveLinkAsync(Context context,
                                 kotlin.jvm.functions.Function1<? super String, kotlin.Unit> callback);
}
