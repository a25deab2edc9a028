/*
 * Fills a WalletTips popup with a vertical list of sub-menu entries, each showing an icon and a
 * text. build puts a fresh RecyclerView into the tips and keeps its adapter. resetData reuses that
 * adapter and does nothing until build has created one. Tapping an entry hides the popup, routes
 * to the entry's linkUrl and reports its logData.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.WalletExecutors
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.HeadMenu
import com.didi.payment.wallet_ui.tips.IContentView
import com.didi.payment.wallet_ui.tips.WalletTips
import com.didiglobal.driver.au.R

class HomeMenuTipsContentView(private var subEntryList: List<HeadMenu>?) : IContentView {

    private var tipsAdapter: TipsContentAdapter? = null

    override fun build(tips: WalletTips?) {
        // With a null list build returns early, so no adapter exists and resetData stays a no-op.
        val subEntryList = subEntryList ?: return

        if (tips == null)
            return
        // Clearing the old children keeps repeated builds from stacking a second list inside the
        // popup.
        if (tips.childCount != 0) {
            tips.removeAllViews()
        }
        val recycleView = RecyclerView(tips.context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // The adapter holds the tips so that its item clicks can hide the popup.
        tipsAdapter = TipsContentAdapter(subEntryList, tips)
        recycleView.adapter = tipsAdapter
        tips.addView(recycleView)
    }

    /**
     * show() runs at once, while the list swap is posted to the main thread. A null list becomes
     * an empty list, which leaves the popup shown with no rows.
     */
    fun resetData(list: List<HeadMenu>?) {
        tipsAdapter?.let { adapter ->
            adapter.walletTips.show()
            WalletExecutors.postToMain {
                adapter.apply {
                    dataList = list ?: ArrayList()
                    notifyDataSetChanged()
                }
            }
        }
    }

    private class TipsContentAdapter(var dataList: List<HeadMenu>, val walletTips: WalletTips) : RecyclerView.Adapter<TipsItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                TipsItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.wallet_v_item_home_menu_tips_v3, parent, false))

        override fun getItemCount() = dataList.size

        override fun onBindViewHolder(holder: TipsItemHolder, position: Int) {
            // Positions past the end of the list are skipped without binding.
            val headMenu = dataList.getOrNull(position) ?: return

            holder.apply {
                GlideUtils.with2load2into(mIvIcon.context, headMenu.iconUrl, mIvIcon)
                mTvContent.text = headMenu.text
                itemView.click {
                    // The popup is hidden before routing, so it is already gone when the target
                    // opens.
                    walletTips.hide()
                    DRouter.build(headMenu.linkUrl).start(itemView.context)

                    HomeV3TracerManager.trackHomeNavigation(headMenu.logData)
                }
            }
        }
    }

    /**
     * The icon and text views are looked up once per holder and reused on every bind.
     */
    private class TipsItemHolder(tipsItemView: View) : RecyclerView.ViewHolder(tipsItemView) {
        val mIvIcon: ImageView = tipsItemView.findViewById(R.id.iv_icon)
        val mTvContent: TextView = tipsItemView.findViewById(R.id.tv_content)
    }
}
