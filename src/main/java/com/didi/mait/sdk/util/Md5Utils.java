/*
 * Computes a file's MD5 by streaming it through a DigestInputStream and renders the 16 digest
 * bytes as 32 uppercase hex characters. A null file or a read failure gives a null digest, which
 * getFileMd5 turns into an empty string.
 */
package com.didi.mait.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    private static final char[] HEX_DIGITS;

    static {
        HEX_DIGITS = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    public static String getFileMd5(File file) {
        byte[] md5Bytes = digestFile(file);
        return toHex(md5Bytes);
    }

    public static byte[] digestFile(File file) {
        if (file == null) {
            return null;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading through this wrapper updates the digest as a side effect. The loop discards
            // the data and stops when read returns -1 at end of file.
            DigestInputStream digestInputStream = new DigestInputStream(inputStream, digest);
            int bufSize = 256 * 1024;
            byte[] buf = new byte[bufSize];// 256K
            while (digestInputStream.read(buf) > 0) ; // 直接读完

            digest = digestInputStream.getMessageDigest();
            return digest.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static String toHex(byte[] data) {
        if (data == null)
            return "";
        int size = data.length;
        if (size <= 0)
            return "";
        char[] chars = new char[size << 1];
        int i = 0;
        for (byte b : data) {
            // The mask is needed because bytes are signed. For 0xAB, which is -85, b >> 4 is -6,
            // and -6 & 0x0f gives 10, which maps to 'A'. b & 0x0f gives 11, which maps to 'B'.
            chars[i++] = HEX_DIGITS[(b >> 4) & 0x0f];
            chars[i++] = HEX_DIGITS[b & 0x0f];
        }
        return new String(chars);
    }
}
