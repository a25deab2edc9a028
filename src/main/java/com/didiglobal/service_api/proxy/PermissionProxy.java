/*
 * Answers access checks by asking a PermissionService delegate held by a lazily created shared
 * instance.
 */
package com.didiglobal.service_api.proxy;

import com.didichuxing.foundation.services.a_2;

public final class PermissionProxy implements PermissionService {
   private final PermissionService delegate;

   private static final class InstanceHolder {
      static final PermissionProxy INSTANCE;

      static {
         INSTANCE = new PermissionProxy();
      }
   }


   /**
    * Denies by default. Because the delegate is final, if none was resolved at construction,
    * checkAccess returns false for every argument combination; otherwise the delegate's answer is
    * returned as is.
    */
   @Override
   public final boolean checkAccess(String name, String target, int code, String extra) {
      PermissionService service = this.delegate;
      boolean granted;
      if (service != null && service.checkAccess(name, target, code, extra)) {
         granted = true;
      } else {
         granted = false;
      }

      return granted;
   }

   private PermissionProxy() {
      this.delegate = a_2.a(PermissionService.class).a();
   }

   public static final PermissionProxy getInstance() {
      return PermissionProxy.InstanceHolder.INSTANCE;
   }
}
