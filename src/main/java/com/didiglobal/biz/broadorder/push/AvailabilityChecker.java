/*
 * Declares a single check: implementers answer through isEnabled.
 */
package com.didiglobal.biz.broadorder.push;

public interface AvailabilityChecker {
    boolean isEnabled();
}
