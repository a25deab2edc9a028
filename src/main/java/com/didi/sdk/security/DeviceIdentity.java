/*
 * Static helpers for device identity: a cached device id from SecurityLib, the Android id, an MD5
 * fingerprint of Android id, IMEI and CPU serial, and a SHA-1 hex digest of signed request
 * parameters. init must run first, since the id lookups read the stored context.
 */
package com.didi.sdk.security;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.didi.sdk.sign.SignUtil;
import com.didi.sdk.util.DeviceInfoUtil;
import com.didi.sdk.util.Md5Util;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.SystemUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class DeviceIdentity {

    private static String deviceId = "";
    private static String deviceFingerprint;
    private static Context appContext;

    public static void init(Context context){
        DeviceIdentity.appContext = context;
    }

    public static String getDeviceId() {
        // Cached once non-empty; a thrown error or empty lookup leaves "" and is retried on the
        // next call.
        if(StringUtils.isEmpty(deviceId)){
            try{
                deviceId = SecurityLib.getDeviceId(appContext);
            }catch (Throwable t){}
        }
        return deviceId;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(),"android_id");
    }

    public static String getDeviceFingerprint() {
        if(!TextUtils.isEmpty(deviceFingerprint)){
            return deviceFingerprint;
        }
        String androidId = getAndroidId();
        String cpuId = SystemUtil.getCPUSerialno();
        String imei = SystemUtil.getIMEI();
        // The labels keep the parts apart, e.g. "a", "b", "c" become "1_a2_b3_c"; a null part
        // appears as "null".
        String info = "1_" + androidId + "2_" + imei + "3_" + cpuId;
        deviceFingerprint = Md5Util.md5(info);
        return deviceFingerprint;
    }

    public static String getSimpleDeviceInfo() {
        return DeviceInfoUtil.getSimpleInfo();
    }

    private static String sha1Hex(String text) throws NoSuchAlgorithmException {
        // Null or empty text yields "" without hashing; getBytes uses the platform default
        // charset.
        if (text != null && text.length() != 0) {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            alga.update(text.getBytes());
            return toHex(alga.digest());
        } else {
            return "";
        }
    }

    private static String toHex(byte[] hash) {
        String result = "";

        for(int i = 0; i < hash.length; ++i) {
            // & 255 turns the signed byte into 0..255, e.g. -1 becomes 255, "ff"; a single digit
            // gets a leading zero, so 10 gives "0a" and each byte adds two chars.
            String hex = Integer.toHexString(hash[i] & 255);
            if(hex.length() == 1) {
                result = result + "0" + hex;
            } else {
                result = result + hex;
            }
        }
        return result;
    }

    public static String signParams(Map<String, Object> params) {
        String signedMapString = SignUtil.sign(params);
        try {
            return sha1Hex(signedMapString);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getEmptyString() {
        return "";
    }
}
