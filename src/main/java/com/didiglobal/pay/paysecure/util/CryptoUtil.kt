package com.didiglobal.pay.paysecure.util

import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** The password module's encryption: a random AES key for the secret, sent wrapped with the server's RSA key. */
object CryptoUtil {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    private fun randomText(length: Int) = String(CharArray(length) { CHARS[random.nextInt(CHARS.length)] })

    /** A new AES-128 key, as 16 characters. */
    @JvmStatic
    fun generateKey(): String = randomText(16)

    @JvmStatic
    fun generateIv(): String = randomText(16)

    /** The data encrypted with AES under the key (PKCS#5 padding), in Base64. */
    @JvmStatic
    fun encryptAes(data: String, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)))
    }

    /** The data encrypted with RSA (PKCS#1) under a Base64 X.509 public key, in Base64. */
    @JvmStatic
    fun encryptRsa(data: String, publicKey: String): String {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)))
    }
}
