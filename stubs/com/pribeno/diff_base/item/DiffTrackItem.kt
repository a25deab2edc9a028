/*
 * Stand-in for an item of the maker's regional difference library (not served): records an event
 * under its analytics key, with the passenger's and the other analytics' keys beside it.
 */
package com.pribeno.diff_base.item

import com.pribeno.diff_base.model.DiffItem

interface DiffTrackItem : DiffItem {
    fun track(latourKey: String, passengerKey: String? = null, ometaKey: String? = null, map: Map<String, Any>? = null)
}
