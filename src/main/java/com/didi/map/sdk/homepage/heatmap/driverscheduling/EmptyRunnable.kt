/*
 * No-op placeholder for resetTask while no stop is pending.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

object EmptyRunnable : Runnable {

    override fun run() {
        // do nothing
    }
}
