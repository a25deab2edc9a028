package com.didiglobal.driver.core.service;

/**
 * The service that opens the code scanner; the app's code calls none of it.
 */
public interface ScanLauncher {
}
