/*
 * Forwards state restoration and the restored-state query to a StateRestoreService delegate, which
 * is looked up once for a lazily created shared instance.
 */
package com.didiglobal.service_api.proxy;

import android.os.Bundle;

import com.didichuxing.foundation.services.a_2;

public final class StateRestoreProxy implements StateRestoreService {
   private final StateRestoreService delegate;

   private static final class InstanceHolder {
      static final StateRestoreProxy INSTANCE;

      static {
         INSTANCE = new StateRestoreProxy();
      }
   }


   /**
    * The Bundle, null or not, goes to the delegate unchanged; with no delegate it is ignored.
    */
   @Override
   public final void restoreState(Bundle state) {
      StateRestoreService service = this.delegate;
      if (service != null) {
         service.restoreState(state);
      }

   }

   /**
    * True only when a delegate exists and returns true. Without one it is false, even right after
    * restoreState, because restoreState then does nothing.
    */
   @Override
   public final boolean isRestored() {
      StateRestoreService service = this.delegate;
      boolean restored;
      if (service != null && service.isRestored()) {
         restored = true;
      } else {
         restored = false;
      }

      return restored;
   }

   private StateRestoreProxy() {
      this.delegate = a_2.a(StateRestoreService.class).a();
   }

   public static final StateRestoreProxy getInstance() {
      return StateRestoreProxy.InstanceHolder.INSTANCE;
   }
}
