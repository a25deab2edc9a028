/*
 * Stand-in for the listeners of the maker's share SDK (not served): the outcome of a share on a
 * platform; the detailed listener also hears it start, the error listener gets an error code.
 */
package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

public interface ShareCallback {

    interface ShareListener {
        void onComplete(SharePlatform platform);

        void onError(SharePlatform platform);

        void onCancel(SharePlatform platform);
    }

    interface DetailListener extends ShareListener {
        void onStart();
    }

    interface ErrorShareListener extends ShareListener {
        void onError(SharePlatform platform, int errorCode);
    }
}
