/*
 * Stand-in for the event of the maker's scan library (not served) that a scanned scheme was
 * handled.
 */
package com.didiglobal.scan.event;

public class ScanSchemeHandledEvent {
}
