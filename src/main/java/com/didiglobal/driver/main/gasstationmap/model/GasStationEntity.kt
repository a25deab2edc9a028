/*
 * Models one gas station as Gson reads it from JSON, using the SerializedName on each field.
 * Server-sent fields are immutable vals. isClicked, markerTag and naviDistance are mutable vars
 * for local state with no SerializedName, so Gson fills them only if the JSON uses those exact
 * field names.
 */
package com.didiglobal.driver.main.gasstationmap.model

import com.didiglobal.driver.component.bottomsheet.entity.ContentInfo
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor and keys missing from
 * the JSON keep their defaults: stationId 0, lat and lng 0.0, discountPriceHasUnit an empty string
 * and the rest null. As a data class, its equals, hashCode and copy cover all parameters,
 * including the three local vars, so setting isClicked to true makes an entity unequal to an
 * otherwise identical copy.
 */
data class GasStationEntity(
        /*
         * 地址
         */
        @SerializedName("address")
        val address: String? = null,

        /*
         * cnpj
         */
        @SerializedName("cnpj")
        val cnpj: String? = null,

        /*
         * 优惠券文案
         */
        @SerializedName("coupon_discount")
        val couponDiscount: String? = null,

        /*
         * 优惠后的价格
         */
        @SerializedName("discount_price")
        val discountPrice: List<String>? = null,

        /*
        带单位的 优惠后的价格
         */
        @SerializedName("discount_price_with_unit")
        val discountPriceHasUnit: String = "",
        /*
        * 距离 带单位
        */
        @SerializedName("distance")
        val distance: String? = null,

        /*
         * 加油站id
         */
        @SerializedName("station_id")
        val stationId: Int? = 0,

        /*
         * 纬度
         */
        @SerializedName("lat")
        val lat: Double? = 0.0,

        /*
         * 经度
         */
        @SerializedName("lng")
        val lng: Double? = 0.0,

        /*
         * logo
         */
        @SerializedName("logo")
        val logo: String? = null,

        /*
         * 加油站名字
         */
        @SerializedName("name")
        val name: String? = null,

        /*
         * 优惠前的价格
         */
        @SerializedName("original_price")
        val originalPrice: List<String>? = null,

        /*
         * 点击气泡卡片更多详情展示优惠文案
         */
        @SerializedName("station_discount")
        val stationDiscount: String? = null,

        /*
         * 加油站标签
         */
        @SerializedName("tags_to_terminal")
        val tags: List<ContentInfo>? = null,

        /*
         *  优惠信息
         */
        @SerializedName("discount_display")
        val discountList: List<DiscountItem>? = null,

        /*
         *  气泡卡片动态导航文案
         */
        @SerializedName("station_detail_text")
        val detailText: String? = null,

        /*
         *  气泡卡片详情链接
         */
        @SerializedName("station_detail_link")
        val detailUrl: String? = null,

        /*
        * 本地字段
         */
        var isClicked: Boolean = false,

        /*
        * 本地使用字段
         */
        var markerTag: String? = null,

        /*
        * 本地字段，记录当前点位的导航距离
         */
        var naviDistance: String? = null,

        @SerializedName("trip_discount")
        val tripDiscount: String? = null

)
