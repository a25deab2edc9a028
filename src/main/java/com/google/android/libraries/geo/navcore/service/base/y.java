package com.google.android.libraries.geo.navcore.service.base;

import com.google.android.libraries.navigation.internal.ct.c;

// Stores the directions of the ongoing navigation, then runs again after the update interval.
final class y implements Runnable {

  private final r owner;

  y(r owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    synchronized (owner) {
      if (owner.currentDirections != null) {
        owner.restoreManager.a(c.NAVIGATION_RESTORE, owner.currentDirections);
      }
    }
    owner.scheduler.a(this, r.backgroundExecutor, r.updateIntervalMillis);
  }
}
