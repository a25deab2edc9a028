/*
 * Reports availability by asking an AvailabilityService delegate held by a lazily created shared
 * instance, and falls back to false when there is no delegate.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class AvailabilityProxy implements AvailabilityService {
   private final AvailabilityService delegate;

   private static final class InstanceHolder {
      static final AvailabilityProxy INSTANCE;

      static {
         INSTANCE = new AvailabilityProxy();
      }
   }


   /**
    * Starts at true and is cleared when the delegate is missing or answers false; for example, a
    * null delegate gives false without any call being made.
    */
   @Override
   public final boolean isAvailable() {
      AvailabilityService service = this.delegate;
      boolean available = true;
      if (service == null || !service.isAvailable()) {
         available = false;
      }

      return available;
   }

   private AvailabilityProxy() {
      this.delegate = a_2.a(AvailabilityService.class).a();
   }

   public static final AvailabilityProxy getInstance() {
      return AvailabilityProxy.InstanceHolder.INSTANCE;
   }
}
