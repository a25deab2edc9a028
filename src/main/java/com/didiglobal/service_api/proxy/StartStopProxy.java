/*
 * Forwards start and stop to a StartStopService delegate held by a lazily created shared instance.
 * Both calls become no-ops together when there is no delegate.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class StartStopProxy implements StartStopService {
   private final StartStopService delegate;

   private static final class InstanceHolder {
      static final StartStopProxy INSTANCE;

      static {
         INSTANCE = new StartStopProxy();
      }
   }


   /**
    * Nothing here tracks whether start was called, so stop is forwarded even without a prior
    * start, and repeated calls are forwarded each time.
    */
   @Override
   public final void start() {
      StartStopService service = this.delegate;
      if (service != null) {
         service.start();
      }

   }

   @Override
   public final void stop() {
      StartStopService service = this.delegate;
      if (service != null) {
         service.stop();
      }

   }

   private StartStopProxy() {
      // Resolves the registered implementation; stays null when none is registered.
      this.delegate = a_2.a(StartStopService.class).a();
   }

   public static final StartStopProxy getInstance() {
      return StartStopProxy.InstanceHolder.INSTANCE;
   }
}
