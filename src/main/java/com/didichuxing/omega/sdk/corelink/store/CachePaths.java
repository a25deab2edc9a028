/*
 * Holds the SDK's storage directories under the app files dir and derives per-process MMKV table
 * names. init must run before the getters return anything but null.
 */
package com.didichuxing.omega.sdk.corelink.store;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.perforence.DeviceInfo2;
import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * 缓存路径
 */
public class CachePaths {

    private static String rootDir;
    private static String cacheDir;


    public static void init(Context context) {
        String home = context.getFilesDir().getAbsolutePath()
                + File.separator
                + "omega";

        rootDir = home;
        cacheDir = home
                + File.separator
                + "cache";

        // MMKV is initialised only if no root dir is set yet; if initialisation throws, the
        // new-edition tracker switch is turned off so events take the legacy path.
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            try {
                MMKV.initialize(context.getFilesDir().getAbsolutePath());
            } catch (Throwable th) {
                OmegaConfig.SWITCH_OMEGA_TRACKER_NEWEDITION = false;
            }
        }
    }

    static String getRootDir() {
        return rootDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    static String tableName(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }

        if (DeviceInfo2.isMainProcess()) {
            return prefix;
        } else {
            // A non-main process gets its own table, for example prefix "t" in process "p" gives
            // "t_p".
            return prefix + "_" + DeviceInfo2.getProcessName();
        }

    }

}
