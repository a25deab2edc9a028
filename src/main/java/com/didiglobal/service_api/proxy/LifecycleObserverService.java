/*
 * Declares observing a LifecycleOwner with a nested callback type that has start and stop hooks.
 */
package com.didiglobal.service_api.proxy;

import androidx.lifecycle.LifecycleOwner;

public interface LifecycleObserverService {
   interface LifecycleCallback {
      void onStart();

      void onStop();
   }

   void observeLifecycle(LifecycleOwner owner, LifecycleObserverService.LifecycleCallback callback);
}
