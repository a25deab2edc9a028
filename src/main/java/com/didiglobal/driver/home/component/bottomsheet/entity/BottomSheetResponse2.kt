/*
 * Gson-mapped model of a bottom sheet reply holding a header, an optional recommended order, a
 * router URL and two integer flags. The recommended order carries price, a fee list, map points
 * and timestamps. Every nested data class overrides hashCode with Objects.hash over its own
 * fields. StyledText and MapPoint also narrow equals, and their hashCode uses the same narrowed
 * fields so equal objects hash alike. Every property is nullable, so readers must handle null for
 * any field.
 */
package com.didiglobal.driver.home.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * Top-level reply. hasRecommendOrder defaults to the hasNewOrder value given at construction, so
 * leaving it out makes the two flags equal, and both are 0 when neither is passed.
 */
data class BottomSheetResponse2(
    @SerializedName("header")
    val header: Header? = null,
    @SerializedName("recommend_order_info")
    val recommendOrderInfo: RecommendOrderInfo? = null,
    @SerializedName("router_url")
    val routerUrl: String? = null,
    @SerializedName("has_new_order")
    val hasNewOrder: Int? = 0,
    @SerializedName("has_recommend_order")
    val hasRecommendOrder: Int? = hasNewOrder
) {
    companion object {}

    override fun hashCode(): Int {
        // Hashes the same five properties the generated equals compares, only in another order, so
        // equal responses get equal hash codes.
        return Objects.hash(header, hasNewOrder, routerUrl, hasRecommendOrder, recommendOrderInfo)
    }

    data class Header(
        @SerializedName("link_text")
        val linkText: String? = null,
        @SerializedName("title")
        val title: String? = null
    ) {
        override fun hashCode(): Int {
            return Objects.hash(title, linkText)
        }
    }

    /**
     * Recommended order. currentTimestamp defaults to the expireTimestamp given at construction,
     * so both are 0 when neither is passed.
     */
    data class RecommendOrderInfo(
        @SerializedName("declare_info")
        val declareInfo: StyledText? = null,
        @SerializedName("extra_fee_list")
        val extraFeeList: ArrayList<StyledText>? = null,
        @SerializedName("map_info")
        val mapInfo: MapInfo? = null,
        @SerializedName("order_id")
        val orderId: String? = null,
        @SerializedName("order_tag")
        val orderTag: String? = null,
        @SerializedName("price_info")
        val priceInfo: PriceInfo? = null,
        @SerializedName("expire_timestamp")
        val expireTimestamp: Int? = 0,
        @SerializedName("current_timestamp")
        val currentTimestamp: Int? = expireTimestamp
    ) {
        override fun hashCode(): Int {
            // Covers all eight properties that the generated equals compares. extraFeeList only
            // adds the text of each StyledText, since that is all StyledText hashes.
            return Objects.hash(orderId, orderTag, expireTimestamp, currentTimestamp, priceInfo, declareInfo,
                extraFeeList, mapInfo)
        }
    }

    data class PriceInfo(
        @SerializedName("total_income")
        val totalIncome: TotalIncome? = null
    ) {
        override fun hashCode(): Int {
            return Objects.hash(totalIncome)
        }
    }

    data class TotalIncome(
        @SerializedName("title")
        val title: String? = null
    ) {
        override fun hashCode(): Int {
            return Objects.hash(title)
        }
    }

    /**
     * Display text with light and night styles. Equality and hashing look only at text, so two
     * entries with the same text but different styles compare equal.
     */
    data class StyledText(
        @SerializedName("light_style")
        val lightStyle: LightStyle? = null,
        @SerializedName("night_style")
        val nightStyle: NightStyle? = null,
        @SerializedName("text")
        val text: String? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StyledText) return false
            if (text != other.text) return false
            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(text)
        }
    }

    /**
     * Plain class, not a data class, so instances compare by identity; StyledText equality never
     * consults it.
     */
    class LightStyle(
        @SerializedName("bg_color")
        val bgColor: String? = null,
        @SerializedName("fg_color")
        val fgColor: String? = null,
        @SerializedName("icon")
        val icon: String? = null
    )

    /**
     * Same fields as LightStyle, and also compared by identity.
     */
    class NightStyle(
        @SerializedName("bg_color")
        val bgColor: String? = null,
        @SerializedName("fg_color")
        val fgColor: String? = null,
        @SerializedName("icon")
        val icon: String? = null
    )

    data class MapInfo(
        @SerializedName("map_points")
        val mapPoints: ArrayList<MapPoint>? = null
    ) {
        override fun hashCode(): Int {
            // The list's hash combines each MapPoint's three-field hash, so icon URLs do not
            // affect it.
            return Objects.hash(mapPoints)
        }
    }

    data class MapPoint(
        @SerializedName("address_desc")
        val addressDesc: String? = null,
        @SerializedName("address_title")
        val addressTitle: String? = null,
        @SerializedName("danger_icon")
        val dangerIcon: String? = null,
        @SerializedName("icon_url_dark")
        val iconUrlDark: String? = null,
        @SerializedName("icon_url_light")
        val iconUrlLight: String? = null
    ) {
        /**
         * Only addressDesc, addressTitle and dangerIcon count. Two points that differ only in
         * iconUrlDark or iconUrlLight are equal, and hashCode below uses the same three fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MapPoint) return false
            if (addressDesc != other.addressDesc) return false
            if (addressTitle != other.addressTitle) return false
            if (dangerIcon != other.dangerIcon) return false
            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(addressDesc, addressTitle, dangerIcon)
        }
    }
}
