/*
 * Two file helpers. One copies an input stream to a file path and reports success as a boolean.
 * The other returns a URI's size in bytes: the file length for file URIs, otherwise the
 * OpenableColumns.SIZE column from a ContentResolver query.
 */
package com.didichuxing.driver.sdk.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.foundation.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class FileUtils {

    public static boolean writeStreamToFile(String filePath, InputStream inputStream) {
        // A null or empty path, or a null stream, returns false before any file is opened.
        if (filePath == null || filePath.length() <= 0 || inputStream == null) {
            return false;
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(filePath);
            try {
                StreamUtils.copy(inputStream, outputStream);
            } finally {
                // The output stream is closed even when copying throws; the exception then reaches
                // the catch and the method returns false.
                StreamUtils.closeQuietly(outputStream);
            }
            return true;
        } catch (Exception ignored) {
        }

        return false;
    }

    public static long getUriSize(final Uri uri) {

        // 如果是文件
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            // A file URI with an empty path falls through to the ContentResolver query below.
            if (!TextUtils.isEmpty(path)) {
                return new File(path).length();
            }
        }

        ContentResolver resolver = DriverApplication.getInstance().getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        long fileSize = 0;
        if (cursor != null) {
            try {
                // A missing first row or an empty size string leaves fileSize at 0.
                String sizeStr = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(OpenableColumns.SIZE)) : null;
                if (!TextUtils.isEmpty(sizeStr)) {
                    fileSize = Long.parseLong(sizeStr);
                }
            } finally {
                cursor.close();
            }
        }
        return fileSize;
    }
}
