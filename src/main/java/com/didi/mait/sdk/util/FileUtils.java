/*
 * Static storage helpers that resolve and create directories under the app's cache or files area,
 * read and write whole files as strings, delete trees recursively and copy files by streaming.
 * Each method handles its own errors by logging or printing them. copyStream is the exception: it
 * throws IOException to its caller, which copyFile catches and logs.
 */
package com.didi.mait.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * A null or empty relativePath returns the cache root itself. Otherwise the subdirectory is
     * created along with any missing parents, and a failed mkdirs is only logged, so the returned
     * File may not exist.
     */
    public static File getCacheDirectory(Context context, String relativePath) {
        File result;
        if (TextUtils.isEmpty(relativePath)) {
            result = context.getCacheDir();
        } else {
            result = new File(context.getCacheDir(), relativePath);
        }

        if (!result.exists()) {
            if (!result.mkdirs()) {
                MaitLog.logError("FileUtils", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return result;
    }

    /**
     * Mirrors getCacheDirectory, but is rooted at the app's files directory.
     */
    public static File getFilesDirectory(Context context, String relativePath) {
        File result;
        if (TextUtils.isEmpty(relativePath)) {
            result = context.getFilesDir();
        } else {
            result = new File(context.getFilesDir(), relativePath);
        }

        if (!result.exists()) {
            if (!result.mkdirs()) {
                MaitLog.logError("FileUtils", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return result;
    }

    /**
     * Creates or truncates the file and writes content in the platform default charset. On failure
     * the error is printed and the stream is still closed in finally.
     */
    public static void writeFile(String sPath, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(sPath);
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readFile(String sPath) {
        StringBuilder sb = new StringBuilder();
        try (FileInputStream fis = new FileInputStream(sPath)) {
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8.
            // On any error the builder stays empty, so the method returns an empty string.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            sb.append(new String(buffer, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void deleteFile(String sPath) {
        deleteFile(sPath, false);
    }

    public static void deleteFile(String sPath, boolean onlyDeleteChildren) {
        deleteFile(new File(sPath), onlyDeleteChildren);
    }

    public static void deleteFile(File file) {
        deleteFile(file, false);
    }

    /**
     * Children are removed depth-first before their directory because File.delete cannot remove a
     * non-empty directory. With onlyDeleteChildren true, the directory itself is kept. If
     * listFiles returns null, nothing is deleted.
     */
    public static void deleteFile(File file, boolean onlyDeleteChildren) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i], false);
                }
                if (!onlyDeleteChildren) {
                    file.delete();
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    public static void copyFile(String srcFile, String dstFile) {
        copyFile(new File(srcFile), new File(dstFile));
    }

    public static void copyFile(File srcFile, File dstFile) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(dstFile);
            // The destination is truncated on open. Each stream is closed in its own try, so a
            // failed close does not stop the other close.
            copyStream(inputStream, outputStream);
        } catch (IOException e) {
            MaitLog.logError("FileUtils", "Failed to copy file: " + srcFile, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }

    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Copies in 1 KB chunks until read returns -1, writing only the count actually read; a
        // trailing 300-byte chunk writes 300 bytes. It closes neither stream.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
