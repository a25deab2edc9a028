/*
 * Gson-mapped verification setup, passed as an intent extra, listing verification steps whose
 * names join VerifyType constants with plus signs.
 */
package com.didiglobal.pay.rcv.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RCVAtoDomainResponse(
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("subTitle")
    val subTitle: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("verifyList")
    val verifyList: List<RCVVerify>? = null,
    @SerializedName("isUseList")
    val isUseList: Boolean? = null
) : Serializable {

    /**
     * True only when the list has entries and isUseList is explicitly false; a null isUseList
     * gives false.
     */
    fun hasPendingVerify(): Boolean {
        return verifyList?.isNotEmpty() == true && isUseList == false
    }

data class RCVVerify(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("title")
    val title: String? = null
) : Serializable {

    /**
     * For example, name "SMS_VERIFY+CPF_VERIFY" gives [SMS_VERIFY, CPF_VERIFY]; a part that
     * matches no constant exactly is dropped.
     */
    fun getVerifyTypes(): List<VerifyType> {
        return getNames()
            .mapNotNull { w -> VerifyType.values().find { it.name == w } }
    }

    private fun getNames(): List<String> {
        return name?.split("+") ?: emptyList()
    }

    /**
     * A null name has no parts, so this returns true.
     */
    fun verifyTypeReady(): Boolean {
        return getNames().all { w -> VerifyType.values().any { it.name == w } }
    }
}
}
