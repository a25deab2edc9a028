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
      // Cleared together with the directions and session state.
      owner.restorePending = false;
      owner.sessionState = null;
    }
  }
};
