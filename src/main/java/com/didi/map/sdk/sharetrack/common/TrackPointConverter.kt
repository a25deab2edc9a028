/*
 * Maps route points to protocol OdPoint values through an extension on a nullable list. Each point
 * keeps its id, index, name and address, and its coordinates are narrowed to floats.
 */
package com.didi.map.sdk.sharetrack.common

import com.didi.map.sdk.proto.driver_gl.DoublePoint
import com.didi.map.sdk.proto.driver_gl.OdPoint
import com.didi.map.sdk.sharetrack.entity.RoutePoint

class TrackPointConverter {
    companion object {
        fun List<RoutePoint>?.toOdPoints(): List<OdPoint> {
            val list = ArrayList<OdPoint>()
            // A null receiver gives an empty list rather than failing, and so does an empty one.
            this?.forEach {
                list.add(
                    OdPoint(
                        it.id,
                        it.index,
                        DoublePoint.Builder().lat(it.position.latitude.toFloat())
                            .lng(it.position.longitude.toFloat()).build(),
                        it.name,
                        it.address,
                        0f,
                        0,
                        null,
                        ""
                    )
                )
            }
            return list
        }
    }
}
