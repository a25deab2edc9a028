package com.didi.hawaii.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the navigation SDK's download helper (outside code that no registry serves): HTTP
 * GET and POST on a background thread; the callback hears the body, or the HTTP code (-1 when the
 * request failed) with the exception.
 */
public final class AsyncNetUtils {

    public interface Callback {
        void onSuccess(byte[] data);

        void onFailed(int code, Exception e);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private AsyncNetUtils() {
    }

    public static void doGet(String url, Callback callback) {
        EXECUTOR.execute(() -> request(url, null, callback));
    }

    public static void doPost(String url, byte[] body, Callback callback) {
        EXECUTOR.execute(() -> request(url, body != null ? body : new byte[0], callback));
    }

    private static void request(String url, byte[] body, Callback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onFailed(code, new IOException("HTTP " + code));
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                callback.onSuccess(out.toByteArray());
            }
        } catch (IOException e) {
            callback.onFailed(-1, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
