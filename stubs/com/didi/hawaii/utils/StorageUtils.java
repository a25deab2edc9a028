package com.didi.hawaii.utils;

import android.content.Context;

import com.fenrano.navigation.utils.AppContextHolder;

import java.io.File;

/**
 * Stand-in for the navigation SDK's storage paths (outside code that no registry serves): the
 * app's files folder once the navigation has its context, else the temporary folder.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static String getRootPath() {
        Context context = AppContextHolder.getContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return root.getAbsolutePath();
    }
}
