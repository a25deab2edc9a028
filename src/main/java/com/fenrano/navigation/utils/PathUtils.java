package com.fenrano.navigation.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the navigation keeps what it downloads (enlarged intersections, vector data).
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getDataDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "navi";
    }
}
