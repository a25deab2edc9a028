/*
 * Loads the ScannerService through ServiceFactory on the first getScanner call and returns that
 * same cached instance on every later call.
 */
package com.didi.util;

import com.didi.zxing.barcodescanner.ScannerService;
import com.didichuxing.foundation.services.ServiceFactory;

public class ScannerHolder {
    private static ScannerService scanner;

    public static int counter = 0;

    public static ScannerService getScanner() {
        if (scanner == null) {
            scanner = ServiceFactory.load(ScannerService.class).get();
        }
        return scanner;
    }
}
