/*
 * Lays out one checkable view per adapter tag and toggles a tag on each click. It keeps its own
 * set of tags clicked on since the last rebuild, and sends a copy of that set to the selection
 * listener. Any adapter change clears that set and rebuilds every view.
 */
package com.didi.gsui.orderflow.tripendv2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.didi.gsui.orderflow.tripendv2.entity.TagInfo2

/**
 * 标签选择器
 */
class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): FlowLayout(context, attrs, defStyle), TagAdapter.DataChangedListener {
    private lateinit var adapter: TagAdapter
    private var tagClickListener: OnTagClickListener? = null
    private var selectionListener: OnSelectionChangedListener? = null
    private val selectedItems = HashSet<TagInfo2>()


    /**
     * The listener is registered before the views are built, so later syncs on this adapter
     * rebuild this layout.
     */
    fun setAdapter(adapter: TagAdapter) {
        this.adapter = adapter
        adapter.setOnDataChangedListener(this)
        // The set only records clicks. Tags that start checked from isSelected are not added to
        // it.
        selectedItems.clear()
        populateTags()
    }

    fun getAdapter(): TagAdapter? {
        // Returns null until setAdapter has been called.
        return if (this::adapter.isInitialized) this.adapter else null
    }

    private fun populateTags() {
        removeAllViews()
        val count = adapter.getCount()
        if (0 < count) {
            for (i in 0 until count) {
                val tagView = adapter.createView(this, i, adapter.getItem(i))
                addView(tagView)
                val tagInfo = adapter.getItem(i)
                tagView.isChecked = tagInfo.isSelected
                tagView.setOnClickListener { onTagClicked(tagView, this@TagFlowLayout, i, tagInfo, it) }
            }
        }
    }

    private fun onTagClicked(tagView: TextCheckableTagView, flowLayout: TagFlowLayout, index: Int, data: TagInfo2, view: View) {
        val isCurrentTagChecked = tagView.isChecked
        // A click never writes isSelected back to the data, so a rebuild restores the adapter's
        // flags.
        if (!isCurrentTagChecked) {
            tagView.isChecked = true
            flowLayout.adapter.onItemSelected(index, tagView)
            flowLayout.selectedItems.add(data)
        } else {
            tagView.isChecked = false
            flowLayout.adapter.onItemDeselected(index, tagView)
            flowLayout.selectedItems.remove(data)
        }
        flowLayout.tagClickListener?.onTagClick(tagView, index)
        // A copy is passed, so the listener cannot change the internal set.
        flowLayout.selectionListener?.onSelectionChanged(HashSet(flowLayout.selectedItems))
    }

    /**
     * Every sync or notify empties the set, even when the user has already picked tags.
     */
    override fun onDataChanged() {
        selectedItems.clear()
        populateTags()
    }

    interface OnTagClickListener {
        fun onTagClick(view: View, position: Int)
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged(selectedSet: HashSet<TagInfo2>)
    }
}
