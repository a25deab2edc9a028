/*
 * Contract for fetching map resources. It covers memory-cache lookups and stores keyed by url and
 * an optional suffix, and downloads of enlarge-map bitmaps, vector data, zip packages and raw
 * bytes. destroy() stops further work. DownloaderCallback reports raw bytes, vector bytes with
 * their url and suffix, or an integer failure code.
 */
package com.fenrano.navigation.core.data;

import android.graphics.Bitmap;

public interface IDownloader {
    interface DownloaderCallback {
        void onSuccess(byte[] data);

        void onVecSuccess(String url, String keySuffix, byte[] data);

        void onFail(int errorCode);
    }

    Bitmap getBitmapCache(String url, String keySuffix);

    byte[] getVecCache(String url, String keySuffix);

    void putVecToCache(String url, String keySuffix, byte[] data);

    void removeVecFromCache(String url, String keySuffix);

    void downloadEnlargeMap(String url, String dirName);

    void downloadVecEnlargeMap(
            String url, String keySuffix, String dirName, byte[] body, DownloaderCallback callback
    );

    void downloadMjo(String url, String targetDirName, String tempDirName, String unzipDirName);

    void download(String url, DownloaderCallback callback);

    void destroy();
}
