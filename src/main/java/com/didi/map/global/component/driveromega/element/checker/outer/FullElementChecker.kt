/*
 * Builds the per-round errors list for the full-screen elements from boolean switches exposed by
 * the marker that the provider returns. Each Full element from the constructor list is tied to one
 * switch and is flagged when that switch reads false. The check is null when the provider gives no
 * marker, so the base class skips the round.
 */
package com.didi.map.global.component.driveromega.element.checker.outer

import com.didi.map.global.component.driveromega.element.contract.ElementMarker
import com.didi.map.global.component.driveromega.element.contract.ElementSwitches
import com.didi.map.global.component.driveromega.element.contract.Provider
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement

class FullElementChecker(
    private val elements: List<OuterCheckElement>?,
    private val detectorGetter: Provider<ElementMarker?>,
    threshold: Int
) : BaseOutChecker(elements, threshold) {

    override fun detectErrors(): List<OuterCheckElement?>? {
        // 获取检测器，获取不到则不检测
        val marker = detectorGetter.get() ?: return null
        //判断所有show和hide的开关
        val errors: MutableList<OuterCheckElement?> = ArrayList<OuterCheckElement?>()
        // A marker that is not ElementSwitches, or null elements, gives an empty list, which the
        // base class treats as every element shown and resets all counts.
        if (marker is ElementSwitches) {
            elements?.let { elements ->
                if (elements.contains(OuterCheckElement.FullETAEDA) && !marker.isCarHidden) {
                    errors.add(OuterCheckElement.FullETAEDA)
                }
                if (elements.contains(OuterCheckElement.FullGuideAddress)
                    && !marker.isLineFull
                ) {
                    errors.add(OuterCheckElement.FullGuideAddress)
                }
                if (elements.contains(OuterCheckElement.FullGuideEDA) && !marker.isCarFull) {
                    errors.add(OuterCheckElement.FullGuideEDA)
                }
                if (elements.contains(OuterCheckElement.FullGuideIcon) && !marker.isLineHidden) {
                    errors.add(OuterCheckElement.FullGuideIcon)
                }
            }
        }
        return errors
    }


}
