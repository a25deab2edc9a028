/*
 * Renders each mall banner entry as a rounded card row showing the shared title, an icon loaded
 * with GlideUtils, a rich-text subtitle and description, and an optional gradient action button.
 * MallBannerView builds the adapter with a title and a list. It may later replace both fields and
 * call notifyDataSetChanged. getItemCount and onBindViewHolder both read the current bannerList,
 * so the item count and the bound rows come from the same list.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.mall

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didiglobal.driver.au.R

class MallBannerAdapter(
    var title: String?,
    var bannerList: List<MallBannerInfo>
) : RecyclerView.Adapter<MallBannerItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MallBannerItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wallet_v_home_mall_banner_item, parent, false)
        view.background = ContentItemHolderFactory.getCornerBg()
        return MallBannerItemHolder(view)
    }

    override fun onBindViewHolder(holder: MallBannerItemHolder, position: Int) {
        // Positions outside the current list are skipped. This can happen after bannerList is
        // swapped for a shorter one; such a row keeps whatever it showed before.
        if (position < 0 || position >= bannerList.size) {
            return
        }
        // Gson can leave null entries in the list despite the non-null element type, and a null
        // entry leaves the holder unbound.
        val info = bannerList[position] ?: return
        // Every row shows the same adapter-level title, not a title taken from its own entry.
        holder.mTvTitle.text = this.title
        GlideUtils.with2load2into(holder.mIvImage.context, info.icon, holder.mIvImage)
        ContentItemHolderFactory.bindRichText(holder.mTvSubTitle, info.title)
        ContentItemHolderFactory.bindRichText(holder.mTvDesc, info.desc)
        // Holders are recycled, so the no-button case clears the old listener as well as hiding
        // the button. INVISIBLE keeps the button's space, so the row layout does not shift.
        if (info.button == null) {
            holder.mTvBtn.visibility = View.INVISIBLE
            holder.mTvBtn.setOnClickListener(null)
        } else {
            holder.mTvBtn.visibility = View.VISIBLE
            holder.mTvBtn.text = info.button.text
            // A left-to-right gradient between two fixed orange colours with 15dp corners is
            // rebuilt on each bind.
            holder.mTvBtn.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#FF7040"), Color.parseColor("#FF8F40"))).apply {
                cornerRadius = UIUtil.dp2pxF(15f)
            }
            // With a null or empty link the button stays visible but loses any listener left from
            // an earlier bind.
            if (TextUtils.isEmpty(info.button.linkUrl)) {
                holder.mTvBtn.setOnClickListener(null)
            } else {
                // A tap opens the link through DRouter and then records a click for this entry.
                holder.mTvBtn.click {
                    DRouter.build(info.button.linkUrl).start(holder.mTvBtn.context)
                    HomeV3TracerManager.trackMallBannerClick(info)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return bannerList.size
    }
}
