/*
 * Holds one hexagonal heat cell as Gson reads it, with fill, frame, text and label colors, each
 * paired with a transparency, plus the icon, text and displaysize fields. The validity getters
 * decide which visual parts may be drawn from the hexagon vertex list and the mutable
 * centerLatLng, not from the raw vertexes and center strings. displayType is recomputed on every
 * read and gates the text and label checks, so their results change if centerLatLng is reassigned.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import com.didi.common.map.model.LatLng
import com.didi.map.sdk.homepage.util.ColorUtils
import com.didichuxing.driver.sdk.util.CoordinateUtils
import com.google.gson.annotations.SerializedName

/**
 * 单个六边形
 * @property fenceId String?
 * @property vertexes String?
 * @property fenceColor String?
 * @property fenceTrans Double
 * @property center String?
 * @property heatVal Double
 * @property textColor String?
 * @property textTrans Double
 * @property labelColor String?
 * @property labelTrans Double
 * @property frameColor String?
 * @property frameTrans Double
 * @property hexagon List<LatLng>
 * @property centerLatLng LatLng?
 * @property displayType Int 热点显示类型
 */
data class Area(
    @SerializedName("fenceId") val fenceId: String? = null,
    @SerializedName("vertexes") val vertexes: String? = null,
    @SerializedName("fenceColor") val fenceColor: String? = null,
    @SerializedName("fenceTrans") val fenceTrans: Double = 0.0,
    @SerializedName("center") val center: String? = null,
    @SerializedName("heatVal") val heatVal: Double = 0.0,
    @SerializedName("textColor") val textColor: String? = null,
    @SerializedName("textTrans") val textTrans: Double = 0.0,
    @SerializedName("labelColor") val labelColor: String? = null,
    @SerializedName("labelTrans") val labelTrans: Double = 0.0,
    @SerializedName("frameColor") val frameColor: String? = null,
    @SerializedName("frameTrans") val frameTrans: Double = 0.0,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("displaysize") val displaysize: String? = null,
    val hexagon: List<LatLng> = mutableListOf(),
    var centerLatLng: LatLng? = null) {

    companion object

    // 六边形颜色有效性判定
    val isFenceValid: Boolean
        get() {
            // A fenceTrans of 0.0, the default when the JSON omits it, disables the fill even with
            // a valid color.
            return hexagon.isNotEmpty()
                    && ColorUtils.isValidColor(fenceColor)
                    && fenceTrans > 0.0
        }

    // 六边形边框颜色有效性判定
    val isFrameValid: Boolean
        get() {
            // Same rule as the fill, applied to frameColor and frameTrans.
            return hexagon.isNotEmpty()
                    && ColorUtils.isValidColor(frameColor)
                    && frameTrans > 0.0
        }

    // 六边形文字有效性判定（当且仅当显示热力值，才用到六边形文字热力值）
    val isTextValid: Boolean
        get() {
            // For type 3, textColor only has to be non-null, not pass ColorUtils; the !! reads run
            // only after the null check has short-circuited.
            return if (displayType == 3) {
                (!(textColor == null
                        || heatVal <= 0.0
                        || textTrans <= 0.0
                        || centerLatLng == null
                        || !CoordinateUtils.isValidCoordinate(
                    centerLatLng!!.latitude, centerLatLng!!.longitude
                )))
            } else {
                // Types 1, 2 and 4 do not draw the heat text, so the check passes.
                true
            }
        }

    // 六边形文字label（背景颜色）有效性判定（当且仅当显示热力值，才用到六边形文字热力值）
    val isLabelValid: Boolean
        get() {
            // Stricter than the text check: both colors must pass ColorUtils and both
            // transparencies must be above 0.0.
            return if (displayType == 3) {
                (ColorUtils.isValidColor(textColor)
                        && textTrans > 0.0
                        && ColorUtils.isValidColor(labelColor)
                        && labelTrans > 0.0
                        && heatVal > 0.0
                        && centerLatLng != null
                        && CoordinateUtils.isValidCoordinate(
                    centerLatLng?.latitude ?: 0.0,
                    centerLatLng?.longitude ?: 0.0
                ))
            } else {
                true
            }
        }

    /**
     * Example: displaysize blank gives 3 whatever icon and text hold; with displaysize set, text
     * only gives 2, icon only gives 1, both give 4, neither falls back to 3.
     */
    val displayType: Int
        get() = if (displaysize.isNullOrBlank()) 3 else (
                if (icon.isNullOrBlank() && !text.isNullOrBlank()) 2 else (
                        if (!icon.isNullOrBlank() && text.isNullOrBlank()) 1 else (
                                if (!icon.isNullOrBlank() && !text.isNullOrBlank()) 4 else 3
                                )
                        )
                )
}
