/*
 * Shows a trip's operations as a grid of clickable titles for the delivery detail card. When a
 * title is clicked, the operation and the order's oid are passed to the presenter's
 * handleOperation. A null operations list gives zero items. When there is exactly one operation,
 * its cell is stretched to the full width of the list instead of one grid column.
 */
package com.didi.gsui.orderflow2.deliverydetail.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.gsui.orderflow2.deliverydetail.DeliveryDetailPresenter
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didiglobal.driver.au.R

/**
 * 行程详情-操作区域
 */
class DeliveryContentOptionsAdapter(
        private val context: Context,
        private val operations: List<NTripInfoResponse.Operation>?,
        val listener: DeliveryDetailPresenter?,
        val orderDetail: NTripInfoResponse.OrderDetail?
) : RecyclerView.Adapter<DeliveryContentOptionsAdapter.OptionsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryContentOptionsAdapter.OptionsViewHolder {
        val containerView = LayoutInflater.from(context).inflate(R.layout.travel_detail_order_info_option_item, parent, false)
        // When there is one item, the cell takes the parent's measured width. For example, a 900px
        // parent gives a 900px cell rather than half. This relies on the parent having been
        // measured before holders are created.
        if (itemCount == 1) {
            val layoutParams = containerView.layoutParams
            layoutParams.width = parent.measuredWidth
            containerView.layoutParams = layoutParams
        }
        return OptionsViewHolder(containerView)
    }

    override fun getItemCount(): Int {
        return operations?.size ?: 0
    }

    override fun onBindViewHolder(holder: DeliveryContentOptionsAdapter.OptionsViewHolder, position: Int) {
        operations?.let {
            holder.bind(it.get(position))
        }
    }

    inner class OptionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Nullable lookup, so every use below is a safe call and a layout without tv_title just
         * shows nothing.
         */
        private val titleView: TextView? = itemView.findViewById<TextView>(R.id.tv_title)

        fun bind(operation: NTripInfoResponse.Operation) {
            titleView?.text = operation.title
            // A disabled TextView does not deliver clicks, so the listener set next only fires for
            // enabled operations.
            titleView?.isEnabled = !operation.disabled
            titleView?.setOnClickListener { onOptionClick(operation, it) }
        }

        private fun onOptionClick(operation: NTripInfoResponse.Operation, it: View?) {
            // The oid is null when no orderDetail was passed in, and the presenter receives it as
            // is.
            listener?.handleOperation(operation, orderDetail?.oid)
        }

    }

}
