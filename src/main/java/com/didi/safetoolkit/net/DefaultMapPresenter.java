/*
 * Runs toolkit HTTP GETs. request builds the URL with buildUrl, then fetch downloads and parses
 * the answer on a background thread. The outcome is posted to the DidiMapPresenter through the
 * main-thread Handler. A null parse result is reported as a failure, the same as a connection
 * error.
 */
package com.didi.safetoolkit.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didi.safetoolkit.util.Logger2;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the toolkit's requests: a GET to host/bizName with the request's parameters, off the main
 * thread; the JSON answer is parsed into the presenter's response type and handed back on the main
 * thread. No host, a failed connection or an HTTP error is a failure with no response.
 */
public final class DefaultMapPresenter {

    /**
     * Static and single-threaded, so requests from every instance run one at a time, in the order
     * they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DefaultMapPresenter() {
    }

    public static DefaultMapPresenter with(Context context) {
        return new DefaultMapPresenter();
    }

    public <T> void request(BaseRequest<?> request, final DidiMapPresenter<T> presenter) {
        final String url = buildUrl(request);
        if (url == null) {
            // Posted rather than called directly, so even this failure reaches the presenter on
            // the main thread.
            MAIN.post(() -> presenter.onFailure(null));
            return;
        }
        EXECUTOR.execute(() -> {
            final T result = fetch(url, presenter);
            MAIN.post(() -> {
                if (result != null) {
                    presenter.onSuccess(result);
                } else {
                    presenter.onFailure(null);
                }
            });
        });
    }

    static String buildUrl(BaseRequest<?> request) {
        String host = request.getHost();
        if (host == null || host.isEmpty()) {
            return null;
        }
        Uri.Builder builder = Uri.parse(host).buildUpon().appendPath(request.getBizName());
        // Only public fields that carry RequestParam become parameters, inherited ones included,
        // and fields holding null are skipped. For example, bizName contacts and a field named uid
        // holding 7 give a URL ending /contacts?uid=7.
        for (Field field : request.getClass().getFields()) {
            RequestParam param = field.getAnnotation(RequestParam.class);
            if (param != null) {
                try {
                    Object value = field.get(request);
                    if (value != null) {
                        builder.appendQueryParameter(param.name(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    Logger2.warn("request param " + param.name() + ": " + e);
                }
            }
        }
        String built = builder.build().toString();
        String extra = request.getExtraParams();
        // The extra query is appended as given: after & when the URL already has a query, else
        // after ?. For example, ?uid=7 plus a=1 gives ?uid=7&a=1.
        return extra == null || extra.isEmpty() ? built : built + (built.contains("?") ? "&" : "?") + extra;
    }

    private static <T> T fetch(String url, DidiMapPresenter<T> presenter) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 counts as a failure, other 2xx codes included.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                // Malformed JSON throws a RuntimeException, which is caught below, so it ends as a
                // logged failure.
                return new Gson().fromJson(reader, presenter.getResponseType());
            }
        } catch (IOException | RuntimeException e) {
            Logger2.warn("request " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
