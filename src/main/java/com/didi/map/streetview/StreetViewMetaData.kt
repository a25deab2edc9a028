/*
 * Holds one street view metadata response and decides whether it can be used. isValid accepts only
 * a pano_id that is neither empty nor the text "null", with a status that is missing or OK. A null
 * status passes because null != false, and a null object fails on its pano_id. isBefore compares
 * year-month strings, and equality and hashing cover all five fields.
 */
package com.didi.map.streetview

import java.io.Serializable
import java.text.SimpleDateFormat

/**
 * Street View 元数据响应
 */
class StreetViewMetaData : Serializable {
    /**
     * The setters are private and nothing here assigns them, so outside code can only read these.
     */
    var pano_id: String? = null  // 全景 ID
        private set
    var status: String? = null   // 响应状态
        private set
    var date: String? = null     // 拍摄日期
        private set
    private var location: StreetViewMetaDataLocation? = null
    private var copyright: String? = null // 版权信息

    override fun toString(): String {
        return "StreetViewMetaData(pano_id='$pano_id', status='$status', date='$date', location=$location, copyright='$copyright')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is StreetViewMetaData) return false

        if (pano_id != other.pano_id) return false
        if (status != other.status) return false
        if (date != other.date) return false
        if (location != other.location) return false
        if (copyright != other.copyright) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pano_id?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (copyright?.hashCode() ?: 0)
        return result
    }

    companion object StreetViewMetaDataCompanion {
        /**
         * 响应数据有效性判断
         */
        fun isValid(metaData: StreetViewMetaData?) =
            !metaData?.pano_id.isNullOrEmpty() // pano_id 为空
                    && metaData?.pano_id != "null" // pano_id 为字符串 "null"
                    && metaData?.status?.equals("OK") != false // status 存在时须为 "OK"


        /**
         * 判断 targetDate 是否比 earliestDate （最早日期）晚
         */
        fun isBefore(earliestDate: String?, targetDate: String?): Boolean {
            // Null input gives false, and so does a string that fails to parse. Equal months also
            // give false, since the comparison is strict.
            if (earliestDate == null || targetDate == null) {
                return false
            }
            return try {
                // Built on each call with the default locale, and parses only year and month.
                val format = SimpleDateFormat("yyyy-MM")
                format.parse(earliestDate).time < format.parse(targetDate).time
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
