package com.didiglobal.driver;

import com.didichuxing.driver.sdk.ApplicationDelegate;

/**
 * The second application delegate of the driver module that the registry lists after the push
 * initializer. Nothing in the code shows work of its own beyond DriverAppInitializer's, so it
 * keeps ApplicationDelegate's lifecycle calls as they are.
 */
public class DriverAppInitializer2 extends ApplicationDelegate {
}
