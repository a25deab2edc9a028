package com.didi.safetoolkit.business.triprecording

/** Hears the trip recording's state as the recording manager reports it, and its errors. */
interface DefaultMapPresenter {
    fun onStart()

    fun onStop()

    fun onPause()

    fun onResume()

    fun onError(code: Int)
}
