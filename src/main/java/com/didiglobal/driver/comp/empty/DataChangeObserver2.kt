/*
 * Adapter observer that runs the given callback on each onChanged call; item-range notifications
 * keep the default empty behaviour.
 */
package com.didiglobal.driver.comp.empty

import androidx.recyclerview.widget.RecyclerView

class DataChangeObserver2(
    private val callback: () -> Unit
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        super.onChanged()
        callback.invoke()
    }
}
