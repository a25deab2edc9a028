/*
 * Caches the environment value returned by WirelessSecurityAdapter.getEnv and loads it on a
 * ScheduleHelper worker. getHost returns the cached value when it is non-empty. Otherwise it
 * starts a fetch and returns null, so callers get a value only on a later call. The AtomicBoolean
 * keeps at most one fetch in flight at a time.
 */
package com.garvidor.didi.tnet.bff;

import android.text.TextUtils;

import com.didi.security.wireless.adapter.WirelessSecurityAdapter;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步获取并缓存安全组件返回的环境信息
 */
class HostResolver {
    /**
     * 已获取到的结果
     */
    private static String host;

    private static final AtomicBoolean fetching = new AtomicBoolean(false);

    /**
     * 优先使用已获取到的结果，如果没有则异步获取，本次返回null
     */
    public static String getHost() {
        if (!TextUtils.isEmpty(host)) {
            return host;
        } else {
            fetchHostAsync();
            return null;
        }
    }

    private static void fetchHostAsync() {
        // getAndSet returns true while another fetch is running, so overlapping calls return at
        // once without queuing more work.
        if (fetching.getAndSet(true)) {
            return;
        }
        fetching.set(true);
        ScheduleHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // If the adapter returns null or empty, nothing usable is cached, and the next
                // getHost call starts a new fetch once the flag has been cleared.
                host = WirelessSecurityAdapter.getEnv("http://cloud/net");
                fetching.set(false);
            }
        });
    }
}
