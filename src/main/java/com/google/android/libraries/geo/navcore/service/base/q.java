package com.google.android.libraries.geo.navcore.service.base;

import com.google.android.libraries.navigation.internal.bi.j;

/**
 * Hears the navigation service's state changes and whether the app is projected on a car screen,
 * as s subscribes it to the event bus.
 */
public interface q {
  void a(com.google.android.libraries.navigation.internal.ig.a_2 event);

  void a(j event);
}
