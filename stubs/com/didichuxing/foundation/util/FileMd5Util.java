/*
 * Stand-in for the MD5 helper of the maker's foundation library (not served): the lower-case hex
 * MD5 of a string's UTF-8 bytes or of a file.
 */
package com.didichuxing.foundation.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileMd5Util {

    private FileMd5Util() {
    }

    public static String getMd5(String text) {
        if (text == null) {
            return null;
        }
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The lower-case hex MD5 of a file's bytes. */
    public static String getMd5(java.io.File file) throws java.io.IOException {
        MessageDigest digest = md5();
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
        }
        return hex(digest.digest());
    }

    public static String md5(String text) {
        return getMd5(text);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
