/*
 * Exposes a NetworkService delegate through a lazily created shared instance. It forwards retry
 * and timeout settings, the enable check, the response callbacks, reset and flush. The delegate is
 * fixed at construction. When it is null, setters, callbacks, reset and flush do nothing, the
 * getters return 0 and isEnabled returns false.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;
import com.garvidor.didi.tnet.NBaseResponse;

public final class NetworkProxy implements NetworkService {
   /**
    * Final and possibly null; each method checks it, so a missing delegate never causes a
    * NullPointerException here.
    */
   private final NetworkService delegate;

   private static final class InstanceHolder {
      static final NetworkProxy INSTANCE;

      static {
         INSTANCE = new NetworkProxy();
      }
   }


   /**
    * Falls back to 0. For example, with no delegate, setRetryCount(3) is dropped and a later
    * getRetryCount() still yields 0.
    */
   @Override
   public final int getRetryCount() {
      NetworkService service = this.delegate;
      int retryCount;
      if (service != null) {
         retryCount = service.getRetryCount();
      } else {
         retryCount = 0;
      }

      return retryCount;
   }

   /**
    * The 0 fallback cannot be told apart from a delegate that really returns a timeout of 0.
    */
   @Override
   public final int getTimeout() {
      NetworkService service = this.delegate;
      int timeout;
      if (service != null) {
         timeout = service.getTimeout();
      } else {
         timeout = 0;
      }

      return timeout;
   }

   @Override
   public final void setRetryCount(int retryCount) {
      NetworkService service = this.delegate;
      if (service != null) {
         service.setRetryCount(retryCount);
      }

   }

   @Override
   public final void setTimeout(int timeout) {
      NetworkService service = this.delegate;
      if (service != null) {
         service.setTimeout(timeout);
      }

   }

   @Override
   public final void reset() {
      NetworkService service = this.delegate;
      if (service != null) {
         service.reset();
      }

   }

   /**
    * Starts at true and is cleared when the delegate is missing or reports false, so the result is
    * true only when a delegate says true.
    */
   @Override
   public final boolean isEnabled() {
      NetworkService service = this.delegate;
      boolean enabled = true;
      if (service == null || !service.isEnabled()) {
         enabled = false;
      }

      return enabled;
   }

   /**
    * The response object is passed through unchanged. onSuccess and onFailure are forwarded
    * independently, and nothing here records which one was called.
    */
   @Override
   public final void onSuccess(NBaseResponse response) {
      NetworkService service = this.delegate;
      if (service != null) {
         service.onSuccess(response);
      }

   }

   @Override
   public final void onFailure(NBaseResponse response) {
      NetworkService service = this.delegate;
      if (service != null) {
         service.onFailure(response);
      }

   }

   @Override
   public final void flush() {
      NetworkService service = this.delegate;
      if (service != null) {
         service.flush();
      }

   }

   private NetworkProxy() {
      this.delegate = a_2.a(NetworkService.class).a();
   }

   public static final NetworkProxy getInstance() {
      return NetworkProxy.InstanceHolder.INSTANCE;
   }
}
