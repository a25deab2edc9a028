/*
 * Keeps two MMKV index tables in the root dir, temp and send, whose keys are cache table ids and
 * whose values are a one-space placeholder. Batches register in temp while open and move to send
 * when flushed. migrateTempToSend moves all leftover temp ids to send in one pass. Removals trim
 * each table on every 31st call, and flushCaches starts an upload, which is immediate in debug
 * mode.
 */
package com.didichuxing.omega.sdk.corelink.store;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.tencent.mmkv.MMKV;

public class MmkvCacheManager {

    public static void migrateTempToSend() {
        MMKV mmkv_temp = null;
        MMKV mmkv_send = null;

        try {
            mmkv_temp = MMKV.mmkvWithID(
                    CachePaths.tableName("omega_mmkv_key_temp_file"),
                    CachePaths.getRootDir()
            );

            mmkv_send = MMKV.mmkvWithID(
                    CachePaths.tableName("omega_mmkv_key_send_file"),
                    CachePaths.getRootDir()
            );
        } catch (Throwable th) {
            // If either index cannot be opened, the new-edition tracker switch is turned off and
            // nothing is moved.
            OmegaConfig.SWITCH_OMEGA_TRACKER_NEWEDITION = false;
            return;
        }

        if (mmkv_temp == null || mmkv_send == null) {
            OmegaConfig.SWITCH_OMEGA_TRACKER_NEWEDITION = false;
            return;
        }

        String[] keys = mmkv_temp.allKeys();
        if (keys != null && keys.length > 0) {
            for (String k : keys) {
                mmkv_send.encode(k, " ");
            }
        }

        // Temp is cleared only after every key has been copied, then send is trimmed to reclaim
        // space.
        mmkv_temp.clearAll();
        mmkv_send.trim();

    }

    static void addSendKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        MMKV mmkv = MMKV.mmkvWithID(
                CachePaths.tableName("omega_mmkv_key_send_file"),
                CachePaths.getRootDir()
        );

        // Adding an id that is already present only overwrites its placeholder, so each id is
        // listed once.
        mmkv.encode(key, " ");
    }

    static void removeSendKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        MMKV mmkv_send = MMKV.mmkvWithID(
                CachePaths.tableName("omega_mmkv_key_send_file"),
                CachePaths.getRootDir()
        );

        mmkv_send.removeValueForKey(key);

        // The post-increment compares the old value, so calls see 0 to 30 and the 31st removal
        // trims the table and resets the counter.
        if (sendCount++ >= 30) {
            mmkv_send.trim();
            sendCount = 0;
        }
    }

    public static String[] getSendKeys() {
        MMKV mmkv_send = MMKV.mmkvWithID(
                CachePaths.tableName("omega_mmkv_key_send_file"),
                CachePaths.getRootDir()
        );

        return mmkv_send.allKeys();
    }

    static void addTempKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        MMKV mmkv = MMKV.mmkvWithID(
                CachePaths.tableName("omega_mmkv_key_temp_file"),
                CachePaths.getRootDir()
        );

        mmkv.encode(key, " ");
    }

    static void removeTempKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        MMKV mmkv_temp = MMKV.mmkvWithID(
                CachePaths.tableName("omega_mmkv_key_temp_file"),
                CachePaths.getRootDir()
        );

        mmkv_temp.removeValueForKey(key);

        if (tempCount++ >= 30) {
            mmkv_temp.trim();
            tempCount = 0;
        }
    }


    /**
     * Per-table removal counters for the periodic trim; they are static and shared by all callers.
     */
    private static int tempCount = 0;
    private static int sendCount = 0;


    /**
     * 触发发送动作
     */
    static void flushCaches() {
        if (!OmegaConfig.isDebugModel()) {
            CacheUploader.getInstance().upload();
        } else {
            CacheUploader.uploadImmediately();
        }
    }


}
