/*
 * Opens the system content picker for a page and answers the page's callback with the result.
 * chooseFile and bigFileNativeUpload both go through pick, which stores the callback and upload
 * parameters. The host screen must then pass the picker's result to handleActivityResult, which
 * takes and clears both before anything else. A plain pick returns the content address. An upload
 * first copies the content into the cache directory under its display name, sends it with the
 * session's access token, and deletes the copy once the upload answers. Only the most recent
 * pick's callback is kept.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.container.c;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.core.util.upload.FileUploader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The page's file module: the driver picks a file (request 1000, handed back by the screens); the
 * page gets it, or, for a native upload, its address once uploaded to the page's upload address.
 * Answers as the image module does: error_code 0 picked, 104 uploaded (msg: the address), -6 the
 * upload failed, -7 no upload address.
 */
public class FileModule extends AbstractHybridModule {

    /**
     * Set by pick and cleared by handleActivityResult. upload stays null for a plain pick, and
     * that is how the result handler tells the two apart.
     */
    private JsCallback pending;
    private JSONObject upload;

    public FileModule(c hybridContainer) {
        super(hybridContainer);
    }

    public void chooseFile(JSONObject params, JsCallback callback) {
        pick(params, callback, null);
    }

    public void bigFileNativeUpload(JSONObject params, JsCallback callback) {
        // optString yields an empty string for a missing key, so both keys must be present and
        // non-empty.
        if (params == null || TextUtils.isEmpty(params.optString("upload_base_url"))
                || TextUtils.isEmpty(params.optString("upload_path"))) {
            answer(callback, -7, "", "");
            return;
        }
        pick(params, callback, params);
    }

    private void pick(JSONObject params, JsCallback callback, JSONObject uploadParams) {
        Activity activity = getActivity();
        // Without an activity no picker opens and the callback is not answered.
        if (activity == null) {
            return;
        }
        pending = callback;
        upload = uploadParams;
        // A missing or empty type opens the picker for any type; a value such as application/pdf
        // limits it.
        String type = params == null ? "" : params.optString("type");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(TextUtils.isEmpty(type) ? "*/*" : type)
                .addCategory(Intent.CATEGORY_OPENABLE);
        // The screens match this request code when they hand the result back to
        // handleActivityResult.
        activity.startActivityForResult(intent, 1000);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Uri picked = data == null ? null : data.getData();
        DriverLogger.getInstance().logFile2("FileModule", "file picked: " + picked);
        // The stored state is taken and cleared before the early returns, so a cancelled pick with
        // null data also drops it, and the callback gets no answer.
        final JsCallback callback = pending;
        JSONObject uploadParams = upload;
        pending = null;
        upload = null;
        Activity activity = getActivity();
        if (callback == null || picked == null || activity == null) {
            return;
        }
        String name = displayName(activity, picked);
        if (uploadParams == null) {
            answer(callback, 0, name, picked.toString());
            return;
        }
        // getName keeps only the last path part, so a display name of a/b.pdf is copied to b.pdf
        // in the cache; a later pick with the same name overwrites it.
        File file = new File(activity.getCacheDir(), new File(name).getName());
        try (InputStream in = activity.getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, which ends the loop; a null stream writes nothing.
            while (in != null && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // A failed copy answers -6 and skips the upload.
            answer(callback, -6, name, "");
            return;
        }
        // The base address and path are joined as they are, with no separator added between them.
        new FileUploader().upload(activity, file,
                uploadParams.optString("upload_base_url") + uploadParams.optString("upload_path"),
                SessionInfo.getInstance().getAccessToken(), uploadParams.optString("namespace"),
                new FileUploader.UploadListener() {
                    @Override
                    public void onSuccess2(String url) {
                        // The cached copy is deleted before answering, on success and on error
                        // alike.
                        file.delete();
                        answer(callback, 104, name, url);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        file.delete();
                        answer(callback, -6, name, "");
                    }
                });
    }

    private static String displayName(Activity activity, Uri uri) {
        // A null cursor is allowed, since try-with-resources skips closing a null resource.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // getColumnIndex gives -1 when the provider has no display-name column.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("FileModule", "name: " + e);
        }
        // Fallback name: a last segment such as primary:Download/a.pdf becomes a.pdf, and a uri
        // with no path becomes "file".
        String last = uri.getLastPathSegment();
        return last == null ? "file" : new File(last).getName();
    }

    /**
     * Every answer carries error_code, file_name and msg; a null callback gets nothing.
     */
    private static void answer(JsCallback callback, int code, String name, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("error_code", code);
            result.put("file_name", name);
            result.put("msg", msg);
        } catch (JSONException e) {
            DriverLogger.getInstance().logFile2("FileModule", "answer: " + e);
        }
        if (callback != null) {
            callback.onCallBack(result);
        }
    }
}
