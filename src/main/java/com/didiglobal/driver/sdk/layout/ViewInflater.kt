/*
 * Builds views for a layout id, using a view returned by ViewCache when there is one and inflating
 * otherwise, and attaches the result to the parent when asked.
 */
package com.didiglobal.driver.sdk.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.service_api.bridge.ViewFactory

@AutoRegister
class ViewInflater : ViewFactory {
    override fun createView(context: Context, parent: ViewGroup?, layoutId: Int): View {
        // The short form always asks for attachment to the parent.
        return createView(context, parent, layoutId, true)
    }

    override fun createView(context: Context, parent: ViewGroup?, layoutId: Int, attachToRoot: Boolean): View {
        val cacheView = ViewCache.getInstance().takeView(layoutId)
        val view = cacheView ?: LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot)
        // A cached view was never inflated into parent, so it is added by hand, and only when a
        // parent exists and attachToRoot is set.
        if (cacheView != null && parent != null && attachToRoot) {
            parent.addView(cacheView)
        }
        return view
    }
}
