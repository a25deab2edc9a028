/*
 * Stand-in for the scan entry click delegate of the maker's scan library (not served), which a
 * business registers.
 */
package com.didiglobal.scan.delegate;

public interface ScanClickDelegate {
}
