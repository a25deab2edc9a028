/*
 * upload queues a pass on a background task; uploadImmediately runs one on the caller's thread.
 * Being static and synchronized, two passes never overlap. A pass reads each listed MMKV cache,
 * posts its values as one JSON array, and clears it only after success. Each cache succeeds or
 * fails on its own.
 */
package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.common.threadpool.ThreadTask;
import com.didichuxing.omega.sdk.common.utils.LogUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 缓存上传: sends each cache listed for sending to the analytics upload host as a JSON array of
 * its events, and deletes the cache once the host took it. Without an upload host the caches
 * wait.
 */
public class CacheUploader {
    private static final CacheUploader instance = new CacheUploader();

    public static CacheUploader getInstance() {
        return instance;
    }

    public void upload() {
        ThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                uploadImmediately();
            }
        });
    }

    public static synchronized void uploadImmediately() {
        String host = OmegaSDK.getUploadHost();
        String[] keys = MmkvCacheManager.getSendKeys();
        // A null key list means nothing to send. With no host, the caches stay on disk for a later
        // pass.
        if (host == null || host.isEmpty() || keys == null) {
            return;
        }
        for (String key : keys) {
            MMKV cache = MMKV.mmkvWithID(key, CachePaths.getCacheDir());
            JSONArray events = new JSONArray();
            // Only the stored values are sent, as strings; the ids are not part of the body.
            for (String id : cache.allKeys()) {
                events.put(cache.decodeString(id));
            }
            // An empty cache is deleted without a request. A failed post keeps the cache, and the
            // loop goes on to the next key, so one failure does not stop the rest.
            if (events.length() == 0 || post(host, events.toString())) {
                cache.clearAll();
                MmkvStore.deleteCache(key);
            }
        }
    }

    private static boolean post(String host, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(host).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Both timeouts are 10000 ms, so a stalled host can hold the class lock for about 10 s
            // to connect plus 10 s per read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only status 200 counts as taken. Any other code, even 204, keeps the cache for a
            // later pass.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            LogUtil.warnWithThrowable("upload failed", e);
            return false;
        } finally {
            if (connection != null) {
                // Runs after success and failure alike, releasing the connection.
                connection.disconnect();
            }
        }
    }
}
