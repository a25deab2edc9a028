/*
 * Declares one initialization step that takes an Android Context.
 */
package com.didiglobal.service_api.proxy;

import android.content.Context;

public interface ContextInitializer {
   void init(Context context);
}
