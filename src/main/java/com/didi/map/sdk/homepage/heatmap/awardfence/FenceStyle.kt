/*
 * Gson model of how a fence and its bubble are drawn: border and fill colors, border weight, and
 * the bubble's texts and colors. FenceStyle.equals ignores bubbleInfo, and BubbleInfo2.equals
 * ignores icons. This decides when FenceInfo2.equals treats two fences as the same, since it
 * compares their styles.
 */
package com.didi.map.sdk.homepage.heatmap.awardfence

import com.didi.map.sdk.homepage.model.TextInfo2
import com.google.gson.annotations.SerializedName

/**
 * 围栏样式信息
 */
class FenceStyle {

    // 围栏边框颜色
    @SerializedName("frame_color")
    val frameColor: String? = null

    // 夜间模式下围栏边框颜色
    @SerializedName("frame_dark_color")
    private val frameDarkColor: String? = null

    // 围栏填充色
    @SerializedName("fill_color")
    val fillColor: String? = null

    // 围栏边框宽度
    @SerializedName("frame_weight")
    val frameWeight: Int = 0

    // 气泡字体颜色
    @SerializedName("bubble_font_color")
    val bubbleColor: String? = null

    // 气泡背景&文字样式信息
    @SerializedName("bubble")
    val bubbleInfo: BubbleInfo2? = null

    /**
     * A style whose bubble alone changed still equals its older copy, so the fence that holds it
     * also still compares equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FenceStyle) {
            return false
        }
        return if (this === other) true else frameColor == other.frameColor && frameDarkColor == other.frameDarkColor &&
                fillColor == other.fillColor && frameWeight == other.frameWeight && bubbleColor == other.bubbleColor
    }

    override fun hashCode(): Int {
        // A null color string hashes as 0 through Kotlin's nullable hashCode, so a style with no
        // colors set still hashes without throwing.
        var result = frameColor.hashCode()
        result = 31 * result + frameDarkColor.hashCode()
        result = 31 * result + fillColor.hashCode()
        result = 31 * result + frameWeight
        result = 31 * result + bubbleColor.hashCode()
        // bubbleInfo is left out, as equals does not compare it.
        return result
    }

    override fun toString(): String {
        // bubbleInfo is printed even though equals ignores it, so two equal styles can print
        // differently.
        return "FenceStyle(" +
                "frameColor=$frameColor, " +
                "frameDarkColor=$frameDarkColor, " +
                "fillColor=$fillColor, " +
                "frameWeight=$frameWeight, " +
                "bubbleColor=$bubbleColor, " +
                "bubbleInfo=$bubbleInfo)"
    }

    // 气泡信息
    data class BubbleInfo2(
            // 标题
            @SerializedName("title")
            val title: TextInfo2? = null,
            // 气泡内容
            @SerializedName("content")
            val content: TextInfo2? = null,
            // 图标
            @SerializedName("icon")
            val icons: MutableList<TextInfo2>? = null,
            // 颜色
            @SerializedName("color")
            val color: String? = null,
            @SerializedName("dark_color")
            val darkColor: String? = null

    ) {
        override fun equals(other: Any?): Boolean {
            if (other !is BubbleInfo2) {
                return false
            }
            // Replaces the generated data class equals, so only these four fields take part, in
            // this order.
            return if (this === other) true else title == other.title && content == other.content && color == other.color && darkColor == other.darkColor
        }

        override fun hashCode(): Int {
            // A null title, content or color hashes as 0, so a partly filled bubble hashes without
            // throwing. icons is left out, as equals does not compare it.
            var result = title.hashCode()
            result = 31 * result + content.hashCode()
            result = 31 * result + color.hashCode()
            result = 31 * result + darkColor.hashCode()
            return result
        }

        override fun toString(): String {
            // The icon list is printed even though equality ignores it, so two equal bubbles can
            // print differently.
            return "BubbleInfo(" +
                    "title=$title, " +
                    "content=$content, " +
                    "icons=$icons, " +
                    "color=$color, darkColor=$darkColor)"
        }
    }
}
