/*
 * A styled text fragment read from JSON, made of text, light and dark colors, size, style flags
 * and light and dark background colors. equals and hashCode use only text, color and size. Two
 * fragments that differ only in dark colors, bold, italic, medium or background therefore count as
 * equal and hash alike, while toString prints every field.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

class ContentInfo(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("dark_color")
    val darkColor: String? = null,
    @SerializedName("size")
    val size: Int? = null,
    @SerializedName("bold")
    val bold: Int? = null,
    @SerializedName("italic")
    val italic: Int? = null,
    @SerializedName("medium")
    val medium: Int? = null,
    @SerializedName("background_color")
    val backgroundColor: String? = null,
    @SerializedName("background_dark_color")
    val backgroundDarkColor: String? = null
) {

    /**
     * The type check comes first and also rejects null. Nullable fields compared with == treat two
     * nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is ContentInfo) {
            return false
        }

        if (this === other) return true
        return text == other.text && color == other.color  && size == other.size
    }

    override fun hashCode(): Int {
        // Folds in the fields that equals compares, with factor 31; a null field adds 0.
        var result = text?.hashCode() ?: 0
        result = 31 * result + (color?.hashCode() ?: 0)
        // size adds its raw Int value; for example, text null, color null and size 14 gives 0,
        // then 0, then 14.
        result = 31 * result + (size ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentInfo(text=$text, color=$color, darkColor=$darkColor, size=$size, bold=$bold, italic=$italic, medium=$medium, backgroundColor=$backgroundColor, backgroundDarkColor=$backgroundDarkColor)"
    }


}
