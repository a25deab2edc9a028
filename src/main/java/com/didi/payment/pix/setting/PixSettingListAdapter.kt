/*
 * Binds each setting entry's title and description into a row. Tapping a row opens the entry's
 * link and logs a click with its title and menu id.
 */
package com.didi.payment.pix.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didiglobal.driver.au.R

class PixSettingListAdapter(private val infoList: MutableList<PixSettingInfo>?) :
        RecyclerView.Adapter<PixSettingListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixSettingListViewHolder {
        return PixSettingListViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pix_setting_list, parent, false))
    }

    override fun onBindViewHolder(holder: PixSettingListViewHolder, position: Int) {
        // A position past the end, or any position when the list is null, leaves the holder as it
        // is.
        if ((infoList?.size ?: 0) <= position) {
            return
        }
        val info = infoList?.get(position)
        holder.mTvTitle.text = info?.title
        holder.mTvDesc.text = info?.desc
        // The listener is set again on every bind, so a recycled holder routes to the row it now
        // shows.
        holder.itemView.setOnClickListener {
            DRouter.build(info?.linkUrl).start(holder.itemView.context)
            FinOmegaSDK.trackEvent("fin_pix_quota_limits_ck", mutableMapOf<String, Any?>("button_name" to info?.title, "menuid" to info?.menuId))
        }
    }

    override fun getItemCount() = infoList?.size ?: 0
}
