/*
 * Limits a directory to a number of files by listing its entries newest first by last-modified
 * time and deleting every entry after the first max.
 */
package com.fenrano.navigation.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileCleaner {

    private static int maxFiles = 10;

    public static void trimDirectory(String path) {
        trimDirectoryKeeping(path, maxFiles);
    }

    public static void trimDirectoryKeeping(String path, int max) {
        // Entries past max are counted even when they are subdirectories, but deleteFile skips
        // anything that is not a plain file. A subdirectory among the newest entries therefore
        // takes a slot, leaving fewer than max files. With max 10 and 12 files, the two oldest are
        // deleted; max 0 deletes every file.
        List<File> list = listFilesSorted(path);
        int count = 0;
        for (File file : list) {
            count++;
            if (count > max) {
                deleteFile(file);
            }
        }
    }

    /**
     * 按修改时间倒序（最新在前）列出目录下的文件，目录不存在时先创建。
     */
    public static  List<File> listFilesSorted(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // listFiles returns null when the path is not a readable directory, for example a plain
        // file, so an empty array is used instead.
        File[] files = file.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Arrays.asList gives a fixed-size list backed by the array; sorting it in place works,
        // but adding or removing does not.
        List<File> list = Arrays.asList(files);

        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                return compareLastModified(file, t1);
            }

            public int compareLastModified(File file1, File file2) {
                long diff = file1.lastModified() - file2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return list;
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return false;
        }
        return file.delete();
    }

}
