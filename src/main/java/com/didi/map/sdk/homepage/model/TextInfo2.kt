/*
 * Describes a styled text item that Gson fills from JSON keys such as text, color, dark_color and
 * ending_text, with defaults so absent keys give null or 0. Equality and hashing cover text, both
 * colors, size, bold and italic only, so two items that differ just in prepare or ending text
 * compare equal and share a hash.
 */
package com.didi.map.sdk.homepage.model

import com.google.gson.annotations.SerializedName

data class TextInfo2(
    @SerializedName("text") var text: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("dark_color") val darkColor: String? = null,
    @SerializedName("size") val size: Int = 0,
    @SerializedName("bold") val bold: Int = 0,
    @SerializedName("italic") val italic: Int = 0,
    @SerializedName("prepare_text") val prepareText: String? = null,
    @SerializedName("ending_text") val endText: String? = null
) {
    // prepareText and endText are not part of equality
    override fun equals(other: Any?): Boolean {
        if (other !is TextInfo2) return false
        if (this === other) return true
        return text == other.text && color == other.color && size == other.size &&
            darkColor == other.darkColor && bold == other.bold && italic == other.italic
    }

    override fun hashCode(): Int {
        // Hashes exactly the six fields that equals compares, keeping equal items on equal hashes;
        // a null string contributes 0 before each multiply-by-31 step.
        var result = text?.hashCode() ?: 0
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (darkColor?.hashCode() ?: 0)
        result = 31 * result + size
        result = 31 * result + bold
        result = 31 * result + italic
        return result
    }

    override fun toString(): String {
        return "TextInfo(text=$text, color=$color, darkColor=$darkColor, size=$size, bold=$bold, italic=$italic, prepareText=$prepareText, endText=$endText)"
    }
}
