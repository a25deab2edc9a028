/*
 * Describes a fuel type choice: a display name, a product type and a local selection flag.
 */
package com.didiglobal.driver.main.gasstationmap.model

import com.google.gson.annotations.SerializedName

class GasStationType {
    /**
     * 油气展示名称
     */
    @SerializedName(value = "display_name")
    var name: String? = null
    /**
     * 类型
     */
    @SerializedName(value = "product_type")
    var type: String? = null

    var isClicked: Boolean = false

    /**
     * Compares name, type and isClicked, so one fuel type counts as unequal to itself when
     * selected and when unselected.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GasStationType) return false

        if (name != other.name) return false
        if (type != other.type) return false
        if (isClicked != other.isClicked) return false

        return true
    }

    /**
     * With both strings null and isClicked true this yields 1; changing any field changes the hash
     * of instances already stored in hash-based collections.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (if (isClicked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "GasStationType(name=$name, type=$type, isClicked=$isClicked)"
    }
}
