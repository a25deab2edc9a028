/*
 * Fronts a StatsService delegate with a lazily created shared instance that forwards recording,
 * submission, level and tag settings, and three reads. The delegate is fixed at construction. When
 * it is null, the writes do nothing, getSessionId returns null, and getCount and getSize return 0.
 */
package com.didiglobal.service_api.proxy;

import java.util.List;

import com.didichuxing.foundation.services.a_2;

public final class StatsProxy implements StatsService {
   private final StatsService delegate;

   private static final class InstanceHolder {
      static final StatsProxy INSTANCE;

      static {
         INSTANCE = new StatsProxy();
      }
   }


   /**
    * The name and value pass straight through; nothing is buffered here when there is no delegate,
    * so such records are lost.
    */
   @Override
   public final void record(String name, double value) {
      StatsService service = this.delegate;
      if (service != null) {
         service.record(name, value);
      }

   }

   /**
    * Null when there is no delegate, so string operations on the result need a null check.
    */
   @Override
   public final String getSessionId() {
      StatsService service = this.delegate;
      String sessionId;
      if (service != null) {
         sessionId = service.getSessionId();
      } else {
         sessionId = null;
      }

      return sessionId;
   }

   @Override
   public final void setLevel(int level) {
      StatsService service = this.delegate;
      if (service != null) {
         service.setLevel(level);
      }

   }

   @Override
   public final void setTag(String tag) {
      StatsService service = this.delegate;
      if (service != null) {
         service.setTag(tag);
      }

   }

   /**
    * The 0 fallback cannot be told apart from a delegate that really reports zero.
    */
   @Override
   public final int getCount() {
      StatsService service = this.delegate;
      int count;
      if (service != null) {
         count = service.getCount();
      } else {
         count = 0;
      }

      return count;
   }

   /**
    * Takes a raw List, so the element type is not checked here; the list is passed on without
    * copying.
    */
   @Override
   public final void submit(List items) {
      StatsService service = this.delegate;
      if (service != null) {
         service.submit(items);
      }

   }

   @Override
   public final int getSize() {
      StatsService service = this.delegate;
      int size;
      if (service != null) {
         size = service.getSize();
      } else {
         size = 0;
      }

      return size;
   }

   private StatsProxy() {
      this.delegate = a_2.a(StatsService.class).a();
   }

   public static final StatsProxy getInstance() {
      return StatsProxy.InstanceHolder.INSTANCE;
   }
}
