/*
 * Stand-in for the IM SDK's image load callback (the maker's IM library, not served).
 */
package com.didi.beatles.im.utils.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void onStart();

    void onSuccess(Bitmap bitmap);

    void onFailed();
}
