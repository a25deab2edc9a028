package com.didiglobal.driver.barcode;

import com.didiglobal.driver.core.service.ScanLauncher;

/**
 * The barcode scanner launcher the registry lists.
 */
public class BarcodeScanLauncher implements ScanLauncher {
}
