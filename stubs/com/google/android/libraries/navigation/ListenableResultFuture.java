/*
 * Stand-in for the Google Navigation SDK's ListenableResultFuture, which no registry serves: a
 * result that comes later to its listener.
 */
package com.google.android.libraries.navigation;

public interface ListenableResultFuture<T> {

    interface OnResultListener<T> {
        void onResult(T result);
    }

    void setOnResultListener(OnResultListener<T> listener);
}
