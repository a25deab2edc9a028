package com.didi.payment.commonsdk.view.adapter

import androidx.recyclerview.widget.RecyclerView

/** A list of operation banners: the entries it shows, and the callback told of a tapped one. */
abstract class OperationBannerAdapter<T, VH : RecyclerView.ViewHolder>(
    protected val callback: AdapterItemCallback<T>?
) : RecyclerView.Adapter<VH>() {

    private val items = ArrayList<T>()

    interface AdapterItemCallback<T> {
        fun onItemClicked(entry: T)
    }

    fun setData(data: List<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size
}
