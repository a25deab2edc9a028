/*
 * Gson-mapped result of a copy fetch: the bundle's version, its language and its list of
 * Copywriter entries, with equality and hashing over all three fields.
 */
package com.didiglobal.dynamicstring.loader

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 * 文案的拉取结果
 *
</pre> *
 */
class StringFixResponse {
    //当前bundle版本
    @SerializedName("curVersion")
    val curVersion: String? = null
    //当前bundle对应的语言
    @SerializedName("lang")
    val lang: String? = null
    //文案的list
    @SerializedName("copywriter")
    val copywriter: List<Copywriter>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StringFixResponse) {
            return false
        }

        // The `is` check already ruled out null and other types, so `that!!` cannot throw here.
        val that = other as StringFixResponse?
        if (this.curVersion != that!!.curVersion) {
            return false
        }
        if (this.lang != that.lang) {
            return false
        }
        // List equality compares entries pairwise in order through Copywriter.equals, so the same
        // entries in a different order are not equal.
        return if (this.copywriter != that.copywriter) {
            false
        } else true

    }

    /**
     * The list's hash is built from each Copywriter hash, which keeps it consistent with the
     * equals above; a null field counts as 0.
     */
    override fun hashCode(): Int {
        var result = if (curVersion != null) curVersion.hashCode() else 0
        result = 31 * result + if (lang != null) lang.hashCode() else 0
        result = 31 * result + if (copywriter != null) copywriter.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "StringFixResponse(curVersion=" + curVersion +
                ", lang=" + lang +
                ", copywriter=" + copywriter +
                ")"
    }
}
