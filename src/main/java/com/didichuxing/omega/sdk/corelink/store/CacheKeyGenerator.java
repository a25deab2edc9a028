/*
 * Produces cache table names of the form omega_e_cache_<pid>_<millis>_<counter>, with an optional
 * sub id suffix.
 */
package com.didichuxing.omega.sdk.corelink.store;

import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 生成唯一的缓存名
 */
public class CacheKeyGenerator {
    final static int pid = Process.myPid();
    private static AtomicLong counter = new AtomicLong(0L);

    static String baseName() {
        return new StringBuilder(64)
                .append("omega_e_cache")
                .append("_")
                .append(pid)
                .append("_")
                .append(System.currentTimeMillis())
                .append("_")
                .append(nextId())
                .toString();
    }

    static String uniqueName(String subId) {
        String base = baseName();

        if (!TextUtils.isEmpty(subId)) {
            // With pid 42, time 1000, counter 7 and subId "ev", the result is
            // omega_e_cache_42_1000_7_ev; a null or empty subId adds nothing.
            base += "_" + subId;
        }

        return base;
    }


    static private Long nextId() {
        // The counter keeps names unique inside one process, even within the same millisecond.
        return counter.getAndIncrement();
    }
}
