/*
 * Gson model for a demand-curve section: a title and a CurveDetail with a city name, color, alpha,
 * a list of CurveGroup and description strings. Each group carries a current index, a description
 * and its CurvePoint list. Equality is structural at every level. Each equals compares its own
 * fields and reaches down through ArrayList.equals to CurveGroup and then CurvePoint, so two
 * sections are equal only when every nested point matches in order. Each hashCode folds in the
 * same fields with factor 31.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

class DemandCurveSection(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("demand_curve")
    val demandCurve: CurveDetail? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DemandCurveSection) return false

        if (title != other.title) return false
        // This delegates to CurveDetail.equals. Two null details count as equal.
        if (demandCurve != other.demandCurve) return false

        return true
    }

    override fun hashCode(): Int {
        // Gson may leave the field null despite its declared type
        var result = title?.hashCode() ?: 0
        result = 31 * result + (demandCurve?.hashCode() ?: 0)
        return result
    }

    class CurveDetail(
        @SerializedName("city_name")
        val cityName: String = "",
        @SerializedName("color")
        val color: String = "",
        @SerializedName("alpha")
        val alpha: Int = 255,
        @SerializedName("curve_list")
        val curveList: ArrayList<CurveGroup> = ArrayList(),
        @SerializedName("desc_list")
        val descList: ArrayList<String> = ArrayList()
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CurveDetail) return false

            if (cityName != other.cityName) return false
            if (color != other.color) return false
            if (alpha != other.alpha) return false
            // ArrayList equality is element-wise and order-sensitive, so the same groups in a
            // different order make two details unequal.
            if (curveList != other.curveList) return false
            if (descList != other.descList) return false

            return true
        }

        override fun hashCode(): Int {
            var result = cityName?.hashCode() ?: 0
            result = 31 * result + (color?.hashCode() ?: 0)
            result = 31 * result + alpha
            // alpha adds its raw Int. The two lists hash from their elements, through
            // CurveGroup.hashCode and CurvePoint.hashCode, which keeps hashing consistent with
            // equals.
            result = 31 * result + curveList.hashCode()
            result = 31 * result + descList.hashCode()
            return result
        }
    }

    class CurveGroup(
        @SerializedName("current_index")
        val currentIndex: Int = 0,
        @SerializedName("desc")
        val desc: String = "",
        @SerializedName("points")
        val points: ArrayList<CurvePoint> = ArrayList()
    ) {
        /**
         * desc is checked before currentIndex, but all three fields must match for the groups to
         * be equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CurveGroup) return false

            if (desc != other.desc) return false
            if (currentIndex != other.currentIndex) return false
            if (points != other.points) return false

            return true
        }

        override fun hashCode(): Int {
            var result = desc.hashCode()
            result = 31 * result + currentIndex
            result = 31 * result + points.hashCode()
            return result
        }
    }
}
