/*
 * Reads from a single MMKV cache table chosen by init and deletes finished cache tables from disk.
 * The table handle is static, so init must run before any read, and after close, reads hit a null
 * handle. deleteCache also drops the table id from the send index.
 */
package com.didichuxing.omega.sdk.corelink.store;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.collector.IdGenerator;
import com.didichuxing.omega.sdk.common.base.FileUtil2;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MmkvStore {

    private static MMKV mmkv;

    static void init(String baseName) {
        mmkv = MMKV.mmkvWithID(
                baseName,
                CachePaths.getCacheDir()
        );
    }

    static String[] getAllKeys() {
        return mmkv.allKeys();
    }

    /**
     * Takes the next value of IdGenerator's "s_seq" sequence and records it under "seq" in the
     * open table.
     */
    static long nextSeq(String key) {
        long seq = IdGenerator.nextSeq("s_seq");
        mmkv.encode("seq", seq);

        return seq;
    }

    static String readString(String key) {
        return mmkv.decodeString(key);
    }

    static long readLong(String key) {
        return mmkv.decodeLong(key);
    }

    static boolean containsKey(String key) {
        return mmkv.containsKey(key);
    }

    static void close() {
        if (mmkv != null) {
            mmkv.close();
            mmkv = null;
        }
    }

    static void deleteCache(String key) {
        try {
            // The id leaves the send index first, so getSendKeys no longer returns it even if a
            // file deletion fails.
            MmkvCacheManager.removeSendKey(key);

            String fpath = CachePaths.getCacheDir()
                    + File.separator + key;

            // Any failure is swallowed by the catch below, so deletion is best-effort and the
            // remaining steps are skipped once one throws.
            deleteFile(fpath);

            // crc文件
            deleteFile(fpath + ".crc");

            // 以路径 MD5 命名的文件
            String mapKey = md5(fpath);
            // md5 returns null when hashing fails, which skips this pair of files.
            if (!TextUtils.isEmpty(mapKey)) {
                deleteFile(CachePaths.getCacheDir()
                        + File.separator + mapKey);

                deleteFile(CachePaths.getCacheDir()
                        + File.separator + mapKey + ".crc");
            }
        } catch (Throwable th) {

        }
    }


    private static void deleteFile(String fpath) {
        FileUtil2.delete(
                new File(fpath)
        );
    }

    private static String md5(String string) {
        byte[] hash;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(string.getBytes("UTF-8"));
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF makes each byte unsigned: -1 becomes "ff" and 10 becomes "a",
            // padded to "0a". The result is 32 lowercase hex characters.
            String tmp = Integer.toHexString(0xFF & hash[i]);
            if (tmp.length() == 1) {
                hex.append("0");
                hex.append(tmp);
            } else {
                hex.append(tmp);
            }
        }

        return hex.toString();

    }
}
