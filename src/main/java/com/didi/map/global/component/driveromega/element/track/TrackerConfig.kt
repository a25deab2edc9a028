/*
 * Holds the on/off switch and two counts, defaulting to off and 0; getInterval returns
 * internalCount.
 */
package com.didi.map.global.component.driveromega.element.track

data class TrackerConfig(
    val enable: Boolean = false,
    val count: Int = 0,
    val internalCount: Int = 0
) {
    fun isEnabled(): Boolean = enable

    fun getInterval(): Int = internalCount

    override fun toString(): String {
        return "ApolloMapElementTrack(enable=$enable, count=$count, internal=$internalCount)"
    }
}
