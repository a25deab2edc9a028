/*
 * Nested data classes hold one resource of the marketing reply as a tree: the material's
 * resourceInfo gives the image and its link, extraInfo's counterIds gives the counters to add to,
 * and logData gives the ids for tracking. Every field is nullable with a null default, so a reply
 * that lacks any part still builds.
 */
package com.didi.payment.marketing.model

import java.io.Serializable

/** One marketing resource: its code, its tracking data, its material and its counters. */
data class MarketingInfo(
    val id: String? = null,
    val resCode: String? = null,
    val logData: LogData? = null,
    val material: Material? = null,
    val extraInfo: ExtraInfo? = null
) : Serializable {

    data class LogData(
        val id: String? = null,
        val planId: String? = null,
        val resCode: String? = null,
        val sceneId: String? = null
    ) : Serializable

    data class Material(val resourceInfo: ResourceInfo? = null) : Serializable

    data class ResourceInfo(val imageUrl: String? = null, val imageLink: String? = null) : Serializable

    data class ExtraInfo(val counterIds: List<CounterData>? = null) : Serializable
}
