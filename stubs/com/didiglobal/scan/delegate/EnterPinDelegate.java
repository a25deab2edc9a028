/*
 * Stand-in for the manual input delegate of the maker's scan library (not served): the business
 * that owns an entry opens its input page with the entry's data.
 */
package com.didiglobal.scan.delegate;

public interface EnterPinDelegate {
    void onEnterPinClick(String data);
}
