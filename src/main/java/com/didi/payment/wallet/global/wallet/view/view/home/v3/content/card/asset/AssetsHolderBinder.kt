/*
 * Binds the home "assets" card: a JSON element is parsed into a CardListInfo, which picks whether
 * a big card, two small cards or both are shown and fills the two AssetsMenuView slots below them.
 * onBindData must run before onExposure, because exposure reads the cardListInfo that binding
 * stores. The card views report the amount-visibility toggle through a callback, and
 * configMenuHidden passes it on to the sibling cards and both menus so they stay in step.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.asset

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardListInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardMenu
import com.didiglobal.driver.au.R
import com.google.gson.JsonElement

class AssetsHolderBinder : HolderBinder() {
    /**
     * Last successfully parsed data; onExposure uses its card count to know which views were
     * shown.
     */
    private var cardListInfo: CardListInfo? = null
    override fun getContentView(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.wallet_v_home_asset_card, parent, false)
        view.background = ContentItemHolderFactory.getCornerBg()
        return view
    }

    /**
     * A null element or a Gson parse failure both turn into null, and the method returns before
     * touching any view, so the holder keeps whatever it showed before and cardListInfo keeps the
     * previous value.
     */
    override fun onBindData(holder: ContentItemHolder, element: JsonElement?, position: Int, adapter: HomeContentAdapter) {
        val info: CardListInfo? = try {
            element?.run { GsonKtx.gson.fromJson(this, CardListInfo::class.java) }
        } catch (e: java.lang.Exception) {
            null
        }
        info?:return
        cardListInfo = info
        handleCard(info.cardList, holder, adapter, info.menuList)
        handleMenu(info, holder, adapter)
    }

    /**
     * Uses the first card whose type is "balance" (or null if none) as context for both menu
     * slots; menu entries past the second are never shown.
     */
    private fun handleMenu(info: CardListInfo, holder: ContentItemHolder, adapter: HomeContentAdapter) {
        val menuList = info.menuList ?: return
        val balanceCardInfo =
            info.cardList?.firstOrNull { TextUtils.equals(it?.type, "balance") }
        val leftMenu = holder.getView(R.id.v_menu_left) as? AssetsMenuView
        val rightMenu = holder.getView(R.id.v_menu_right) as? AssetsMenuView
        // An empty menu list leaves the left menu as it was. A list of one hides the right slot
        // through the else branch below.
        if (menuList.size >= 1) {
            leftMenu?.setData(menuList[0], menuList, balanceCardInfo)
        }
        if (menuList.size >= 2) {
            rightMenu?.setData(menuList[1], menuList, balanceCardInfo)
        } else {
            rightMenu?.visibility = View.GONE
        }
    }

    /**
     * Picks the layout by card count. One card uses only the big view. Two cards use the two small
     * views. Three cards put the first in the big view and the other two in the small views. Any
     * other count leaves all three views as they were.
     */
    private fun handleCard(list: List<CardInfo>?, holder: ContentItemHolder, adapter: HomeContentAdapter,
                           menuList: List<CardMenu>?) {
        // With a null or empty card list nothing is changed, and handleMenu still runs afterwards.
        if (list == null || list.size <= 0) return
        val bigAssetsView = holder.getView(R.id.v_big_card) as? BigAssetsView
        val leftAssetsView = holder.getView(R.id.v_small_card_left) as? SmallAssetsView
        val rightAssetsView = holder.getView(R.id.v_small_card_right) as? SmallAssetsView
        when (list.size) {
            1 -> {
                bigAssetsView?.apply {
                    visibility = View.VISIBLE
                    // The callback receives the amount-visibility flag when the user toggles it on
                    // this card, and the menus follow it.
                    setData(list[0], adapter, menuList) {
                        configMenuHidden(holder, it)
                    }
                }
                leftAssetsView?.visibility = View.GONE
                rightAssetsView?.visibility = View.GONE
            }
            2 -> {
                bigAssetsView?.visibility = View.GONE
                leftAssetsView?.apply {
                    visibility = View.VISIBLE
                    // Only the left small card gets the adapter and a callback. A toggle on it
                    // also updates the right card and the menus.
                    setData(list[0], list, adapter, menuList, true, true) {
                        rightAssetsView?.setHidden(it)
                        configMenuHidden(holder, it)
                    }
                }
                rightAssetsView?.apply {
                    visibility = View.VISIBLE
                    setData(list[1], list, null, menuList, true, true, null)
                }
            }
            3 -> {
                bigAssetsView?.apply {
                    visibility = View.VISIBLE
                    // The big card drives the toggle for both small cards and the menus; the small
                    // cards get no adapter and no callback here.
                    setData(list[0], adapter, menuList) {
                        leftAssetsView?.setHidden(it)
                        rightAssetsView?.setHidden(it)
                        configMenuHidden(holder, it)
                    }
                }
                leftAssetsView?.apply {
                    visibility = View.VISIBLE
                    setData(list[1], list, null, menuList, false, false, null)
                }
                rightAssetsView?.apply {
                    visibility = View.VISIBLE
                    setData(list[2], list, null, menuList, false, false, null)
                }
            }
        }
    }

    /**
     * Looks the menus up again on each call instead of holding references, so it always acts on
     * the views in the holder passed in.
     */
    private fun configMenuHidden(holder: ContentItemHolder, hidden: Boolean) {
        val leftMenu = holder.getView(R.id.v_menu_left) as? AssetsMenuView
        leftMenu?.setHidden(hidden)
        val rightMenu = holder.getView(R.id.v_menu_right) as? AssetsMenuView
        rightMenu?.setHidden(hidden)
    }

    /**
     * Reports exposure only for the views that handleCard makes visible for the same card count; a
     * null or other count reports nothing.
     */
    override fun onExposure(holder: ContentItemHolder) {
        when (cardListInfo?.cardList?.size) {
            1 -> {
                val bigAssetsView = holder.getView(R.id.v_big_card) as? BigAssetsView
                bigAssetsView?.onExposure()
            }
            2 -> {
                val leftAssetsView = holder.getView(R.id.v_small_card_left) as? SmallAssetsView
                leftAssetsView?.onExposure()
                val rightAssetsView = holder.getView(R.id.v_small_card_right) as? SmallAssetsView
                rightAssetsView?.onExposure()

            }
            3 -> {
                val bigAssetsView = holder.getView(R.id.v_big_card) as? BigAssetsView
                bigAssetsView?.onExposure()
                val leftAssetsView = holder.getView(R.id.v_small_card_left) as? SmallAssetsView
                leftAssetsView?.onExposure()
                val rightAssetsView = holder.getView(R.id.v_small_card_right) as? SmallAssetsView
                rightAssetsView?.onExposure()

            }
        }
    }

    override fun getItemTopMargin(): Int {
        return 0
    }

    /**
     * Type key for this binder; it must match the type used to route "assets" items to it.
     */
    override fun getType(): String {
        return "assets"
    }
}
