/*
 * Stand-in for the hybrid container's MD5 helper (com.didi.onehybrid.util.Md5Util), the maker's
 * library that no registry serves: the lower-case hex MD5 of bytes.
 */
package com.didi.onehybrid.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    private Md5Util() {
    }

    public static String md5(byte[] bytes) {
        return getMd5(bytes);
    }

    public static String getMd5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
