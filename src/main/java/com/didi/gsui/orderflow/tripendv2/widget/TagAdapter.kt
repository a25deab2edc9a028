/*
 * Keeps its own list of tags, marks which ones are selected by tagId, and asks the one registered
 * listener to rebuild when the selection is synced or a change is announced. Subclasses build each
 * tag's view and may react to taps.
 */
package com.didi.gsui.orderflow.tripendv2.widget

import android.view.ViewGroup
import com.didi.gsui.orderflow.tripendv2.entity.TagInfo2

abstract class TagAdapter(data: ArrayList<TagInfo2>, selectedItems: List<TagInfo2>?) {
    private var dataChangedListener: DataChangedListener? = null
    /**
     * Only the list is copied; the TagInfo2 objects are shared, so setting isSelected here also
     * changes the caller's items.
     */
    private val data: ArrayList<TagInfo2> = ArrayList(data)

    /**
     * No listener is registered yet, so the notify inside this first sync has no effect.
     */
    init {
        syncSelection(selectedItems)
    }

    fun setOnDataChangedListener(listener: DataChangedListener) {
        dataChangedListener = listener
    }

    fun notifyDataChanged() {
        if (dataChangedListener != null) dataChangedListener!!.onDataChanged()
    }

    // 按tagId标记每个标签是否在给定集合中被选中
    fun syncSelection(selectedItems: Collection<TagInfo2>?) {
        // A null argument leaves every flag as it is and sends no notification, but an empty
        // collection clears them all.
        if (selectedItems == null) return
        for (item in data) {
            // For example, if the selection holds tagIds 3 and 7, only items with those ids become
            // selected.
            val find = selectedItems.find { item.tagId == it.tagId }
            item.isSelected = find != null
        }
        notifyDataChanged()
    }

    fun getCount(): Int = data.size

    fun getItem(position: Int): TagInfo2 = data[position]

    abstract fun createView(parent: ViewGroup, position: Int, data: TagInfo2): TextCheckableTagView

    open fun onItemSelected(position: Int, view: TextCheckableTagView) {

    }

    open fun onItemDeselected(position: Int, view: TextCheckableTagView) {

    }

    interface DataChangedListener {
        fun onDataChanged()
    }
}
