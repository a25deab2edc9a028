/*
 * Declares reporting one event described by six string fields.
 */
package com.didiglobal.service_api.proxy;

public interface EventReporter {
    void report(String event, String category, String action, String label, String value, String extra);
}
