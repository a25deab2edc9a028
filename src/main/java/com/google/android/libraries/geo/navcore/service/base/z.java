/*
 * Sends five kinds of bus event to the matching handlers of r. The static method pairs each event
 * class with a subscriber tagged by an index from 0 to 4 and passes the whole set to the bus
 * together with r. When an event arrives, the overriding method switches on that index to call the
 * right handler with the event cast to its class.
 */
package com.google.android.libraries.geo.navcore.service.base;

import com.google.android.libraries.navigation.internal.bi.j;
import com.google.android.libraries.navigation.internal.mb.b;
import com.google.android.libraries.navigation.internal.mb.e;
import com.google.android.libraries.navigation.internal.yx.es;
import com.google.android.libraries.navigation.internal.yx.ey;

/**
 * Subscriber/event bindings for the route and session events that {@link r} keeps restore state
 * from.
 */
public final class z<T> extends b<T> {
  /**
   * Picks the handler of r that events go to; it must match a case of the switch below.
   */
  private final int eventIndex;

  /**
   * Private, so instances are only made in the static method, which keeps each index paired with
   * its own event class.
   */
  private z(int eventIndex, Class<?> eventType, T target) {
    super(eventType, target, com.google.android.libraries.navigation.internal.od.ao.BACKGROUND_THREADPOOL);
    this.eventIndex = eventIndex;
  }

  /** Registers {@link r} for its events on the bus. */
  public static void a(e bus, r obj) {
    es.b<Class<?>, b<?>> subscribers = new ey.b<>();
    subscribers.b(com.google.android.libraries.navigation.internal.ut.n.class,
        new z<>(0, com.google.android.libraries.navigation.internal.ut.n.class, obj));
    subscribers.b(com.google.android.libraries.navigation.internal.ut.t.class,
        new z<>(1, com.google.android.libraries.navigation.internal.ut.t.class, obj));
    subscribers.b(com.google.android.libraries.navigation.internal.ut.p.class,
        new z<>(2, com.google.android.libraries.navigation.internal.ut.p.class, obj));
    // Index 3 sends the j event to setProjectedMode.
    subscribers.b(j.class, new z<>(3, j.class, obj));
    subscribers.b(com.google.android.libraries.navigation.internal.gn.a_2.class,
        new z<>(4, com.google.android.libraries.navigation.internal.gn.a_2.class, obj));
    bus.a(obj, (ey) subscribers.a());
  }

  @Override
  public final void a(Object event) {
    r target = (r) a;
    // The cast of each event is only valid because the index and the class were paired when the
    // subscriber was built.
    switch (eventIndex) {
      case 0:
        target.handleRouteStarted((com.google.android.libraries.navigation.internal.ut.n) event);
        break;
      case 1:
        target.handleRouteUpdate((com.google.android.libraries.navigation.internal.ut.t) event);
        break;
      case 2:
        target.handleRouteCompleted((com.google.android.libraries.navigation.internal.ut.p) event);
        break;
      case 3:
        target.setProjectedMode((j) event);
        break;
      case 4:
        target.setNavigationState((com.google.android.libraries.navigation.internal.gn.a_2) event);
        break;
      default:
        // Only reached for an index outside 0 to 4, which would mean the switch and the static
        // method no longer agree.
        throw new IllegalStateException("no handler for event index " + eventIndex);
    }
  }
}
