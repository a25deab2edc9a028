// Stand-in for the document-verification SDK's exception handler (the maker's library, not
// served): a page's failed set-up step is logged, and the page stays open.
package com.didi.safety.god.util;

import android.util.Log;

public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    public static void handle(Throwable throwable) {
        Log.e("SafetyGod", "page set-up failed", throwable);
    }
}
