/*
 * Binds Pix home banner entries from the OperationBannerAdapter base into holders that wrap one
 * ImageView each: every bind loads the entry's imageUrl with Glide and sets a click listener that
 * hands that same entry to the callback.
 */
package com.didi.payment.pix.home.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.commonsdk.view.adapter.OperationBannerAdapter
import com.didi.payment.pix.home.PixChannelResp
import com.didiglobal.driver.au.R

/** The Pix home's banners: each entry's picture; a tap goes to the callback. */
class PixOperationBannerAdapter(
    private val context: Context,
    callback: AdapterItemCallback<PixChannelResp.PanelEntry?>?
) : OperationBannerAdapter<PixChannelResp.PanelEntry?, PixOperationBannerAdapter.BannerHolder>(callback) {

    class BannerHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /**
     * The layout's root view must be an ImageView, or this cast fails when the holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder =
        BannerHolder(LayoutInflater.from(context).inflate(R.layout.pix_home_operation_banner_item, parent, false) as ImageView)

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        val entry = getItem(position)
        /**
         * A null entry still binds: the image load gets a null url, and a tap reports null to the
         * callback.
         */
        GlideUtils.with2load2into(context, entry?.imageUrl, holder.image)
        holder.image.setOnClickListener { callback?.onItemClicked(entry) }
    }
}
