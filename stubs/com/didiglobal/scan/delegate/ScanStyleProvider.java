/*
 * Stand-in for the scan screen style of the maker's scan library (not served): a business may
 * give its own torch icon and scan line picture; null keeps the library's.
 */
package com.didiglobal.scan.delegate;

public interface ScanStyleProvider {
    Integer torchOnIcon();

    Integer getDrawableRes();
}
