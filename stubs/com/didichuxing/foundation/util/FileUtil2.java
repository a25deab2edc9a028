/*
 * Stand-in for the file helpers of the maker's foundation library (not served).
 */
package com.didichuxing.foundation.util;

import java.io.File;

public final class FileUtil2 {

    private FileUtil2() {
    }

    /** Deletes the file, or the folder with all it holds; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** The bytes of a file, or of every file under a directory; 0 when there is none. */
    /** Deletes the file or folder at this path, with all it holds. */
    public static boolean delete(String path) {
        return path == null || deleteFile(new File(path));
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Makes the file's folders and an empty file at the path, replacing what was there. */
    public static File prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        file.delete();
        try {
            file.createNewFile();
        } catch (java.io.IOException e) {
            return null;
        }
        return file;
    }
}
