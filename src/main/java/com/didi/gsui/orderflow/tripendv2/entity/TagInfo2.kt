/*
 * Selectable comment tag read from JSON by Gson. Its identity is tagId alone, so equality and
 * hashing ignore text and selection; isSelected is transient, so Gson neither reads nor writes it.
 */
package com.didi.gsui.orderflow.tripendv2.entity

import com.google.gson.annotations.SerializedName

class TagInfo2(
        @SerializedName("tagId")
        val tagId: Long = 0,

        @SerializedName("text")
        val text: String? = null,

        @Transient
        var isSelected: Boolean = false
) {

    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TagInfo2

        // Text and isSelected are not compared, so tags with the same tagId match in sets and list
        // lookups.
        if (tagId != other.tagId) return false

        return true
    }

    override fun hashCode(): Int {
        return tagId.hashCode()
    }

    override fun toString(): String {
        return "TagInfo(tagId=$tagId, text=$text, selected=$isSelected)"
    }

}
