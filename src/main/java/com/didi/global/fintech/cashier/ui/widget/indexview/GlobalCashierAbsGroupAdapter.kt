package com.didi.global.fintech.cashier.ui.widget.indexview

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter of rows grouped into sections, in the order given: it knows each row's section, the
 * sections' names in order, and where each section starts.
 */
abstract class GlobalCashierAbsGroupAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val mData = mutableListOf<GlobalCashierSectionWrapper>()

    fun update(list: List<GlobalCashierSectionWrapper>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    /** The sections' names, each once, in the order of their first row. */
    fun sections(): List<String> = mData.mapNotNull { it.group }.distinct()

    /** The position of the first row of [section], or 0 when no row has it. */
    fun sectionPos(section: String): Int = mData.indexOfFirst { it.group == section }.coerceAtLeast(0)

    /** The section of the row at [position], or null. */
    fun groupOf(position: Int): String? = mData.getOrNull(position)?.group

    /** Whether the row at [position] starts its section. */
    fun isSectionStart(position: Int): Boolean =
        position in mData.indices && groupOf(position) != null && (position == 0 || groupOf(position - 1) != groupOf(position))

    override fun getItemCount(): Int = mData.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, mData[position].data as T?)
    }

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: T?)
}
