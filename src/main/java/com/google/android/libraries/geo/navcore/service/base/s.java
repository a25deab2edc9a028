package com.google.android.libraries.geo.navcore.service.base;

import com.google.android.libraries.navigation.internal.bi.j;
import com.google.android.libraries.navigation.internal.mb.b;
import com.google.android.libraries.navigation.internal.mb.e;
import com.google.android.libraries.navigation.internal.yx.es;
import com.google.android.libraries.navigation.internal.yx.ey;

/**
 * Subscriber/event bindings for methods in {@link q}.
 */
public final class s<T> extends b<T> {
  private final int eventIndex;

  private s(
      int eventIndex,
      Class<?> eventType,
      T target,
      com.google.android.libraries.navigation.internal.od.ao executor) {
    super(eventType, target, executor);
    this.eventIndex = eventIndex;
  }

  /**
   * Registers for the set of events that {@link q} is interested in.
   * @param bus publish/subscribe event bus to register for events on
   * @param obj the object to register as a subscriber
   */
  public static void subscribe(e bus, q obj) {
    es.b<Class<?>, b<?>> subscribersWithDi = new ey.b<>();
    // assign event indices
    int i = 0;
    subscribersWithDi.b(com.google.android.libraries.navigation.internal.ig.a_2.class,
        new s<>(i, com.google.android.libraries.navigation.internal.ig.a_2.class, obj,
            com.google.android.libraries.navigation.internal.od.ao.UI_THREAD));
    // Pre-increment gives this binding index 1. A new subscription needs the next index and a
    // matching case in a(Object). Both events are delivered on the UI thread.
    subscribersWithDi.b(j.class, new s<>(++i, j.class, obj,
        com.google.android.libraries.navigation.internal.od.ao.UI_THREAD));
    bus.a(obj, (ey) subscribersWithDi.a());
  }

  @Override
  public final void a(Object event) {

    // eventIndex selects the handler and must match the order subscribe assigns indices: 0 for
    // ig.a_2, 1 for j. An index with no case throws.
    switch (eventIndex) {
      case 0:
        ((q) a).a((com.google.android.libraries.navigation.internal.ig.a_2) event);
        break;
      case 1:
        ((q) a).a((j) event);
        break;
      default:
        throw new RuntimeException("SubscriberGenerator codegenned incomplete switch statement!");
    }
  }
}
