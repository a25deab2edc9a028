/*
 * Holds Result2, an empty marker type that NavInfoCallback.onResult receives.
 */
package com.didi.map.sdk.sharetrack.external.view;

public interface ResultHolder {

    interface Result2 {

    }
}
