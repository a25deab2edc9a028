/*
 * Keeps one device token in three places: the static cachedToken, the ImConfigPreferences store,
 * and a one-line file named "a3token" in a storage directory. getToken returns the memory copy
 * when set. Otherwise resolveToken reconciles the store and the file, fills whichever side is
 * empty, and prefers the file when the two differ. When both are empty, fetchToken starts one
 * network request and getToken returns "" at once. The token shows up on a later call, after the
 * success callback has cached and persisted it. requestDeviceInfo picks the transport from the app
 * key.
 */
package com.didiglobal.driver.core.support.util;

import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.AppInfo2;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.DeviceInfo2;
import com.didichuxing.driver.sdk.util.StorageUtils;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.RequestType;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

public class A3TokenManager {

    /**
     * Set by resolveToken and by the fetch success callback. Once it is non-empty, getToken never
     * touches the store or the file again.
     */
    private static String cachedToken;

    /**
     * True while a token request is in flight. Both callbacks reset it, so a failed request lets
     * the next getToken call try again.
     */
    private static final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Entry point used by the fetch callback. An empty token is dropped inside persistToken, so it
     * never overwrites a stored value.
     */
    static void saveToken(String token) {
        persistToken(token);
    }

    /**
     * Returns null when the storage helper throws, after tracking the exception. The file readers
     * and writers treat null as "no file available".
     */
    private static String getTokenDir() {
        try {
            return StorageUtils.getStorageDirPath(".didi_driver/a3_dir");
        } catch (Exception e) {
            OmegaSDKAdapter.trackEvent("tech_gd_crash_fileutil", e.toString());
            return null;
        }
    }

    public static String getToken() {
        if (!TextUtils.isEmpty(cachedToken)) {
            // 1. 已经存在，包括文件和存储都读过了，直接返回，算是缓存了，后续不增加任何耗时
            return cachedToken;
        }
        // Null means neither the store nor the file had a token; a non-empty result has already
        // been written to cachedToken.
        String readCache = resolveToken();
        if (TextUtils.isEmpty(readCache)) {
            // 2. 如果大家都读不到，只能重新网络请求
            fetchToken();
            // The fetch is asynchronous, so this call always returns "" (not null) and the caller
            // has to ask again later.
            return "";
        }
        return readCache;
    }

    /**
     * 判断并处理存储里的token 和 文件里读出来的token不同的场景
     */
    private static String resolveToken() {
        // 1. 判断读出来的token是否一致，如果一致就直接复用，不一致就写回去
        final String storedToken = ImConfigPreferences.getInstance().getA3Token();
        // Reads only the first line of the file. Null is returned when the directory or file is
        // missing, unreadable, or fails to read.
        final String fileToken = readTokenFile();
        final boolean isTokenEmpty = TextUtils.isEmpty(storedToken);
        final boolean isFileEmpty = TextUtils.isEmpty(fileToken);
        if (isTokenEmpty && isFileEmpty) {
            // 都为空，将触发网络请求，让外部主动
            return null;
        }
        // Both-empty returned above, so equality here means both sides hold the same non-empty
        // token.
        if (TextUtils.equals(storedToken, fileToken)) {
            // 一致
            cachedToken = storedToken;
            return storedToken;
        }

        // Example: store holds "x", file holds "y". cachedToken becomes "y", and "y" is written
        // back into the store.
        if (!isTokenEmpty && !isFileEmpty) {
            // 都不为空，但是token不一致。这种情况，以文件的为准，写回存储，覆盖存储此前的token
            cachedToken = fileToken;
            ImConfigPreferences.getInstance().setA3Token(cachedToken);
            return cachedToken;
        }

        // 走到这里说明文件或者存储有一个为空，补齐为空的一方
        if (isFileEmpty) {
            // 文件为空，去写存储内容进去
            writeTokenFile(storedToken);
        }
        // Exactly one side is empty at this point; the empty side (file or store) is filled from
        // the other.
        if (isTokenEmpty) {
            // session为空，去文件读到的填入进去
            ImConfigPreferences.getInstance().setA3Token(fileToken);
        }
        // 优先以文件为准
        cachedToken = !isFileEmpty ? fileToken : storedToken;

        // After the branches above, one side was non-empty, so cachedToken holds that value; the
        // null fallback only covers empty strings.
        return TextUtils.isEmpty(cachedToken) ? null : cachedToken;
    }

    /**
     * Writes the store first, then the file. An empty token returns early so neither copy is
     * cleared.
     */
    private static void persistToken(String needSaveToken) {
        if (TextUtils.isEmpty(needSaveToken)) {
            return;
        }
        // 1. session存储
        ImConfigPreferences.getInstance().setA3Token(needSaveToken);
        // 2.磁盘存储
        writeTokenFile(needSaveToken);
    }

    private static void fetchToken() {
        // getAndSet returns the previous value, so only the first caller proceeds; overlapping
        // callers return while a request is outstanding.
        if (refreshing.getAndSet(true)) {
            return;
        }
        requestDeviceInfo(new ResponseListener<NA3DeviceInfo>() {
            @Override
            public void onSuccess(String responseTag, NA3DeviceInfo deviceInfo) {
                // The flag is cleared before validation. A response that fails the check below
                // still allows a retry.
                refreshing.set(false);
                // 请求成功，写存储文件，补充session
                if (deviceInfo != null && deviceInfo.getErrno() == 0 && !TextUtils.isEmpty(deviceInfo.data)) {
                    // Only a non-null response with errno 0 and non-empty data is cached and
                    // saved; anything else leaves every copy unchanged.
                    Log.i("YHH", "get a3 token");
                    cachedToken = deviceInfo.data;
                    saveToken(cachedToken);
                }
            }

            @Override
            public void onError(String errorTag, NBaseResponse errorInfo) {
                refreshing.set(false);
            }
        });
    }

    /**
     * Both branches send the same six device parameters with datatype 2. The "bus" app key goes
     * through the BFF caller, and every other key sends a GET request to dGetDeviceinfo.
     */
    public static void requestDeviceInfo(ResponseListener<NA3DeviceInfo> listener) {
        final DriverApplication context = DriverApplication.getInstance();
        Integer dataType = 2;
        if ("bus".equalsIgnoreCase(AppInfo2.getInstance().getAppKey())) {
            BffCaller.getInstance().callWithParams("ibt-falcon-alphard/get-device-info", new ResponseListener<NBffA3TokenResponse>() {
                @Override
                public void onSuccess(String responseTag, NBffA3TokenResponse deviceInfo) {
                    // The BFF response is converted with toDeviceInfo so the listener always
                    // receives NA3DeviceInfo. A null response reaches neither listener callback.
                    if (listener != null) {
                        if (deviceInfo != null) {
                            listener.onSuccess(responseTag, deviceInfo.toDeviceInfo());
                        }
                    }
                }

                @Override
                public void onError(String errorTag, NBaseResponse errorInfo) {
                    if (listener != null) {
                        listener.onError(errorTag, errorInfo);
                    }
                }
            }, new BffCaller.Param("datatype", dataType),
                    new BffCaller.Param("imsi", DeviceInfo2.getImsi(context)),
                    new BffCaller.Param("sdid", DeviceInfo2.getSdid()),
                    new BffCaller.Param("iccid", DeviceInfo2.getIccid(context)),
                    new BffCaller.Param("cpu_info", DeviceInfo2.getCpuInfo()),
                    new BffCaller.Param("android_id", DeviceInfo2.getAndroidId())
            );
        } else {
            Request request = new Request.Builder()
                    .setApiName("dGetDeviceinfo")
                    .setType(RequestType.REQUEST_TYPE_GET)
                    .addParam("datatype", dataType)
                    .addParam("imsi", (Object) DeviceInfo2.getImsi(context))
                    .addParam("sdid", (Object) DeviceInfo2.getSdid())
                    .addParam("iccid", (Object) DeviceInfo2.getIccid(context))
                    .addParam("cpu_info", (Object) DeviceInfo2.getCpuInfo())
                    .addParam("android_id", (Object) DeviceInfo2.getAndroidId())
                    .build();
            RequestDispatcher.getInstance().send(request, listener);
        }
    }

    /**
     * Returns the first line of dir/a3token. Returns null when the directory is unavailable, the
     * path is missing, not a regular file, or unreadable, or when reading throws.
     */
    public static String readTokenFile() {
        String dir = getTokenDir();
        if (TextUtils.isEmpty(dir)) {
            return null;
        } else {
            File file = new File(dir, "a3token");
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                return null;
            } else {
                FileInputStream inputStream = null;

                String line;
                try {
                    inputStream = new FileInputStream(file);
                    // readLine stops at the first line break. writeTokenFile writes no line break,
                    // so the whole token is returned.
                    line = (new BufferedReader(new InputStreamReader(inputStream))).readLine();
                    return line;
                } catch (IOException e) {
                    e.printStackTrace();
                    line = null;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // Reached only after an IOException, so this returns null.
                return line;
            }
        }
    }

    /**
     * Creates the directory if it is missing and overwrites the file with the token. A null
     * directory writes nothing, and IOExceptions are logged, not thrown.
     */
    public static void writeTokenFile(String token) {
        String dir = getTokenDir();
        if (!TextUtils.isEmpty(dir)) {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                if (!dirFile.isDirectory()) {
                    dirFile.delete();
                }

                dirFile.mkdirs();
            }

            FileWriter writer = null;

            try {
                File file = new File(dir, "a3token");
                // FileWriter without the append flag truncates the file, so the new token replaces
                // the previous one.
                writer = new FileWriter(file);
                writer.write(token);
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                DriverLogger.getInstance().logFile2("向SD卡写入A3 token 异常:" + e.toString());
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }
}
