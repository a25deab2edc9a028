package com.google.android.libraries.geo.navcore.service.base;

import android.app.Application;

import com.google.android.libraries.navigation.internal.aeb.fn;
import com.google.android.libraries.navigation.internal.bi.j;
import com.google.android.libraries.navigation.internal.cr.b;
import com.google.android.libraries.navigation.internal.ct.c;
import com.google.android.libraries.navigation.internal.gr.f;
import com.google.android.libraries.navigation.internal.mb.e;
import com.google.android.libraries.navigation.internal.od.al;
import com.google.android.libraries.navigation.internal.od.ao;
import com.google.android.libraries.navigation.internal.ut.g;
import com.google.android.libraries.navigation.internal.ut.t;
import com.google.android.libraries.navigation.internal.za.d;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Manages navigation restore state: persists the current directions and session state so that an
 * ongoing navigation can be restored.
 */
public class r implements com.google.android.libraries.navigation.internal.uk.a_2 {

  public static final d logger = d.a("com/google/android/libraries/geo/navcore/service/base/c");
  public static final ao backgroundExecutor = ao.BACKGROUND_THREADPOOL;
  /** The delay applied to scheduled restore state updates. */
  private static final long updateDelayMillis = TimeUnit.SECONDS.toMillis(2);

  /** The delay with which the update runnable is scheduled on start. */
  public static final long updateIntervalMillis = TimeUnit.MINUTES.toMillis(5);

  private final com.google.android.libraries.navigation.internal.nq.d preferences;
  private final e eventBus;
  public final com.google.android.libraries.navigation.internal.ss.b clock;
  public final al scheduler;
  private final com.google.android.libraries.navigation.internal.ec.b configProvider;

  private b.a_2.a_3 transportMode = b.a_2.a_3.PHONE;

  /** The directions of the ongoing navigation. */
  public b.c currentDirections;

  /** The session state of the ongoing navigation. */
  public f sessionState;

  public boolean restorePending;

  public r(
      Application application,
      com.google.android.libraries.navigation.internal.nq.d preferences,
      e eventBus,
      com.google.android.libraries.navigation.internal.ss.b clock,
      al scheduler,
      com.google.android.libraries.navigation.internal.ec.b configProvider,
      Executor preferenceBackgroundExecutor,
      Executor mainExecutor) {
    this.preferences = preferences;
    this.eventBus = eventBus;
    this.clock = clock;
    this.scheduler = scheduler;
    this.configProvider = configProvider;
    this.restoreManager =
        new com.google.android.libraries.navigation.internal.ct.b(
            application, preferenceBackgroundExecutor, mainExecutor);
  }

  @Override
  public void a(com.google.android.libraries.navigation.internal.uk.d fragmentContext) {
    // Clear saved route on start.
    scheduleDelayed(clearRunnable);
    preferences.b(com.google.android.libraries.navigation.internal.nq.i.aH, true);
    z.a(eventBus, this);

    scheduler.a(updateRunnable, backgroundExecutor, updateIntervalMillis);
    preferences.b(com.google.android.libraries.navigation.internal.nq.i.aF);
  }

  @Override
  public void a(boolean isServiceStop) {
    // Update navigation state when the service stops.
    eventBus.a(this);
    updateSessionStateAsync(isServiceStop);
    if (!isServiceStop) {
      preferences.b(com.google.android.libraries.navigation.internal.nq.i.aH, false);
    }
  }

  public final void handleRouteStarted(com.google.android.libraries.navigation.internal.ut.n event) {
    scheduleStateUpdate(event, b.b_2.b_3.RUNNING);
  }

  public final void handleRouteUpdate(t event) {
    scheduleStateUpdate(event, b.b_2.b_3.RUNNING);
  }

  public final void handleRouteCompleted(com.google.android.libraries.navigation.internal.ut.p event) {
    com.google.android.libraries.navigation.internal.gq.aa route = event.b.a.e();
    b.b_2.b_3 state;
    if (route != null && route.k_2.length > 2) {
      state = b.b_2.b_3.PARTIALLY_COMPLETED;
    } else {
      state = b.b_2.b_3.COMPLETED;
    }

    scheduleStateUpdate(event, state);
  }

  public final synchronized void setProjectedMode(j event) {
    transportMode = event.a ? b.a_2.a_3.PROJECTED : b.a_2.a_3.PHONE;
  }

  public final synchronized void setNavigationState(com.google.android.libraries.navigation.internal.gn.a_2 event) {
    this.sessionState = (f) event.a();
  }

  /**
   * Restores the directions data from previous session or creates new.
   *
   * <p>If existing directions are present for the current routes then they're incrementally
   * updated. Otherwise new ones are created entirely.</p>
   *
   * @param routeData updated route data.
   * @param state the new restore state.
   * @param changeTimestampMillis time of the change.
   */
  private void restoreDirections(
      com.google.android.libraries.navigation.internal.vd.x routeData, b.b_2.b_3 state, long changeTimestampMillis) {
    if (currentDirections != null && isRouteMismatch(currentDirections, routeData)) {
      currentDirections = null;
      restoreManager.a(c.NAVIGATION_RESTORE);
      com.google.android.libraries.navigation.internal.ct.a_2.a(restoreManager);
    }

    if (currentDirections != null) {
      currentDirections = com.google.android.libraries.navigation.internal.ct.d.a(currentDirections,
          changeTimestampMillis, routeData.a, state, sessionState);
    } else {
      preferences.b(com.google.android.libraries.navigation.internal.nq.i.aI, changeTimestampMillis);
      if (configProvider.b().d()) {
        currentDirections =
            com.google.android.libraries.navigation.internal.ct.d.b(
                changeTimestampMillis, routeData.a, transportMode, state, sessionState, configProvider);
      } else {
        currentDirections = com.google.android.libraries.navigation.internal.ct.d.a(
            changeTimestampMillis, routeData.a, transportMode, state, sessionState, configProvider);
      }
    }
  }

  /**
   * Checks whether the given directions match the given route.
   *
   * <p>This compares the number of entries stored in the directions with the route's.
   */
  private static boolean isRouteMismatch(b.c directions, com.google.android.libraries.navigation.internal.vd.x routeData) {
    com.google.android.libraries.navigation.internal.gq.aa route = routeData.a.e();
    if (route == null) {
      return false;
    }
    fn.j routeInfo;
    if (directions.b_4 == null) {
      routeInfo = fn.j.j_3;
    } else {
      routeInfo = directions.b_4;
    }
    return (routeInfo.b == null ? fn.c.w_2 : routeInfo.b).d.size() != route.k_2.length;
  }

  /**
   * Schedules a navigation restore state update given a change to state.
   *
   * @param event the event triggering the restore state update
   * @param state the new restore state
   */
  private void scheduleStateUpdate(
          g event,
          b.b_2.b_3 state) {
    com.google.android.libraries.navigation.internal.vd.x routeData = event.b;

    long changeTimestampMillis = clock.a();
    scheduleDelayed(
        () -> {
          synchronized (r.this) {
            restoreDirections(routeData, state, changeTimestampMillis);
            if (currentDirections == null) {
              com.google.android.libraries.navigation.internal.ob.o.a(logger, "currentDirections is null in scheduleDelayedUpdate");
            } else {
              restoreManager.a(c.NAVIGATION_RESTORE, currentDirections);
              if (state != b.b_2.b_3.COMPLETED) {
                com.google.android.libraries.navigation.internal.ct.a_2.a(currentDirections, restoreManager);
              }
            }

            if (state == b.b_2.b_3.COMPLETED) {
              com.google.android.libraries.navigation.internal.ct.a_2.a(restoreManager);
            }
          }
        });
  }

  private void updateSessionStateAsync(boolean isAborted) {
    long changeTimestampMillis = clock.a();
    scheduleDelayed(
        () -> {
          synchronized (r.this) {
            this.restorePending = false;

            if (currentDirections == null) {
              return;
            }

            b.c capturedDirections = currentDirections;
            currentDirections = null;
            b.b_2.b_3 latestState =
                b.b_2.b_3.a((capturedDirections.f == null ? b.b_2.d_3 : capturedDirections.f).b_4);
            if (latestState == null) {
              latestState = b.b_2.b_3.UNKNOWN;
            }
            b.b_2.b_3 nextState;
            if (isAborted) {
              nextState = b.b_2.b_3.ABORTED;
            } else {
              nextState = b.b_2.b_3.USER_STOPPED;
            }

            // If the navigation session state has already reached COMPLETED or
            // PARTIALLY_COMPLETED, skip updating to USER_STOPPED.
            boolean shouldSkipUpdatingToUserStopped = (latestState
                    == b.b_2.b_3.COMPLETED
                    || latestState == b.b_2.b_3.PARTIALLY_COMPLETED)
                && nextState == b.b_2.b_3.USER_STOPPED;
            if (shouldSkipUpdatingToUserStopped) {
              return;
            }

            b.c captureDirections = com.google.android.libraries.navigation.internal.ct.d.a(
                capturedDirections,
                changeTimestampMillis,
                null,
                nextState,
                sessionState);
            if (captureDirections == null) {
              com.google.android.libraries.navigation.internal.ob.o.a(logger, "directions is null in updateSessionStateAsync");
            } else {
              restoreManager.a(c.NAVIGATION_RESTORE, captureDirections);
            }
          }
        });
  }

  private void scheduleDelayed(Runnable runnable) {
    scheduler.a(runnable, backgroundExecutor, updateDelayMillis);
  }

  private final Runnable updateRunnable = new y(this);
  private final Runnable clearRunnable = new w(this);
  public final com.google.android.libraries.navigation.internal.ct.b restoreManager;
}
