/*
 * Creates a new DriverSchedulingManager; passed to lazy as the initializer of the shared instance.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

object DriverSchedulingManagerFactory: () -> DriverSchedulingManager {

    override fun invoke(): DriverSchedulingManager {
        return DriverSchedulingManager()
    }
}
