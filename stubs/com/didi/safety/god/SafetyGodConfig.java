// Stand-in for the maker's document-verification SDK (outside code that no registry serves): the
// configuration handed to SafetyGodManager.init; the app overrides nothing in it.
package com.didi.safety.god;

import android.content.Context;

public interface SafetyGodConfig {

    /** The context the SDK's pages attach to; null keeps the one given. */
    default Context getAttachBaseContext(Context base) {
        return null;
    }
}
