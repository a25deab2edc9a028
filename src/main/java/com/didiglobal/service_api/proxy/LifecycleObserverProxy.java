/*
 * Hands a LifecycleOwner and its start/stop callback to a LifecycleObserverService delegate, which
 * is fixed when the shared instance is constructed.
 */
package com.didiglobal.service_api.proxy;

import androidx.lifecycle.LifecycleOwner;

import com.didichuxing.foundation.services.a_2;

public final class LifecycleObserverProxy implements LifecycleObserverService {
   private final LifecycleObserverService delegate;

   private static final class InstanceHolder {
      static final LifecycleObserverProxy INSTANCE;

      static {
         INSTANCE = new LifecycleObserverProxy();
      }
   }


   /**
    * With a null delegate nothing is registered, so this call never leads to the callback's
    * onStart or onStop.
    */
   @Override
   public final void observeLifecycle(LifecycleOwner owner, LifecycleObserverService.LifecycleCallback callback) {
      LifecycleObserverService service = this.delegate;
      if (service != null) {
         service.observeLifecycle(owner, callback);
      }

   }

   private LifecycleObserverProxy() {
      this.delegate = a_2.a(LifecycleObserverService.class).a();
   }

   public static final LifecycleObserverProxy getInstance() {
      return LifecycleObserverProxy.InstanceHolder.INSTANCE;
   }
}
