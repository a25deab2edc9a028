/*
 * Downloads images through Glide on a single background thread and remembers where each file
 * landed, so callers can later look up a local path by URL. Every downloadImage overload funnels
 * into the five-argument one, which queues a task that blocks on the download, stores the path in
 * a shared LRU map, then reports to an optional callback, posted through a handler when one is
 * given.
 */
package com.didichuxing.map.maprouter.sdk.image;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.Target;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PicDownloader {
    /**
     * One thread with an unbounded queue: downloads run one at a time in submission order, and the
     * blocking get() below ties up only this worker, not the caller.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    // Maps an image URL to the local path of its downloaded file.
    private static LruCache<String, String> cache = new LruCache(16);

    public static void loadInto(Context context, ImageView target, String imageUrl) {
        if (context == null) {
            return;
        }
        // Binding to the application context keeps the request off any Activity lifecycle;
        // RESOURCE keeps only the decoded result on disk.
        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(target);
    }

    /**
     * Overloads fill defaults in turn: no callback, no handler, then an empty trip ID, which skips
     * the extra header.
     */
    public static void downloadImage(Context context, String imageUrl) {
        downloadImage(context, imageUrl, null);
    }

    public static void downloadImage(Context context, String imageUrl, ImageCallback callback) {
        downloadImage(context, imageUrl, callback, null);
    }

    public static void downloadImage(Context context, String imageUrl, ImageCallback callback, Handler handler) {
        downloadImage(context, imageUrl, callback, handler, "");
    }

    public static void downloadImage(final Context context, final String imageUrl, final ImageCallback callback,
                                     final Handler handler, final String tripId) {
        // Returns before queuing anything, so no callback is invoked for an empty URL or null
        // context.
        if (TextUtils.isEmpty(imageUrl) || context == null) {
            return;
        }
        RouterUtils.logDebugFormat("PicDownloader", "Thr url = " + imageUrl);
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    File file;
                    final Context appContext = context.getApplicationContext();
                    GlideUrl glideUrl = null;
                    if (!TextUtils.isEmpty(tripId)) {
                        LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
                        headerBuilder.addHeader("X-Goog-Maps-Experience-ID", tripId);
                        glideUrl = new GlideUrl(imageUrl, headerBuilder.build());
                        RouterUtils.logDebugFormat("PicDownloader", "StreetView with tripId:" + tripId);
                    } else {
                        RouterUtils.logDebugFormat("PicDownloader", "StreetView with tripId is null");
                        glideUrl = new GlideUrl(imageUrl);
                    }
                    // get() blocks until the original-size file is on disk; a failed download
                    // throws and lands in the catch block.
                    file = Glide.with(appContext).load(glideUrl).downloadOnly(Target.SIZE_ORIGINAL,
                            Target.SIZE_ORIGINAL).get();
                    // With no file the path stays empty and nothing is cached, so getCachedPath
                    // will not find this URL.
                    String cachedPath = "";
                    if (file != null) {
                        cachedPath = file.getAbsolutePath();
                    }
                    if (cache != null && file != null) {
                        cache.put(imageUrl, cachedPath);
                    }
                    RouterUtils.logDebugFormat("PicDownloader", "download success, Thr url = " + imageUrl +
                            ", the cached path = " + cachedPath);
                    // With a handler the callback runs on that handler's thread, otherwise on the
                    // executor thread; failures follow the same rule.
                    if (callback != null) {
                        if (handler != null) {
                            handler.post(callback::onSuccess);
                        } else {
                            callback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        if (handler != null) {
                            handler.post(() -> notifyFailure(callback, e));
                        } else {
                            callback.onError(e.getMessage());
                        }
                    }
                }
            }

            private void notifyFailure(ImageCallback imageCallback, Exception e) {
                imageCallback.onError(e.getMessage());
            }
        };
        executor.execute(runnable);
    }

    /**
     * Returns null for a URL never cached or already evicted, and an empty string for an empty or
     * null URL.
     */
    public static String getCachedPath(String imageUrl) {
        if (cache != null && !TextUtils.isEmpty(imageUrl)) {
            return cache.get(imageUrl);
        }
        return "";
    }

    public interface ImageCallback {
        void onSuccess();

        void onError(String errorInfo);
    }
}
