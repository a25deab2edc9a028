/*
 * Renders each verification option as a row with its highlighted title and forwards taps, with the
 * item and its position, to the caller's callback. onCreateViewHolder and onBindViewHolder
 * delegate to public create and bind methods.
 */
package com.didiglobal.pay.rcv.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didiglobal.driver.au.R
import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse
import com.didiglobal.pay.rcv.util.setHighlightText

class RCVAdapter(
    private val activity: Activity,
    private var rcvList: List<RCVAtoDomainResponse.RCVVerify>,
    private val invoke: (RCVAtoDomainResponse.RCVVerify, Int) -> Unit
) : RecyclerView.Adapter<RCVItemHolder>() {

    override fun onBindViewHolder(holder: RCVItemHolder, position: Int) {
        bindItemHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RCVItemHolder {
        return createItemHolder(parent, viewType)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): RCVItemHolder {
        val itemContent = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rcv, parent, false)

        return RCVItemHolder(itemContent)
    }

    fun bindItemHolder(holder: RCVItemHolder, position: Int) {
        // Positions outside the list are ignored, which leaves the holder's earlier text and
        // listener in place.
        if (position < 0 || position >= rcvList.size) {
            return
        }

        val item = rcvList[position]
        holder.nameView.setHighlightText(item.title)
        // The listener is replaced on each bind, so a recycled row reports its current item and
        // position.
        holder.container.setOnClickListener {
            invoke(item, position)
        }
    }

    override fun getItemCount(): Int {
        return rcvList.size
    }
}
