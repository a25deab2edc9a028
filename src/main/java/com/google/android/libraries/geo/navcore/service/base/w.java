package com.google.android.libraries.geo.navcore.service.base;

// Clears the restore state.
final class w implements Runnable {

  private final r owner;

  w(r owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    synchronized (owner) {
      owner.currentDirections = null;
      // Stays true until the next session-state update resets it.
      owner.restorePending = true;
      owner.sessionState = null;
    }
  }
};
