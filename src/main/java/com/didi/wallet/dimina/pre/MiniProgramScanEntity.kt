/*
 * Holds mini-program fields that Gson reads from a JSON string, checks that the needed ones are
 * present, and copies them into a GiftBean for the bundle download. equals and hashCode cover all
 * seven fields, including type, so two entities that differ only in type are unequal even though
 * isComplete and toGiftBean ignore type.
 */
package com.didi.wallet.dimina.pre

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to null and is read from the JSON key named in its annotation, so a key
 * missing from the JSON leaves that field null.
 */
class MiniProgramScanEntity(
    @SerializedName("appId")
    private val appId: String? = null,
    @SerializedName("appUrl")
    private val appUrl: String? = null,
    @SerializedName("sdkEnv")
    private val sdkEnv: String? = null,
    @SerializedName("sdkUrl")
    private val sdkUrl: String? = null,
    @SerializedName("sdkVersion")
    private val sdkVersion: String? = null,
    @SerializedName("type")
    private val type: String? = null,
    @SerializedName("versionId")
    private val versionId: String? = null
) : Serializable {

    fun getAppId(): String? {
        return appId
    }

    /**
     * True only when six fields are non-null and non-empty; type is not checked, so an entity with
     * type null still passes, while appId "" makes the result false.
     */
    fun isComplete(): Boolean {
        return !appId.isNullOrEmpty()
                && !appUrl.isNullOrEmpty()
                && !sdkEnv.isNullOrEmpty()
                && !sdkUrl.isNullOrEmpty()
                && !sdkVersion.isNullOrEmpty()
                && !versionId.isNullOrEmpty()
    }

    /**
     * Copies the six checked fields onto a new GiftBean, nulls included; type is not carried over.
     */
    fun toGiftBean(): GiftBean {
        val bean = GiftBean()
        bean.appId = appId
        bean.appUrl = appUrl
        bean.sdkUrl = sdkUrl
        bean.sdkVersion = sdkVersion
        bean.sdkEnv = sdkEnv
        bean.versionId = versionId
        return bean
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MiniProgramScanEntity) return false

        if (appId != other.appId) return false
        if (appUrl != other.appUrl) return false
        if (sdkEnv != other.sdkEnv) return false
        if (sdkUrl != other.sdkUrl) return false
        if (sdkVersion != other.sdkVersion) return false
        if (type != other.type) return false
        if (versionId != other.versionId) return false

        return true
    }

    /**
     * Folds the fields with the multiplier 31 in the same order equals compares them, with null
     * counted as 0, so equal entities give equal hashes.
     */
    override fun hashCode(): Int {
        var result = appId?.hashCode() ?: 0
        result = 31 * result + (appUrl?.hashCode() ?: 0)
        result = 31 * result + (sdkEnv?.hashCode() ?: 0)
        result = 31 * result + (sdkUrl?.hashCode() ?: 0)
        result = 31 * result + (sdkVersion?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (versionId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MiniProgramScanEntity(appId=$appId, appUrl=$appUrl, sdkEnv=$sdkEnv, sdkUrl=$sdkUrl, sdkVersion=$sdkVersion, type=$type, versionId=$versionId)"
    }

}
