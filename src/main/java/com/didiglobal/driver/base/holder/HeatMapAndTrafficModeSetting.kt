/*
 * Holds three mutable on/off flags for the price heat map, order heat map and traffic mode, and
 * compares instances by those flags alone, so two holders with the same switches are equal and
 * hash alike.
 */
package com.didiglobal.driver.base.holder

class HeatMapAndTrafficModeSetting(var isPriceHeatMapOn: Boolean = false,
                                   var isOrderHeatMapOn: Boolean = false,
                                   var isTrafficModeOn: Boolean = false) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HeatMapAndTrafficModeSetting) return false

        if (isPriceHeatMapOn != other.isPriceHeatMapOn) return false
        if (isOrderHeatMapOn != other.isOrderHeatMapOn) return false
        if (isTrafficModeOn != other.isTrafficModeOn) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the flags in base 31: all three on gives 1, then 31*1+1=32, then 31*32+1=993,
        // while all off gives 0.
        var result = if (isPriceHeatMapOn) 1 else 0
        result = 31 * result + (if (isOrderHeatMapOn) 1 else 0)
        result = 31 * result + (if (isTrafficModeOn) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "HeatMapAndTrafficModeSettingAction(isPriceHeatMapOn=$isPriceHeatMapOn, isOrderHeatMapOn=$isOrderHeatMapOn, isTrafficModeOn=$isTrafficModeOn)"
    }
}
