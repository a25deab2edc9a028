/*
 * Flags HomePageMap when the marker reports the map as unavailable and the element is in the
 * constructor list. It returns null when there is no marker, and an empty list when the marker
 * lacks MapAvailability.
 */
package com.didi.map.global.component.driveromega.element.checker.outer

import com.didi.map.global.component.driveromega.element.contract.ElementMarker
import com.didi.map.global.component.driveromega.element.contract.MapAvailability
import com.didi.map.global.component.driveromega.element.contract.Provider
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement

class HomePageChecker(
    private val elements: List<OuterCheckElement>?,
    private val detectorGetter: Provider<ElementMarker?>,
    threshold: Int
) : BaseOutChecker(elements, threshold) {

    override fun detectErrors(): List<OuterCheckElement?>? {
        // 获取检测器，获取不到则不检测
        val marker = detectorGetter.get() ?: return null
        // 首页地图不可用时添加报警元素
        val errors: MutableList<OuterCheckElement> = ArrayList()
        // An empty list here makes the base class mark HomePageMap as shown and reset its count.
        if (marker is MapAvailability) {
            if (!marker.isMapAvailable()) {
                elements?.let {
                    if (it.contains(OuterCheckElement.HomePageMap)) {
                        errors.add(OuterCheckElement.HomePageMap)
                    }
                }
            }
        }
        return errors
    }


}
