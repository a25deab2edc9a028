/*
 * Resolves app-specific storage and cache directories, using external storage when it is mounted
 * and internal storage otherwise, and creates a directory when it is missing. Also reports free
 * disk space by parsing shell df output, and the size of the DCIM folder formatted in 1024-based
 * units.
 */
package com.didichuxing.driver.sdk.util;

import android.os.Environment;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.util.FileUtil2;
import com.didichuxing.foundation.util.IoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class StorageUtils {

    /***
     * 获取应用的大文件目录下文件夹
     *
     * @param dirName 自定义的文件夹名字
     * @return 存储路径下的dir
     */
    public static File getStorageDir(String dirName) {
        File file;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // A null or empty name becomes "", which returns the root external files directory.
            file = DriverApplication.getInstance().getExternalFilesDir(TextUtils.isEmpty(dirName) ? "" : dirName);
        } else {
            file = new File(DriverApplication.getInstance().getFilesDir(), TextUtils.isEmpty(dirName) ? "" : dirName);
        }

        // getExternalFilesDir can return null; in that case the null is returned unchanged.
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    public static String getStorageDirPath(String dirName) {
        return getStorageDir(dirName).getAbsolutePath();
    }

    public static File getStorageFile(String dirName, String fileName) {
        // Without a file name, the current time in milliseconds, as text, is used as the name.
        return new File(getStorageDir(dirName), TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + "" : fileName);
    }


    /**
     * 获取缓存目录，包括sd卡的和本地的
     *
     * @param dir 自定义文件夹名
     * @return 存储路径下的dir
     */
    public static File getCacheDir2(String dir) {
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // If getExternalCacheDir returns null, File treats the name as a relative path.
            cacheDir = new File(DriverApplication.getInstance().getExternalCacheDir(), TextUtils.isEmpty(dir) ? "" : dir);
        } else {
            cacheDir = new File(DriverApplication.getInstance().getCacheDir(), TextUtils.isEmpty(dir) ? "" : dir);
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * Runs "df -H" and returns the largest fourth-column (free) value in MB as text, e.g. "2.5G" gives
     * "2560.0M". Returns "0.0M" if nothing matches and null on any exception.
     */
    public static String getDiskFreeSpace() {
        Process process = null;
        BufferedReader reader = null;
        try {
            List<String> commRet = new ArrayList<>();
            // All output lines are collected first and parsed only after the stream ends.
            process = Runtime.getRuntime().exec("df -H");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                commRet.add(line);
            }
            float maxBreakingSpace = 0;
            for (String s : commRet) {
                // Runs of spaces become '#' before splitting, so index 3 is the fourth column.
                String lineString = s.replaceAll(" +", "#");
                String[] strings = lineString.split("#");
                if (strings != null && strings.length >= 4) {
                    String breakingSpaceString = strings[3];
                    // Kilobyte values are skipped, and values with any other suffix or none are
                    // ignored too.
                    if (breakingSpaceString.endsWith("K")) {
                        continue;
                    } else if (breakingSpaceString.endsWith("M")) {
                        if (Float.valueOf(breakingSpaceString.substring(0, breakingSpaceString.length() - 1)) > maxBreakingSpace) {
                            maxBreakingSpace = Float.valueOf(breakingSpaceString.substring(0, breakingSpaceString.length() - 1));
                        }
                    } else if (breakingSpaceString.endsWith("G")) {
                        // Gigabyte values are multiplied by 1024 into megabytes before comparing
                        // with the running maximum.
                        if (Float.valueOf(breakingSpaceString.substring(0, breakingSpaceString.length() - 1)) * 1024 > maxBreakingSpace) {
                            maxBreakingSpace = Float.valueOf(breakingSpaceString.substring(0, breakingSpaceString.length() - 1)) * 1024;
                        }
                    }
                }
            }
            return maxBreakingSpace + "M";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed and the reader closed on both success and failure.
            if (process != null) {
                process.destroy();
            }
            IoUtil.closeQuietly(reader);
        }
        return null;
    }

    public static String getDcimSize() {
        if (!DeviceUtils.isSdCardMounted()) {
            return null;
        }

        try {
            File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // Any exception while measuring returns null, the same result as an unmounted card.
            long size = FileUtil2.getFileSize(dcimFile);
            return formatFileSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    static String formatFileSize(long len) {
        // Zero or negative lengths return "0B".
        if (len <= 0) {
            return "0B";
        }
        // "#.00" prints two decimals: 512 bytes gives "512.00B" and 1536 bytes gives 1536/1024 =
        // 1.5, printed "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (len < 1024) {
            return (df.format(len) + "B");
        } else if (len < 1048576) {
            return (df.format((double) len / 1024) + "KB");
        } else if (len < 1073741824) {
            return (df.format((double) len / 1048576) + "MB");
        } else if (len < 1099511627776L) {
            // Thresholds are powers of 1024: 2^20, 2^30 and 2^40 bytes.
            return (df.format((double) len / 1073741824) + "GB");
        } else {
            return (df.format((double) len / 1099511627776L) + "TB");
        }
    }
}
