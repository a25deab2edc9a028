/*
 * Stand-in for the processing delegate of the maker's scan library (not served), which the scan
 * host fragment hands its child fragments.
 */
package com.didiglobal.scan.delegate;

public interface QRCodeProcessDelegate {
}
