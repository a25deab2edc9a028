package com.didiglobal.xml2view

import android.view.View

/** Hears how a card render ends: its view, or why there is none. */
interface CardLoadCallback {
    fun onLoaded(view: View)

    fun onLoadFailed(throwable: Throwable)
}
