/*
 * Singleton that returns a fixed retry count of 4, held in a private static field.
 */
package com.didiglobal.pay.paysecure.util;

public final class RetryConfig {

    public static final RetryConfig instance = new RetryConfig();

    private static int retryCount = 4;

    private RetryConfig() {}

    public final int getRetryCount() {
        return retryCount;
    }
}
