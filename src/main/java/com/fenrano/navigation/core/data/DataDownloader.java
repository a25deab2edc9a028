/*
 * Fetches remote map resources over HTTP through AsyncNetUtils and keeps them in two small memory
 * caches backed by files under basePath. Each enlarge-map or vector fetch first checks for a file
 * named by FileKeyUtil's key of the url (plus a suffix for vector data). If that file exists it is
 * loaded into memory; otherwise a GET or POST runs, and the reply is decoded, written and trimmed,
 * or handed back through a DownloaderCallback. Zip packages are unpacked into a target directory
 * and recorded in shared preferences. The running flag is shared by doGet, doPost and
 * DownloadCallback, so destroy() both stops new requests and drops replies still in flight.
 */
package com.fenrano.navigation.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.FileKeyUtil;
import com.didi.hawaii.utils.FileOperateUtil;
import com.didi.hawaii.utils.StreamUtil;
import com.didi.hawaii.utils.ZipUtil;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.fenrano.navigation.utils.FileCleaner;
import com.fenrano.navigation.utils.HWLogWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DataDownloader implements IDownloader {
    /**
     * Android LruCache with the default sizeOf counts entries, so capacity 10 keeps at most ten
     * bitmaps. downloadEnlargeMap keys them by getFileKey(url), which is the same key
     * cacheKey(url, null) builds, so getBitmapCache(url, null) finds them.
     */
    private final LruCache<String, Bitmap> bitmapCache;
    /**
     * Same ten-entry limit for raw vector byte arrays, keyed by cacheKey(url, keySuffix).
     */
    private final LruCache<String, byte[]> vecCache;
    private final String basePath;
    private final SharedPreferences prefs;
    /**
     * Directory name under basePath that putVecToCache writes into. Only downloadVecEnlargeMap
     * sets it, so that call must come first for stored vector files to land where later lookups
     * check.
     */
    private String cachePath = "";
    /**
     * Set true only in the constructor and false only in destroy(), so a destroyed instance never
     * issues or delivers another request.
     */
    private boolean running;

    public DataDownloader(final Context context, final String basePath) {
        HWLogWrapper.logDebug("mvp_DataDownloader", "downloader path = " + basePath);
        // Private preferences file holding one boolean per unpacked zip package, written by
        // markDownloaded.
        this.prefs = AssitHookUtil.getSharedPreferences(context, "didi-map-mjo", Context.MODE_PRIVATE);
        this.basePath = basePath;
        this.bitmapCache = new LruCache<>(10);
        this.vecCache = new LruCache<>(10);
        this.running = true;
    }

    /** The memory-cache key: from url alone with a null keySuffix, else from url and keySuffix. */
    private static String cacheKey(final String url, final String keySuffix) {
        return FileKeyUtil.getFileKey(keySuffix != null ? url + keySuffix : url);
    }

    @Override
    public Bitmap getBitmapCache(final String url, final String keySuffix) {
        return this.bitmapCache.get(cacheKey(url, keySuffix));
    }

    @Override
    public byte[] getVecCache(final String url, final String keySuffix) {
        return this.vecCache.get(cacheKey(url, keySuffix));
    }

    @Override
    public void removeVecFromCache(final String url, final String keySuffix) {
        this.vecCache.remove(cacheKey(url, keySuffix));
    }

    @Override
    public void putVecToCache(final String url, final String keySuffix, final byte[] data) {
        // The disk file name is built from url concatenated with keySuffix, the same name
        // downloadVecEnlargeMap looks for.
        final String fileKey = FileKeyUtil.getFileKey(url + keySuffix);
        StreamUtil.writeToFile(data, this.ensureFilePath(this.cachePath, fileKey), false);
        FileCleaner.trimDirectory(this.getDirPath(this.cachePath));
        this.vecCache.put(cacheKey(url, keySuffix), data);
    }

    @Override
    public void downloadEnlargeMap(final String url, final String dirName) {
        final String fileKey = FileKeyUtil.getFileKey(url);
        HWLogWrapper.logDebug("mvp_DataDownloader", "downloadEnlargeMap fileKey = " + fileKey);
        // ensureFilePath creates the directory if it is missing, so the existence check below and
        // the later write share one path.
        final String filePath = this.ensureFilePath(dirName, fileKey);
        // A file already on disk is decoded into memory without a network request. If it does not
        // decode, the bitmap cache simply stays empty for this key.
        if (new File(filePath).exists()) {
            final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                this.bitmapCache.put(fileKey, bitmap);
            }
            HWLogWrapper.logDebug("mvp_DataDownloader", "downloadEnlargeMap file.exists  putToCache");
        } else {
            this.doGet(url, new DownloadCallback() {
                @Override
                void onSuccessInner(final byte[] data) {
                    // Null or undecodable data returns before anything is cached or written, so
                    // only bytes that decode as a bitmap reach disk.
                    final Bitmap bitmap = data == null ? null : DataDownloader.this.decodeBitmap(data);
                    if (bitmap == null) {
                        return;
                    }
                    DataDownloader.this.bitmapCache.put(fileKey, bitmap);
                    StreamUtil.writeToFile(data, filePath, false);
                    FileCleaner.trimDirectory(DataDownloader.this.getDirPath(dirName));
                    HWLogWrapper.logDebug("mvp_DataDownloader", "downloadEnlargeMap onSuccessInner  putToCache");
                }

                @Override
                void onFailedInner(final int n, final Exception ex) {
                    HWLogWrapper.logDebug("mvp_DataDownloader", "downloadEnlargeMap onFailedInner exp = " + ex);
                }
            });
        }
    }

    @Override
    public void downloadVecEnlargeMap(final String url, final String keySuffix, final String dirName, final byte[] body, final DownloaderCallback downloaderCallback) {
        final String fileKey = FileKeyUtil.getFileKey(url + keySuffix);
        final String filePath = this.ensureFilePath(dirName, fileKey);
        // Remembered so that a later putVecToCache writes into the same directory checked here.
        this.cachePath = dirName;
        final File file = new File(filePath);
        // A file already on disk goes straight into the memory cache and the callback is not
        // invoked; callers read it back with getVecCache.
        if (file.exists()) {
            try {
                this.vecCache.put(cacheKey(url, keySuffix), StreamUtil.readBytes(new FileInputStream(file)));
            }
            catch (FileNotFoundException ex) {
                ex.printStackTrace();
                HWLogWrapper.logDebug("mvp_DataDownloader", "FileNotFoundException when downloadVecEnlargeMap");
            }
        }
        else {
            // The POST path neither caches nor writes the reply. It hands url, keySuffix and data
            // to onVecSuccess, whose arguments line up with putVecToCache for storing them.
            this.doPost(url, body, new DownloadCallback() {
                @Override
                void onSuccessInner(final byte[] data) {
                    if (downloaderCallback != null) {
                        downloaderCallback.onVecSuccess(url, keySuffix, data);
                    }
                }

                @Override
                void onFailedInner(final int n, final Exception ex) {
                    if (downloaderCallback != null) {
                        downloaderCallback.onFail(n);
                    }
                }
            });
        }
    }

    @Override
    public void downloadMjo(final String url, final String targetDirName, final String tempDirName, final String unzipDirName) {
        // A failed request gives no callback and leaves the disk untouched, because onFailedInner
        // is empty and all deletions happen on success.
        this.doGet(url, new DownloadCallback() {
            @Override
            void onSuccessInner(final byte[] data) {
                final String tempDirPath = DataDownloader.this.getDirPath(tempDirName);
                final String unzipDirPath = DataDownloader.this.getDirPath(unzipDirName);
                final File file = new File(tempDirPath);
                // Old temp and unzip directories are wiped before the null check, so even a null
                // reply clears leftovers from an earlier attempt.
                FileOperateUtil.deleteFile(file);
                FileOperateUtil.deleteFile(new File(unzipDirPath));
                if (data == null) {
                    return;
                }
                try {
                    if (!file.exists() && !file.mkdirs()) {
                        return;
                    }
                    final String fileKey = FileKeyUtil.getFileKey(url);
                    final File tempDir = new File(tempDirPath);
                    if (!tempDir.exists() && !tempDir.mkdir()) {
                        return;
                    }
                    // The zip is stored as tempDir/fileKey, where fileKey is the key of the url
                    // alone.
                    final String zipPath = tempDirPath + File.separator + fileKey;
                    final int length = StreamUtil.writeToFile(data, zipPath, false);
                    HWLogWrapper.logDebug("mvp_DataDownloader", "download " + fileKey + ", length=" + length);
                    // A zero-byte write ends the attempt, and the zip stays in tempDir until the
                    // next call deletes it.
                    if (length == 0) {
                        return;
                    }
                    // Only a successful unzip copies into the target, removes both working
                    // directories and records the key. After a failed unzip, those directories
                    // remain for the next call to delete.
                    if (ZipUtil.unzipFile(zipPath, unzipDirPath)) {
                        final String targetDirPath = DataDownloader.this.getDirPath(targetDirName);
                        final File targetDir = new File(targetDirPath);
                        if (!targetDir.exists() && !targetDir.mkdirs()) {
                            return;
                        }
                        final File unzipDir = new File(unzipDirPath);
                        HWLogWrapper.logDebug("mvp_DataDownloader", "copy file to mjo native path:" + targetDirPath);
                        FileOperateUtil.copyFile(unzipDir, targetDir);
                        FileOperateUtil.deleteFile(unzipDir);
                        FileOperateUtil.deleteFile(tempDir);
                        DataDownloader.this.markDownloaded(fileKey);
                    }
                }
                catch (Exception ex) {
                    // Any exception from the file work is printed and swallowed, so the package is
                    // simply not marked as downloaded.
                    ex.printStackTrace();
                }
            }

            @Override
            void onFailedInner(final int n, final Exception ex) {
            }
        });
    }

    @Override
    public void download(final String url, final DownloaderCallback downloaderCallback) {
        // The callback is invoked without a null check, so callers must pass one.
        this.doGet(url, new DownloadCallback() {
            @Override
            void onSuccessInner(final byte[] data) {
                downloaderCallback.onSuccess(data);
            }

            @Override
            void onFailedInner(final int n, final Exception ex) {
                downloaderCallback.onFail(n);
            }
        });
    }

    @Override
    public void destroy() {
        this.running = false;
    }

    private void markDownloaded(final String key) {
        final SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(key, true);
        // apply() persists asynchronously, while the in-memory preferences see the value at once.
        edit.apply();
    }

    /**
     * A synchronous exception from AsyncNetUtils becomes onFailed with code -1, which still passes
     * through the running check in DownloadCallback.
     */
    private void doGet(final String str, final DownloadCallback downloadCallback) {
        HWLogWrapper.logDebug("mvp_DataDownloader", "start downloader doGet url = " + str);
        try {
            if (this.running) {
                AsyncNetUtils.doGet(str, downloadCallback);
            }
            else {
                HWLogWrapper.logDebug("mvp_DataDownloader", "downloader isRunning = false !");
            }
        }
        catch (Exception ex) {
            if (downloadCallback != null) {
                downloadCallback.onFailed(-1, ex);
            }
        }
    }

    /**
     * Same as doGet but sends body as a POST; -1 again marks a failure thrown locally.
     */
    private void doPost(final String str, final byte[] body, final DownloadCallback downloadCallback) {
        HWLogWrapper.logDebug("mvp_DataDownloader", "start downloader doPost url = " + str);
        try {
            if (this.running) {
                AsyncNetUtils.doPost(str, body, downloadCallback);
            }
            else {
                HWLogWrapper.logDebug("mvp_DataDownloader", "downloader isRunning = false !");
            }
        }
        catch (Exception ex) {
            if (downloadCallback != null) {
                downloadCallback.onFailed(-1, ex);
            }
        }
    }

    private Bitmap decodeBitmap(final byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    final String getDirPath(final String dirName) {
        // Example: basePath /sdcard/map and dirName enlarge give /sdcard/map/enlarge.
        return this.basePath + File.separator + dirName;
    }

    /**
     * Creates the directory on demand and logs the mkdirs result. The path is returned whether or
     * not mkdirs succeeded.
     */
    private String ensureFilePath(final String dirName, final String fileName) {
        final File file = new File(this.getDirPath(dirName));
        if (!file.exists()) {
            HWLogWrapper.logDebug("mvp_DataDownloader", "create dir : " + dirName + " , " + file.mkdirs());
        }
        return this.getDirPath(dirName) + File.separator + fileName;
    }

    // Results arriving after destroy() are only logged, not delivered.
    abstract class DownloadCallback implements AsyncNetUtils.Callback
    {
        @Override
        public void onSuccess(final byte[] data) {
            if (DataDownloader.this.running) {
                onSuccessInner(data);
            }
            else {
                HWLogWrapper.logDebug("mvp_DataDownloader", "onSuccess downloader isRunning = false");
            }
        }

        @Override
        public void onFailed(final int n, final Exception ex) {
            if (DataDownloader.this.running) {
                onFailedInner(n, ex);
            }
            else {
                HWLogWrapper.logDebug("mvp_DataDownloader", "onFailed downloader isRunning = false");
            }
        }

        /**
         * May receive null data. The shown subclasses either check for null or pass it on
         * unchanged.
         */
        abstract void onSuccessInner(final byte[] p0);

        abstract void onFailedInner(final int p0, final Exception p1);
    }
}
