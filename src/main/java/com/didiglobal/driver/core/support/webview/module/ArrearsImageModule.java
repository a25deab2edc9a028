/*
 * Handles a JavaScript request to save an image. The url is downloaded on a background thread into
 * a file named by the current time, in the app's download/Pic storage directory, and the file is
 * then handed to the media scanner so it shows in the photo album. saveImageToPhotoAlbum stores
 * the callback and calls downloadImage, which asks for storage permissions, shows a loading dialog
 * at 0% and starts DownloadThread. The thread reports through onProgress, onComplete or onError,
 * and each of these posts its UI work through ThreadUtil. Every outcome ends in onHandleCallback.
 */
package com.didiglobal.driver.core.support.webview.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.didi.onehybrid.bridge.CallbackFunction;
import com.didi.onehybrid.bridge.JsMethod;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.driver.sdk.util.StorageUtils;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.driver.au.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ArrearsImageModule extends AbstractHybridModule {
    /**
     * Holds the callback of the latest saveImageToPhotoAlbum call. Whichever callback is stored
     * when a download finishes receives its result.
     */
    private CallbackFunction mCallbackFunction;
    /**
     * Timestamp format for file names, so names have one-second precision.
     */
    private static String pattern = "yyyy-MM-dd-HH:mm:ss";
    private static final String TAG = "ArrearsImage";

    public ArrearsImageModule(HybridContainer container) {
        super(container);
    }

    @JsMethod(value = "saveImageToPhotoAlbum")
    public void saveImageToPhotoAlbum(JSONObject jsonObject, CallbackFunction callback) {
        // Missing or empty arguments, or a blank url, return without invoking the callback, so the
        // page gets no answer in these cases.
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }

        String url = jsonObject.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mCallbackFunction = callback;
        downloadImage(url);
    }

    /**
     * requestPermissions is asynchronous, so the download below starts without waiting for the
     * user's answer to the permission prompt.
     */
    private void downloadImage(String url) {
        //需要动态申请存存储空间
        askPermission();
        //获取保存的目录文件
        File dir = StorageUtils.getStorageDir("download/Pic");
        //获取系统当前时间
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String time = format.format(new Date());
        String fileSuffix = parseSuffix(url, "jpg"); //取后缀，失败文件就当成jpg文件
        // The name is the formatted current time plus the parsed suffix, so a url ending in
        // photo.png gives a name of the form <time>.png.
        File file = new File(dir, time + "." + fileSuffix);

        //展示一个异步的提示框, 提示当前下载进度
        LoadingManager.getInstance().showWithMessage(getActivity(), false, "0%");
        new DownloadThread(url, file.getAbsolutePath()).start();
    }

    /**
     * 下载回复
     */
    private void onProgress(final long progess) {
        // Runs on the download thread, and only the posted Runnable touches the dialog; progress
        // 37 shows as 37%.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().showWithMessage(getActivity(), false, progess + "%");
            }
        });
    }

    /**
     * 下载成功恢复
     */
    private void onComplete(final String filePath) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().dismiss();
                try {
                    Uri scanFileUri = Uri.fromFile(new File(filePath));
                    // The file is announced both through scanFile and through an
                    // ACTION_MEDIA_SCANNER_SCAN_FILE broadcast. The empty listener means success
                    // is reported without waiting for the scan result.
                    MediaScannerConnection.scanFile(DriverApplication.getInstance().getApplicationContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    DriverApplication.getInstance().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanFileUri));
                    onHandleCallback(true, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    onHandleCallback(false, "file update error");
                }
            }
        });
    }

    /**
     * 下载失败回复
     */
    private void onError(final String errorMsg) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                LoadingManager.getInstance().dismiss();
                onHandleCallback(false, errorMsg);
            }
        });
    }

    /**
     * Answers JavaScript with statCode "0" on success or "1" on failure, plus msg (onComplete
     * passes an empty msg). Does nothing when no callback has been stored.
     */
    public void onHandleCallback(boolean isSuccess, String errorInfo) {
        if (null != mCallbackFunction) {
            String result = isSuccess ? "0" : "1";
            String msg = errorInfo;
            HashMap map = new HashMap();
            map.put("statCode", result);
            map.put("msg", msg);
            JSONObject jsonObject = new JSONObject(map);
            mCallbackFunction.onCallBack(jsonObject);
        }
    }

    /**
     * Requests only the storage permissions not yet granted, and only on Android 6.0 or later with
     * a live activity. READ_EXTERNAL_STORAGE is skipped from Android 13 on, while
     * WRITE_EXTERNAL_STORAGE is always checked. Request code 1 is used and no result is handled
     * here.
     */
    private void askPermission() {
        Activity activity = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            List<String> permissionList = new ArrayList<>();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);
            }
        }
    }

    /**
     * 从url中取后缀，失败返回的是默认值
     */
    private String parseSuffix(String url, String defaultValue) {
        // Takes the extension of the last path segment. For a url ending in /img/photo.png?w=100,
        // the '?' is found, so the segment photo.png?w=100 is cut at '?' to photo.png and
        // lastSegment returns png. A segment without a dot makes lastSegment throw, which lands in
        // the catch and yields defaultValue.
        try {
            Pattern pattern = Pattern.compile("\\S*[?]\\S*");
            Matcher matcher = pattern.matcher(url);
            String[] uris = url.toString().split("/");
            // split drops trailing empty strings, so a url ending in '/' yields the segment before
            // that slash.
            String lastUri = uris[uris.length - 1];
            if (matcher.find()) {
                String resultUri = lastUri.split("\\?")[0];
                return lastSegment(resultUri);
            }
            return lastSegment(lastUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    private static String lastSegment(String name) {
        String[] parts = name.split("\\.");
        // Because of Math.max(1, ...), a name without a dot splits into one part, indexes past the
        // end and throws. With several dots the last part wins, so a.tar.gz gives gz.
        return parts[Math.max(1, parts.length - 1)];
    }

    class DownloadThread extends Thread {
        private String url;
        private String filePath;

        DownloadThread(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            Thread.currentThread().setName(TAG);

            InputStream is = null;
            RandomAccessFile randomAccessFile = null;
            try {
                URL urlObj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
                con.connect();
                int responseCode = con.getResponseCode();
                // Both 200 and 206 count as success. Any other code reports the network error
                // string and removes the target file if it exists.
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    long totalLength = 0L;
                    // getContentLength returns -1 when the server sends no length. That makes
                    // totalLength negative, and progress then stays at 0 for the whole download.
                    totalLength += con.getContentLength();

                    byte[] buffer = new byte[1024 * 10];
                    randomAccessFile = new RandomAccessFile(filePath, "rw");
                    is = con.getInputStream();
                    long sum = 0L;
                    long lastProcess = 0L;
                    int byteNum = 0;
                    // Writes the body in 10 KB chunks as they arrive. The loop ends when read
                    // returns -1 at end of stream.
                    while ((byteNum = is.read(buffer)) > 0) {
                        sum += byteNum;
                        randomAccessFile.write(buffer, 0, byteNum);
                        // Progress is a whole percentage: 30720 of 204800 bytes gives 3072000 /
                        // 204800 = 15. An update is posted when the last reported value is 0 or
                        // 100, or when progress has risen by at least 1. So while progress stays
                        // at 0, every chunk posts 0%.
                        long progress = (sum > 0 && totalLength > 0) ? (sum * 100) / totalLength : 0;
                        //下载的进度，每增长1%回调1次
                        if (lastProcess == 0 || lastProcess == 100 || progress - lastProcess >= 1) {
                            lastProcess = progress;
                            onProgress(lastProcess);
                        }
                    }
                    onComplete(filePath);
                } else {
                    String errorMsg = DriverApplication.getInstance().getApplicationContext().getString(R.string.network_err_pls_retry);
                    onError(errorMsg);
                    if (new File(filePath).exists()) {
                        new File(filePath).delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a malformed url or a failed read or write, reports the
                // file I/O error string and deletes the partly written file.
                String errorMsg = DriverApplication.getInstance().getApplicationContext().getString(R.string.file_io_failed);
                onError(errorMsg);
                if (new File(filePath).exists()) {
                    new File(filePath).delete();
                }
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
