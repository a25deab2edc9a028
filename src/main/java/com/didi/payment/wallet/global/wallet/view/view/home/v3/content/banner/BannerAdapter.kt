/*
 * Shows each ResourceStateData as one row with a title, an optional subtitle and a rounded image.
 * When the entry has a link, tapping the row opens it through DRouter and reports the click.
 * bannerList can be replaced from outside, and the caller must then call notifyDataSetChanged, as
 * CommonBannerView does.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.banner

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didiglobal.driver.au.R

class BannerAdapter : RecyclerView.Adapter<BannerItemHolder> {

    var bannerList: List<ResourceStateData>

    constructor(bannerList: List<ResourceStateData>) : super() {
        this.bannerList = bannerList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerItemHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.wallet_v_home_banner_item, parent, false)
        return BannerItemHolder(view)
    }

    override fun onBindViewHolder(holder: BannerItemHolder, position: Int) {
        // Skips positions outside the current list, and null entries, leaving such a row as it was
        // last bound.
        if (position in bannerList.indices) {
            val data = bannerList[position] ?: return
            holder.mTvTitle.text = data.title
            // A null or empty subtitle hides its view, so no blank line is left under the title.
            if (TextUtils.isEmpty(data.subTitle)) {
                holder.mTvSubTitle.visibility = View.GONE
            } else {
                holder.mTvSubTitle.visibility = View.VISIBLE
                holder.mTvSubTitle.text = data.subTitle
            }
            GlideUtils.loadRoundImage(holder.mIvIcon.context, data.image, 20, holder.mIvIcon)
            if (TextUtils.isEmpty(data.link)) {
                // Removes any listener from a previous binding, so a recycled row without a link
                // does not open another banner's link.
                holder.itemView.setOnClickListener(null)
            } else {
                holder.itemView.click {
                    DRouter.build(data.link).start(holder.itemView.context)
                    HomeV3TracerManager.trackFinBannerCK(data)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return bannerList.size
    }
}
