/*
 * Stand-in for the file helper of the maker's safe mode SDK (not served): deletes a file, or a
 * folder's contents and the folder.
 */
package com.zaldanix.safemodesdk.util;

import java.io.File;

public final class FileDeleter {

    private FileDeleter() {
    }

    /** True when the file or folder is gone. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
