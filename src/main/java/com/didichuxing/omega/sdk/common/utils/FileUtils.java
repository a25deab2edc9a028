/*
 * Provides file helpers: it resolves a cached file through AnalysisHelper and measures files and
 * directory trees. getFileSize walks directories iteratively instead of recursively.
 */
package com.didichuxing.omega.sdk.common.utils;

import android.content.Context;

import com.didichuxing.omega.sdk.analysis.AnalysisHelper;

import java.io.File;
import java.util.LinkedList;

public class FileUtils {

    public static File getCacheFile(Context context, String relative) {
        return AnalysisHelper.getFile(context, relative);
    }

    /**
     * 统计文件夹大小，如果传参为文件返回文件大小
     */
    public static long getFileSize(File f) {
        long size = 0;
        try {
            if (!f.exists()) // 文件不存在，返回0
                return 0;
            if (!f.isDirectory()) // 文件直接返回文件大小
                return f.length();
            // 统计文件夹大小
            LinkedList<File> dirs = new LinkedList<File>();
            // An explicit stack avoids deep recursion on nested directory trees.
            dirs.push(f);
            while (!dirs.isEmpty()) {
                File[] files = dirs.pop().listFiles();
                // listFiles returns null for unreadable directories; they are skipped and count
                // zero.
                if (files == null)
                    continue;
                for (File file : files) {
                    if (!file.isDirectory())
                        size += file.length();
                    else
                        dirs.push(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
