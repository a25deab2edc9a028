/*
 * Stand-in for the app quality SDK's custom exception levels (not served): how grave a reported
 * exception is.
 */
package com.didichuxing.mas.sdk.quality.report.collector.customexception;

public enum CustomExceptionLevel {
    INFO, WARNING, ERROR
}
