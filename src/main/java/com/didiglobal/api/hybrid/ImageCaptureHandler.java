/*
 * Base for image capture flows: the constructor reserves an empty file in the cache directory
 * named after the current second, subclasses build the capture Intent, and getResultUris turns the
 * activity result into image URIs. A non-empty reserved file is preferred; otherwise the result
 * Intent's data URI is used, or a Bitmap in its "data" extra is written to a temporary JPEG.
 */
package com.didiglobal.api.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ImageCaptureHandler {

    private final Context context;
    private final File file;

    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyyMMddHHmmss");

    public ImageCaptureHandler(Context context) {
        this.context = context.getApplicationContext();

        // Two handlers built within the same second share this name; the delete and create below
        // reset the file to empty.
        file = new File(StorageUtils.getCacheDir2(null),
                DATE_FORMAT.format(new Date()) + ".bin");
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
        try {
            // A failure here is ignored; the file may then be absent and getResultUris falls back
            // to the Intent.
            file.createNewFile();
        } catch (IOException e) {

        }
    }

    public abstract Intent createIntent();

    protected Uri getFileUri() {
        if (file == null) {
            return null;
        }
        return Uri.fromFile(file);
    }

    public Uri[] getResultUris(int resultCode, Intent data) {
        // Length zero means nothing was written to the reserved file, so the Intent is consulted
        // instead.
        if (file != null && file.exists() && file.length() > 0) {
            return new Uri[]{Uri.fromFile(file)};
        }
        return extractResultUris(resultCode, data);
    }

    public static Uri[] extractResultUris(int resultCode, Intent data) {
        // A cancelled result or a null Intent yields null, as does a "data" extra that is missing,
        // null or cannot be written.
        if (Activity.RESULT_OK == resultCode && data != null) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                return new Uri[]{imageUri};
            } else {
                if (data.hasExtra("data")) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap == null) {
                        return null;
                    }
                    File file = null;
                    OutputStream os = null;
                    try {
                        file = File.createTempFile(DATE_FORMAT.format(new Date()), ".jpg");
                        os = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        return new Uri[]{Uri.fromFile(file)};
                    } catch (IOException e) {
                        DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                return null;
            }
        }

        return null;
    }

}
