// Stand-in for the maker's document-verification SDK (outside code that no registry serves): gives
// the SDK's pages the base context to attach (the app's localized one).
package com.didi.safety.god.api;

import android.content.Context;

public interface AttachContextProvider {

    Context getAttachBaseContext(Context context);
}
