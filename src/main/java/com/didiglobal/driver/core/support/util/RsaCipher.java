/*
 * Encrypts and decrypts strings with RSA in PKCS#1 v1.5 mode, splitting data into blocks because
 * one RSA operation handles a limited size. encrypt parses a Base64 X.509 public key, encrypts the
 * UTF-8 bytes in 117-byte chunks, joins the ciphertext blocks and returns them in Base64. decrypt
 * parses a Base64 PKCS#8 private key, decrypts 128-byte chunks and decodes the joined plaintext as
 * UTF-8. Both return null on any exception instead of throwing.
 */
package com.didiglobal.driver.core.support.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Rsa 加解密工具类
 */
public final class RsaCipher {

    // 用于指定加密算法用的工作模式与填充方式的参数
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * RSA 加密
     *
     * @param key   公钥
     * @param plain 字符明文
     * @return 加密结果字符串
     */
    public static String encrypt(String key, String plain) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            PublicKey pu = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, pu);
            in = new ByteArrayInputStream(plain.getBytes("UTF-8"));
            out = new ByteArrayOutputStream();
            // 117 is 128 minus the 11 bytes PKCS#1 v1.5 padding takes, the most one block of a
            // 1024-bit key can hold; 300 bytes of plaintext become blocks of 117, 117 and 66.
            byte[] buf = new byte[117];
            for (;;) {
                int read = in.read(buf);
                if (read == -1) {
                    break;
                }
                byte[] block;
                // A full read uses buf directly because doFinal consumes it before the next read;
                // a short final read is copied so only real bytes get encrypted.
                if (117 == read) {
                    block = buf;
                } else {
                    block = new byte[read];
                    for (int i = 0; i < read; i++) {
                        block[i] = buf[i];
                    }
                }
                // Under a 1024-bit key each block encrypts to 128 bytes, so the 300-byte example
                // yields 384 bytes before Base64.
                out.write(cipher.doFinal(block));
            }
            return new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));
        }  catch (Exception e) {
            // A bad key, null input or a failed block all end up here as null.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    //ignore
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
    }

    /**
     * RSA 解密
     *
     * @param key    私钥
     * @param cipher 密文
     * @return 解密结果的字符串
     */
    public static String decrypt(String key, String cipher) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            PrivateKey pr = parsePrivateKey(key);
            Cipher eipher = Cipher.getInstance(TRANSFORMATION);
            eipher.init(Cipher.DECRYPT_MODE, pr);
            in = new ByteArrayInputStream(Base64.decode(cipher, Base64.DEFAULT));
            out = new ByteArrayOutputStream();
            // 128 matches the block size encrypt produces with a 1024-bit key; any input not made
            // of such blocks makes doFinal throw, and null is returned.
            byte[] buf = new byte[128];
            for (;;) {
                int read = in.read(buf);
                if (read == -1) {
                    break;
                }
                byte[] block;
                if (128 == read) {
                    block = buf;
                } else {
                    block = new byte[read];
                    for (int i = 0; i < read; i++) {
                        block[i] = buf[i];
                    }
                }
                out.write(eipher.doFinal(block));
            }
            // Decoding only after all blocks are joined restores characters whose UTF-8 bytes were
            // split at a 117-byte boundary.
            return new String(out.toByteArray(), "utf-8");
        } catch (Exception  e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取得公钥
     *
     * @param key Base64 encoded 公钥字符串
     * @return 公钥
     */
    private static PublicKey parsePublicKey(String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 取得私钥
     *
     * @param key Base64 encoded 私钥字符串
     * @return 私钥
     */
    private static PrivateKey parsePrivateKey(String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }
}
