/*
 * Binds rows from a list the adapter holds by reference, so the owner changes that list directly
 * and calls notifyDataSetChanged. Each row shows its key, shows the message view only when status
 * equals 2, and passes delete-icon taps to block together with the bound position. A null list
 * gives zero items.
 */
package com.didi.payment.pix.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.kycservice.utils.click
import com.didiglobal.driver.au.R

class PixTrustListAdapter(list: List<PixTrustInfo>?, val block: (View, Int) -> Unit) : RecyclerView.Adapter<PixTrustViewHolder>() {
    var infoList = list
    override fun getItemCount(): Int {
        return infoList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixTrustViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_pix_trust_key, parent, false).run {
            PixTrustViewHolder(this)
        }
    }

    override fun onBindViewHolder(holder: PixTrustViewHolder, position: Int) {
        // Skips binding a position that is outside the current list size and leaves the holder as
        // it was.
        if (infoList?.size ?: 0 <= position) {
            return
        }
        val info = infoList?.get(position)
        holder.mTvTitle.text = info?.key
        // The listener is set again on every bind, so a recycled holder reports the position it
        // was most recently bound to.
        holder.mIvDel.click {
            block(holder.mIvDel, position)
        }
        holder.mTvMsg.visibility = if (info?.status == 2) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
