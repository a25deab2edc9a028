/*
 * Lists a trip's operations as a grid of titled text items and routes taps back to the presenter.
 * Each item binds one Operation by position, and a tap passes that operation with the order's oid
 * to handleOperation. A null operation list yields no items.
 */
package com.didi.gsui.orderflow2.traveldetail.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.orderflow2.traveldetail.TravelDetailPresenter
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didiglobal.driver.au.R

class OrderInfoOptionsAdapter(
        private val context: Context,
        private val operations: List<NTripInfoResponse.Operation>?,
        val listener: TravelDetailPresenter?,
        val orderDetail: NTripInfoResponse.OrderDetail?
) : RecyclerView.Adapter<OrderInfoOptionsAdapter.OptionsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.travel_detail_order_info_option_item, parent, false)
        // With exactly one operation, the item is stretched to the parent's measured width.
        if (itemCount == 1) {
            val lp = itemView.layoutParams
            lp.width = parent.measuredWidth
            itemView.layoutParams = lp
        }
        return OptionsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return operations?.size ?: 0
    }

    override fun onBindViewHolder(holder: OptionsViewHolder, position: Int) {
        operations?.let {
            holder.bind(it[position])
        }
    }

    inner class OptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var titleView: TextView? = null

        init {
            titleView = itemView.findViewById(R.id.tv_title)
        }

        fun bind(operation: NTripInfoResponse.Operation) {
            titleView?.text = operation.title
            // A disabled view gets no click callbacks, so the listener below fires only for
            // enabled operations.
            titleView?.isEnabled = !operation.disabled
            titleView?.setOnClickListener {
                // The oid comes from the order detail given at construction and is null when that
                // detail is null.
                listener?.handleOperation(operation, orderDetail?.oid)
            }
        }
    }
}
