/*
 * Holds one scene's inner and outer check lists, an optional CarVisibility config and a weak
 * reference to the page element, so the config does not keep the element alive. Only innerChecks
 * can grow after construction.
 */
package com.didi.map.global.component.driveromega.element

import com.didi.map.global.component.driveromega.element.contract.CarVisibility
import com.didi.map.global.component.driveromega.element.contract.ElementMarker
import com.didi.map.global.component.driveromega.element.model.InnerCheckElement
import com.didi.map.global.component.driveromega.element.model.OuterCheckElement
import java.lang.ref.WeakReference

internal class SceneCheckConfig(
    innerChecks: MutableList<InnerCheckElement>?,
    outerChecks: MutableList<OuterCheckElement>?,
    element: ElementMarker?,
    config: CarVisibility?
) {

    // 各类检测元素
    var innerChecks = innerChecks
        private set
    var outerChecks = outerChecks
        private set

    // 外层元素校验配置
    val config: CarVisibility? =
        config

    // 当前页面的元素(弱引用)
    val viewRef: WeakReference<ElementMarker?>? = if (element == null) null else WeakReference(
        element
    )

    /**
     * A null list is replaced by a new one. Otherwise the element is appended to the list given to
     * the constructor, which is the caller's own list object, so the caller sees the addition too.
     */
    fun addInnerCheck(element: InnerCheckElement) {
        if (innerChecks == null) {
            innerChecks = mutableListOf(element)
        } else {
            innerChecks?.add(element)
        }
    }
}
