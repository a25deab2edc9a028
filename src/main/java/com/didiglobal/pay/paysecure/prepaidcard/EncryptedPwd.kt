/*
 * Encrypts a card password. encrypt makes a fresh AES key for each call, encrypts the password
 * with it, and wraps that key with RSA using the embedded public key. Both results stay null until
 * encrypt runs, and each call replaces them.
 */
package com.didiglobal.pay.paysecure.prepaidcard

import com.didiglobal.pay.paysecure.util.CryptoUtil

/**
 * @Description: 密码模块之功能类：主要涉及到加密
 */
class EncryptedPwd {
    private var aesKey: String? = null
    private var iv: String? = null
    /**
     * Passed unchanged to CryptoUtil.encryptRsa as the key that wraps the AES key.
     */
    private val publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDC4hfVVnxS7jU8nop/u4uO+RlQu4QhBgs9VnAwIIk3lsmLkrdOO1tfCkm+JCTbkifjxGevVND69CuunKj0woTIveXfe/C/d1AUzdYDIgUDUeW5g/tOneSyMk/j4eYCn+1IxftO8IL3y/IdjVeGWZS7jdydwZz422ed8YWNZ2EEcwIDAQAB"

    /**
     * 加密卡密码，以及AES key
     */
    fun encrypt(pwd: String) {
        aesKey = CryptoUtil.generateKey()
        iv = CryptoUtil.generateIv()
        encryptedPwd = CryptoUtil.encryptAes(pwd, aesKey!!)
        encryptedKey = CryptoUtil.encryptRsa(aesKey!!, publicKey)
    }

    var encryptedPwd: String? = null
        private set
    var encryptedKey: String? = null
        private set
}
