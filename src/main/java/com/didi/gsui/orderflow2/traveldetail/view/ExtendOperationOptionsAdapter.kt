/*
 * Shows a list of trip operations in a RecyclerView, one row per operation. Each row has a title
 * and an optional coloured subtitle, and a tap passes the operation and the order id to the
 * presenter. The two RecyclerView callbacks hand off to public test-visible methods that do the
 * inflating and binding. A null operations list gives zero rows.
 */
package com.didi.gsui.orderflow2.traveldetail.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView

import com.didi.gsui.orderflow2.traveldetail.TravelDetailPresenter
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didiglobal.driver.au.R
import com.didiglobal.driver.util.HtmlColorUtil
import com.didiglobal.driver.util.TextUtil

class ExtendOperationOptionsAdapter(
    private val context: Context,
    private val operations: List<NTripInfoResponse.Operation>?,
    val listener: TravelDetailPresenter? = null,
    val orderDetail: NTripInfoResponse.OrderDetail? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class OptionsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        private val subTitleView: TextView? = itemView.findViewById(R.id.tv_subTitle)
        fun bind(op: NTripInfoResponse.Operation) {
            titleView?.text = op.title
            // Both branches set the visibility because rows are recycled, so a row that showed a
            // subtitle must hide it again when the next operation has none.
            if (!TextUtil.isBlank(op.sub_title)){
                subTitleView?.visibility = View.VISIBLE
                subTitleView?.text = HtmlColorUtil.toColoredText(op.sub_title, TextUtil.getString(R.string.driver_color_common_main_fifth))
            } else {
                subTitleView?.visibility = View.GONE
            }

            // setOnClickListener makes the view clickable, so the clickable flag taken from
            // op.disabled has to be set after it, or disabled rows would still take taps.
            itemView.setOnClickListener {
                // oid is null when the adapter was built without an order detail, and is passed on
                // that way.
                listener?.handleOperation(op, orderDetail?.oid)
            }

            // disabled状态处理
            itemView.isClickable = !op.disabled
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = inflateViewHolder(parent, viewType)

    /**
     * The cast holds because inflateViewHolder is the only place holders are created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindViewHolder(holder as OptionsViewHolder, position)

    @VisibleForTesting
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): OptionsViewHolder {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.travel_detail_order_info_expand_option_item,
            parent,
            false
        )
        return OptionsViewHolder(layout)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView never asks to bind a position.
        return operations?.size ?: 0
    }

    @VisibleForTesting
    fun bindViewHolder(holder: OptionsViewHolder, position: Int) {
        // With a null list nothing is bound. Otherwise the position must be within the list, which
        // getItemCount ensures.
        operations?.let {
            val option = it[position]
            holder.bind(option)
        }
    }
}
