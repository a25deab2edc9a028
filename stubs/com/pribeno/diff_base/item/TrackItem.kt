/*
 * Stand-in for an item of the maker's regional difference library (not served): records an event
 * under the driver's key, or under the passenger's key where the region has no driver key.
 */
package com.pribeno.diff_base.item

import com.pribeno.diff_base.model.DiffItem

interface TrackItem : DiffItem {
    fun track(driverKey: String, passengerKey: String, params: Map<String, Any>? = null)
}
