/*
 * Reports which of the given navigation elements the car visibility hook says are hidden, passing
 * the elements and the threshold on to BaseOutChecker.
 */
package com.didi.map.global.component.driveromega.element.checker.outer

import com.didi.map.global.component.driveromega.element.contract.CarVisibility
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement

/** Checks the car and the route of the light and full navigation through the car visibility hook. */
class OuterElementChecker(
    private val elements: List<OuterCheckElement>?,
    private val visibility: CarVisibility?,
    threshold: Int
) : BaseOutChecker(elements, threshold) {
    override fun detectErrors(): List<OuterCheckElement?>? {
        // Without a hook the result is null rather than an empty list.
        val hook = visibility ?: return null
        val errors: MutableList<OuterCheckElement?> = ArrayList()
        // A null element list gives an empty list. A repeated element is added once for each time
        // it appears, and elements other than the four car and line ones are never reported.
        elements?.forEach { element ->
            when (element) {
                OuterCheckElement.LightCar, OuterCheckElement.FullCar -> if (hook.isCarLayerHidden()) errors.add(element)
                OuterCheckElement.LightLine, OuterCheckElement.FullLine -> if (hook.isLineLayerHidden()) errors.add(element)
                else -> {}
            }
        }
        return errors
    }
}
