package com.didi.safetoolkit.business.triprecording

/** Hears how long the trip has been recorded, as HH:mm:ss. */
interface OrderShowViewPresenterV2 {
    fun onDurationChanged(duration: String)
}
