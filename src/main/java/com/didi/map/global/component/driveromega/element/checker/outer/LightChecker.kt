/*
 * Builds the per-round errors list for the light-mode elements from layer flags on the marker that
 * the provider returns. Each Light element from the constructor list is flagged when its paired
 * flag is false. It returns null without a marker, and an empty list when the marker is not
 * ElementLayers.
 */
package com.didi.map.global.component.driveromega.element.checker.outer

import com.didi.map.global.component.driveromega.element.contract.ElementLayers
import com.didi.map.global.component.driveromega.element.contract.ElementMarker
import com.didi.map.global.component.driveromega.element.contract.Provider
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement

class LightChecker(
    private val elements: List<OuterCheckElement>?,
    private val detectorGetter: Provider<ElementMarker?>,
    threshold: Int
) : BaseOutChecker(elements, threshold) {

    override fun detectErrors(): List<OuterCheckElement?>? {
        val marker = detectorGetter.get() ?: return null
        // 判断所有show和hide的开关
        val errors: MutableList<OuterCheckElement?> = ArrayList<OuterCheckElement?>()
        if (marker is ElementLayers) {
            elements?.let { elements ->
                if (elements.contains(OuterCheckElement.LightAddressInfo) && !marker.isLightCarShown) {
                    errors.add(OuterCheckElement.LightAddressInfo)
                }
                if (elements.contains(OuterCheckElement.LightDestinationInfo)
                    && !marker.isLightCarShown
                ) {
                    errors.add(OuterCheckElement.LightDestinationInfo)
                }
                if (elements.contains(OuterCheckElement.LightETAEDA) && !marker.isLightLineShown) {
                    errors.add(OuterCheckElement.LightETAEDA)
                }
                if (elements.contains(OuterCheckElement.LightTurnInfo) && !marker.isFullScreenShown) {
                    errors.add(OuterCheckElement.LightTurnInfo)
                }
            }
        }
        return errors
    }


}
