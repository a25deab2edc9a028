/*
 * Stand-in for the maker's track upload SDK (not served): who and where the uploading user is.
 */
package com.didi.trackupload.sdk;

public interface ICommonInfoDelegate {
    String getUserId();

    String getDeviceId();

    String getPhoneNumber();

    long getCityId();

    long getCountryId();
}
