/*
 * Fetches a URL with one shared OkHttp client and streams the body into cache/download/<name>,
 * overwriting any file of that name. The request runs on OkHttp's threads. Each outcome it
 * reports, the file or a failure, is posted through a main-looper handler, so the callback runs on
 * the main thread.
 */
package com.didiglobal.driver.core.util;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.driver.sdk.DriverApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the app's cache ("download" folder) under the given name, and answers on
 * the main thread: the file, or a failure.
 */
public final class FileDownloader {

    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure();
    }

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, String name, final DownloadCallback callback) {
        final File file = new File(new File(DriverApplication.getInstance().getCacheDir(), "download"), name);
        Request request;
        try {
            // The builder throws IllegalArgumentException for a malformed or non-HTTP URL; that is
            // reported as a failure without making any call.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(callback);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response releases the connection on every path, including the early
                // failure return.
                try (Response body = response) {
                    // Non-2xx statuses count as failures, so an error page is never saved as the
                    // file.
                    if (!body.isSuccessful() || body.body() == null) {
                        fail(callback);
                        return;
                    }
                    // Creates the download folder on first use; mkdirs does nothing when the
                    // folder already exists.
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    mainHandler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    fail(callback);
                }
            }
        });
    }

    private void fail(final DownloadCallback callback) {
        mainHandler.post(callback::onFailure);
    }
}
