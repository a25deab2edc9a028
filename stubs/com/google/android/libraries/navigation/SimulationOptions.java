/*
 * Stand-in for the Google Navigation SDK's simulation options, which no registry serves: how fast
 * a simulated drive goes.
 */
package com.google.android.libraries.navigation;

public final class SimulationOptions {
    private float speedMultiplier = 1f;

    public SimulationOptions speedMultiplier(float multiplier) {
        speedMultiplier = multiplier;
        return this;
    }
}
