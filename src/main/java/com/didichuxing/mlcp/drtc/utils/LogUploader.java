/*
 * Buffers log entries in memory, each tagged with the current session id, and posts them as one
 * JSON array to a batch upload endpoint on a five-second schedule. Callers share one lazily
 * created instance, and its scheduler thread calls flush. addLog, setSessionId and the body of
 * flush all lock on that instance.
 */
package com.didichuxing.mlcp.drtc.utils;

import android.util.Log;

import com.didichuxing.mlcp.drtc.models.LogModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * \ingroup Utility
 * \defgroup LogUploader Log Handler
 * \brief Log Handing Utilities
 * \details Collects log entries and uploads them in batches every five seconds
 */
public class LogUploader extends HttpUtils {
    private final ScheduledExecutorService scheduler;
    private String sessionId;

    final private String host;
    final private List<LogModel> pendingLogs = new ArrayList<>();

    private static LogUploader instance;

    private LogUploader(String host) {
        this.host = host;
        // A UUID string has 36 characters, so this keeps its first 31.
        this.sessionId = UUID.randomUUID().toString().substring(0, 31);
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, the first flush runs after five seconds, and each later one starts
        // five seconds after the previous one finishes.
        this.scheduler.scheduleWithFixedDelay(this::flush, 5, 5, TimeUnit.SECONDS);
    }

    public static LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader("api.example");
        }
        return instance;
    }

    public synchronized void setSessionId(String sessionId) {
        // Drops entries queued under the old id, so they are never uploaded.
        this.pendingLogs.clear();
        this.sessionId = sessionId;
    }

    public void addLog(String app, String level, String msg, int envId, int channelId) {
        synchronized (this) {
            this.pendingLogs.add(LogModel.a(app, level, this.sessionId).a(msg, envId, channelId));
        }
    }

    public void flush() {
        if (this.pendingLogs.size() > 0) {
            synchronized (this) {
                // Serializing under the lock means the JSON holds exactly the entries cleared at
                // the end of this block.
                String jsonString = new Gson().toJson(this.pendingLogs);
                HttpPost_Async(String.format("https://%s/gateway/drtc/sys/sdkUploadBatch",this.host), jsonString, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("httppost", "error:" + e.getMessage());
                    }
                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        Log.d("httppost", "success:");
                        // Closing the response releases its connection.
                        response.close();
                    }
                });
                // The post is asynchronous, so the buffer is emptied right after the request is
                // queued. A failed batch is only logged, not resent.
                this.pendingLogs.clear();
            }
        }
    }
}
