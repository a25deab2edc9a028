/*
 * Wraps a native token decoder and computes a cached device signature. decodeSafely guards and
 * logs around the native call. getSignature hashes a device key joined with the hash of the system
 * build file's modification time and keeps the result in a static field for later calls.
 */
package com.garvidor.didi.lib;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.DeviceInfo2;
import com.didichuxing.foundation.util.FileMd5Util;

import java.io.File;

public final class SecurityLib {
    /**
     * Set after the first computation and reused afterwards; volatile so other threads see the
     * stored value.
     */
    private volatile static String signature;

    /**
     * Returns null for a null context, for empty input, or when the native decoder throws, logging
     * only in the last case.
     */
    public static String decodeSafely(Context context, String input) {
        String out = null;
        if (context != null && !TextUtils.isEmpty(input)) {
            try {
                out = decodeToken(context, input);
            } catch (Exception e) {
                DriverLogger.getInstance().logFile2("decodeToken has exception!");
            }
        }
        return out;
    }

    public static String getSignature(Context context){
        if(context == null){ return null; }
        if(signature == null){
            synchronized (SecurityLib.class){
                String strToEncryption = buildSignatureSource(context);
                signature = FileMd5Util.getMd5(strToEncryption);
            }
        }
        return signature;
    }

    private static String buildSignatureSource(Context context){
        String key1 = DeviceInfo2.getDeviceKey(context);
        long lastModify = new File("/system/build.prop").lastModified();
        String key2 = String.valueOf(lastModify);
        return key1 + FileMd5Util.getMd5(key2);
    }

    private native static String decodeToken(Context context, String input);


    private SecurityLib() {

    }
}
