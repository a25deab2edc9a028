package com.didi.map.global.component.driveromega.element.checker

/** Stand-in for the map component library (outside code that no registry serves):  a check of map elements that names the ones that are missing. */
interface ElementChecker {
    /** The elements missing over the whole scene, joined. */
    val name: String

    /** The elements missing on this tick, joined. */
    suspend fun fetchName(): String
}
