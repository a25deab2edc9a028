/*
 * Provides the Google advertising ID as a lazily created singleton. fetchGAId first reads the ID
 * saved in preferences into the in-memory field. When that is empty, it starts a background fetch
 * on a single-thread executor. The fetch saves the ID to preferences and also sets the in-memory
 * field. addGAIdTo reads only the in-memory field, so it adds nothing until a saved ID has been
 * read or a fetch has finished.
 */
package com.didichuxing.omega.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.omega.sdk.common.record.ParamCollector;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class GAIdProvider {

    /**
     * Volatile so that a value written by the background task is seen by other threads calling
     * getGAId.
     */
    private volatile String gaid = "";

    private PreferenceStore storage;

    /**
     * A single thread runs fetch tasks one at a time, in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static volatile GAIdProvider instance = null;

    private GAIdProvider() {

    }

    /**
     * Double-checked locking; the volatile instance field keeps this correct.
     */
    public static GAIdProvider getInstance() {
        if (instance == null) {
            synchronized (GAIdProvider.class) {
                if (instance == null) {
                    instance = new GAIdProvider();
                }
            }
        }
        return instance;
    }

    public String getGAId() {
        return gaid;
    }

    public String fetchGAId(Context context) {
        try {
            if (storage == null) {
                storage = new PreferenceStore(context);
            }
            gaid = storage.getString("gaid");

            Log.d("SEEE_THIS", "getGAIdTimeOut-mGAId=" + gaid);

            // The fetch runs only when nothing was saved. A saved ID is reused without asking the
            // advertising client again.
            if (TextUtils.isEmpty(gaid)) {
                // 异步线程获取Gaid，保存本地，后续业务填充gaid
                GAIdFetchTask mTask = new GAIdFetchTask(context);
                FutureTask<String> future = new FutureTask<>(mTask);
                executor.execute(future);
            }
        } catch (Throwable e) {
            Log.e("SEEE_THIS", "initGAIdByAsyc error", e);
        }

        // On a first run with no saved ID, this returns the value before the asynchronous fetch
        // finishes, usually empty. Later callers get the fetched value through getGAId.
        return gaid;
    }

    private void saveGAId(Context context, String value) {
        // Empty or null IDs are never written, so a failed fetch leaves preferences untouched.
        if (!TextUtils.isEmpty(value)) {
            if (storage == null) {
                storage = new PreferenceStore(context);
            }

            storage.commitString("gaid", value);
        }
    }

    /**
     * The key is added only when an ID is already in memory. The collector is never given an empty
     * value.
     */
    public static void addGAIdTo(ParamCollector collector) {
        String gaid = GAIdProvider.getInstance().getGAId();

        if (!TextUtils.isEmpty(gaid)) {
            collector.put("gaid", gaid);
        }
    }

    /**
     * 异步获取GAId
     */
    public static void initGAId(Context context) {
        GAIdProvider.getInstance().fetchGAId(context);
    }

    /**
     * Leaves the collector unchanged.
     */
    public static void resetCollector(ParamCollector collector) {
    }

    private class GAIdFetchTask implements Callable {

        private Context context;

        public GAIdFetchTask(Context context) {
            this.context = context;
        }

        @Override
        public Object call() throws Exception {
            return fetchAdvertisingId();
        }

        /**
         * Two independent queries run in sequence. The first persists the ID and the second sets
         * the in-memory field. If one fails, the other still runs.
         */
        public String fetchAdvertisingId() throws Exception {
            // 开始时间
            long begin = System.currentTimeMillis();
            AdvertisingIdClient.Info advertisingIdInfo = null;
            try {
                advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (advertisingIdInfo != null) {
                    String id = advertisingIdInfo.getId();
                    Log.d("SEEE_THIS", "getAdvertisingId: " + id);
                    saveGAId(context, id);
                }
            } catch (Throwable t) {
                Log.e("SEEE_THIS", "getAdvertisingIdInfo error", t);
            }
            try {
                advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (advertisingIdInfo != null) {
                    gaid = advertisingIdInfo.getId();
                    advertisingIdInfo.isLimitAdTrackingEnabled();
                }
            } catch (Throwable t) {
                Log.e("SEEE_THIS", "getAdvertisingIdInfo error", t);
            }

            Log.d("SEEE_THIS", "mGAId:" + gaid
                    + " , get gaid consume time :" + (System.currentTimeMillis() - begin));

            return gaid;
        }
    }

}
