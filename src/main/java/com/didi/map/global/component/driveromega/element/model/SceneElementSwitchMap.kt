package com.didi.map.global.component.driveromega.element.model

/**
 * The event names under which each scene reports its missing elements: switchKeys for the summary
 * when the scene is left, changeSwitchKeys for each tick.
 */
object SceneElementSwitchMap {
    @JvmField
    val switchKeys: Map<SceneType, String> = SceneType.values()
        .filter { it != SceneType.UNKNOWN && it != SceneType.END_SCENE }
        .associateWith { "map_driver_element_" + it.name.lowercase() + "_sw" }

    @JvmField
    val changeSwitchKeys: Map<SceneType, String> = SceneType.values()
        .filter { it != SceneType.UNKNOWN && it != SceneType.END_SCENE }
        .associateWith { "map_driver_element_" + it.name.lowercase() + "_change_sw" }
}
