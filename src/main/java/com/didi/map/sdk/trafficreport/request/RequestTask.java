/*
 * Runs one request on an AsyncTask. onPreExecute calls the callback's onStart on the UI thread.
 * doInBackground then posts the request's bytes to the first URL, reads the whole reply, and
 * parses it with Wire into the class that responseType picks. onPostExecute hands the result, or
 * null, to onFinishToFetch on the UI thread.
 */
package com.didi.map.sdk.trafficreport.request;

import android.os.AsyncTask;

import com.didi.map.sdk.proto.driver_gl.event.EventDetailRes;
import com.didi.map.sdk.proto.driver_gl.event.EventElementRes;
import com.didi.map.sdk.proto.driver_gl.event.EventFeedbackRes;
import com.didi.map.sdk.proto.driver_gl.event.EventHisRes;
import com.didi.map.sdk.proto.driver_gl.event.EventReportRes;
import com.didi.map.sdk.trafficreport.feedback.TrafficLog;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one event request as protobuf to the URL it is executed with and parses the reply by the
 * request type: 0 elements, 1 report, 2 feedback, 3 history, 5 detail. The callback hears
 * onStart before the post and onFinishToFetch with the reply, or null when the request is null,
 * the post fails or the reply does not parse.
 */
public class RequestTask extends AsyncTask<String, Void, Message> {
    private static final String TAG = "RequestTask";
    /**
     * Used both as the connect timeout and as the read timeout, 10 seconds each.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private final Message request;
    private final int type;
    private final EventRequestManager.ResponseCallback callback;

    public RequestTask(Message request, int type, EventRequestManager.ResponseCallback callback) {
        this.request = request;
        this.type = type;
        this.callback = callback;
    }

    /**
     * Any type not listed, 4 included, gives null, and doInBackground then returns null without
     * touching the network.
     */
    static Class<? extends Message> responseType(int type) {
        switch (type) {
            case 0:
                return EventElementRes.class;
            case 1:
                return EventReportRes.class;
            case 2:
                return EventFeedbackRes.class;
            case 3:
                return EventHisRes.class;
            case 5:
                return EventDetailRes.class;
            default:
                return null;
        }
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Message doInBackground(String... urls) {
        Class<? extends Message> resType = responseType(type);
        // Only urls[0] is used; extra URLs are ignored.
        if (request == null || resType == null || urls == null || urls.length == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            // The output stream is closed before the response code is read, so the whole body is
            // sent first.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toByteArray());
            }
            // Any code other than 200 counts as a failure, other 2xx codes included.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                TrafficLog.debug(TAG, "http code " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            // A reply that does not parse as resType throws, and the catch below turns that into
            // null.
            return new Wire().parseFrom(body.toByteArray(), resType);
        } catch (Exception e) {
            TrafficLog.debug(TAG, "request failed: " + e);
            return null;
        } finally {
            // Runs on every path, the early returns included, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Message result) {
        if (callback != null) {
            // A null result reaches the callback as well, so callers must check for it.
            callback.onFinishToFetch(result);
        }
    }
}
