/*
 * Stand-in for the event of the maker's scan library (not served) that closes the scan screen.
 */
package com.didiglobal.scan.event;

public class ScanFinishEvent {
}
