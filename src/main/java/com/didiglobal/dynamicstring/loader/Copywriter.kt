/*
 * Gson-mapped copy entry: an id, the text value and the key it belongs to.
 */
package com.didiglobal.dynamicstring.loader

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 * 文案对象
 *
</pre> *
 */
class Copywriter {


    /**
     * Private, so it is read only by equals, hashCode and toString here.
     */
    @SerializedName("id")
    private val id: String? = null

    @SerializedName("value")
    val value: String? = null

    //词条的key（文案的key）
    @SerializedName("key")
    val key: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Copywriter) {
            return false
        }

        // The `is` check above guarantees that `other` is a non-null Copywriter, so `that!!`
        // cannot throw.
        val that = other as Copywriter?
        if (this.id != that!!.id) {
            return false
        }
        if (this.value != that.value) {
            return false
        }
        return if (this.key != that.key) {
            false
        } else true
    }

    /**
     * Combines id, value and key as 31*(31*h(id)+h(value))+h(key), with null fields counting as 0,
     * so an all-null entry hashes to 0; it uses the same fields as equals.
     */
    override fun hashCode(): Int {
        var result = if (id != null) id.hashCode() else 0
        result = 31 * result + if (value != null) value.hashCode() else 0
        result = 31 * result + if (key != null) key.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Copywriter(id=" + id +
                ", value=" + value +
                ", key=" + key +
                ")"
    }
}
