/*
 * Starts GPS locating and motion-sensor listening through shared singletons, skipping each one
 * that already reports active. It stops both together, but only when SwitchController reports
 * disabled and WakeLockManager's isScreenOn2 is false; start and stopLocatingIfIdle can be called
 * in any order.
 */
package com.didiglobal.driver.core.support.location;

import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.core.support.util.MotionSensorReader;
import com.didiglobal.driver.core.support.util.WakeLockManager;

public class LocationBootstrap {

    private void startLocating() {
        // The guard reads isGpsEnabled, not a running flag, so the start call and its log line are
        // skipped whenever that reports true.
        if (!LocationProvider.getInstance().isGpsEnabled()){
			DriverLogger.getInstance().logFile2("start to locate");
            LocationProvider.getInstance().startLocating();
		}

        if (!MotionSensorReader.getInstance().isRunning()){
            MotionSensorReader.getInstance().startListening();
		}
    }

    private void stopLocating() {
        LocationProvider.getInstance().stopLocating();
        MotionSensorReader.getInstance().stopListening();
    }

	public void stopLocatingIfIdle() {
		// Both must hold: if the switch is enabled or isScreenOn2 is true, locating keeps running.
		if (!SwitchController.getInstance().isEnabled() && !WakeLockManager.getInstance().isScreenOn2()){
			stopLocating();
		}
    }

    public void start(){
    	startLocating();
    }

}
