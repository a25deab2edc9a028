/*
 * Stand-in for a file helper of the maker's analytics SDK (Omega, not served): deletes a file, or
 * a folder with all that it holds.
 */
package com.didichuxing.omega.sdk.common.base;

import java.io.File;

public final class FileUtil2 {

    private FileUtil2() {
    }

    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
