package com.didiglobal.pay.rcv.util

import android.util.Base64
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.PaySecureSdk
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts what the user types for a verification (a card number, a CPF) before it is sent: RSA
 * with the risk server's public key (the setting rcv_rsa_public_key, Base64 X.509), Base64
 * encoded. Without a key nothing of it is sent: the answer is empty and the server refuses it.
 */
object RcvCrypto {

    @JvmStatic
    fun encrypt(value: String): String {
        val key = PaySecureSdk.context.getString(R.string.rcv_rsa_public_key)
        if (key.isBlank()) return ""
        val publicKey = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, publicKey) }
        return Base64.encodeToString(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
