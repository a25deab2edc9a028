/*
 * Base class for reward dispatch map drawers; setting enabled stores the value and passes it to
 * the subclass's onVisibilityChanged.
 */
package com.didi.map.sdk.homepage.dispatch.reward

import android.content.Context

abstract class BaseDispatchDrawer(open val context: Context) {
    abstract fun drawDispatchData(force: Boolean = false)

    abstract fun clearDrawing()

    abstract fun onVisibilityChanged(visibility: Boolean)

    var enabled: Boolean = true
        set(value) {
            field = value
            onVisibilityChanged(value)
        }
}
