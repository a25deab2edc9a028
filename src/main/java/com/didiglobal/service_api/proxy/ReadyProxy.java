/*
 * Reports readiness from a ReadyService delegate held by a lazily created shared instance,
 * answering false when there is none.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class ReadyProxy implements ReadyService {
   private final ReadyService delegate;

   private static final class InstanceHolder {
      static final ReadyProxy INSTANCE;

      static {
         INSTANCE = new ReadyProxy();
      }
   }


   /**
    * True only when a delegate exists and returns true. Because the delegate is final, a missing
    * one means false on every call for the life of the process.
    */
   @Override
   public final boolean isReady() {
      ReadyService service = this.delegate;
      boolean ready = true;
      if (service == null || !service.isReady()) {
         ready = false;
      }

      return ready;
   }

   private ReadyProxy() {
      this.delegate = a_2.a(ReadyService.class).a();
   }

   public static final ReadyProxy getInstance() {
      return ReadyProxy.InstanceHolder.INSTANCE;
   }
}
