/*
 * Shows a horizontal row of menu icons built from a HeadMenu list, and hides the row when the list
 * is null or empty. The first non-empty list creates the adapter; later lists are swapped into
 * that same adapter on the main thread. Tapping an icon with no sub-menu routes to its linkUrl
 * through DRouter. Tapping an icon that has sub-menus opens a WalletTips popup filled by
 * HomeMenuTipsContentView. Both kinds of tap report the entry's logData to HomeV3TracerManager.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.menu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.base.utils.WalletExecutors
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.HeadMenu
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.tips.IContentView
import com.didi.payment.wallet_ui.tips.WalletTips

class HomeMenu @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : RecyclerView(context, attr) {

    /**
     * Kept so that later setData calls refresh the existing adapter instead of attaching a new
     * one.
     */
    private var mAdapter: HomeMenuAdapter? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    fun setData(list: List<HeadMenu>?) {
        // A null or empty list only hides the row and leaves the adapter and its old data in
        // place.
        if (list == null || list.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Only the first call attaches the adapter directly. Later swaps are posted to the main
        // thread, so they run after setData returns.
        if (mAdapter == null) {
            mAdapter = HomeMenuAdapter(list)
            adapter = mAdapter
        } else {
            WalletExecutors.postToMain {
                mAdapter?.let {
                    it.headMenuList = list
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * headMenuList is mutable so setData can swap it. walletTips and tipsAnchor hold the popup and
     * the icon it currently points at.
     */
    private class HomeMenuAdapter(var headMenuList: List<HeadMenu>) : RecyclerView.Adapter<ItemHolder>() {

        private var walletTips: WalletTips? = null

        private var tipsAnchor: View? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val iconImage = ImageView(parent.context).apply {
                scaleType = ImageView.ScaleType.FIT_XY

                // Each icon is a 21dp square. The left margin is 30dp on the Brazil client and
                // 20dp otherwise, and it applies to the first icon as well.
                val size = UIUtil.dp2px(21f)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.MarginLayoutParams(size, size).apply {
                    leftMargin = if (WalletCommonParamsUtil.isBrazilClient()) UIUtil.dp2px(30f) else UIUtil.dp2px(20f)
                })
            }
            return ItemHolder(iconImage)
        }

        override fun getItemCount() = headMenuList.size

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            // An out-of-range position leaves the holder unbound rather than throwing.
            headMenuList.getOrNull(position)?.let { headMenu ->
                holder.image.apply {
                    GlideUtils.with2load2into(context, headMenu.iconUrl, this)

                    val subMenuList = headMenu.subMenuList
                    // Whether an entry has sub-menus is decided at bind time, so a rebind after a
                    // data swap can switch the icon between routing and opening the popup.
                    if (subMenuList == null || subMenuList.isEmpty()) {
                        click {
                            DRouter.build(headMenu.linkUrl).start(context)

                            HomeV3TracerManager.trackHomeNavigation(headMenu.logData)
                        }
                    } else {
                        click {
                            showMenuView(this, subMenuList)

                            HomeV3TracerManager.trackHomeNavigation(headMenu.logData)
                        }
                    }
                }
            }
        }

        private fun showMenuView(view: View, list: List<HeadMenu>) {
            // The first click creates the popup, and so does a click on a different icon, which
            // replaces the earlier popup, so the popup points at the clicked icon. Later clicks on
            // the same icon reuse it and only swap its list.
            if (walletTips == null || tipsAnchor !== view) {
                (walletTips?.parent as? ViewGroup)?.removeView(walletTips)
                // Popup styling is set in pixels converted by UiUtils. The colour is an 8-digit
                // ARGB value, so its leading F5 is the alpha of a nearly opaque background.
                val configBuilder = WalletTips.ConfigBuilder(HomeMenuTipsContentView(list)).apply {
                    setSafeCornerLength(UiUtils.intSize(28))
                    setTipArrowHeight(UiUtils.intSize(12))
                    setTipCorner(UiUtils.intSize(4))
                    setBgColor(Color.parseColor("#F53D3F46"))
                }
                // The anchor is stored together with the popup so that the next click can tell
                // whether it is on the same icon.
                walletTips = WalletTips.showTips(view, configBuilder)
                tipsAnchor = view
            } else {
                (walletTips?.contentViewBuilder as? HomeMenuTipsContentView)?.resetData(list)
            }
        }
    }

    /**
     * The holder's item view is the icon itself, with no wrapping layout.
     */
    private class ItemHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
