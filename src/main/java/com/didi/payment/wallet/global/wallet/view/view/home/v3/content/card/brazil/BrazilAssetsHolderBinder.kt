/*
 * Binds the Brazil asset card in the wallet home list. It parses the item's JSON into a
 * CardListInfo, fills the card views from the first non-null card and lays out up to two menu
 * entries in a rounded strip. The last bound card and menu list are kept in fields, so exposure
 * and click tracking report what was last bound. The eye icon flips a saved amount-visibility
 * flag, redraws this card through handleHiddenView and notifies every adapter item with a show or
 * hidden payload. Each click target routes through DRouter only when its link is non-empty;
 * otherwise the listener is cleared so recycled views keep no old handler.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.brazil

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.exts.RouterKtx
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeAmountStatus
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.WalletHomeV3Presenter
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemPayLoads
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardListInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardMenu
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardUtils
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.bubble.bindBubble
import com.didi.payment.wallet_ui.drawableRight
import com.didi.payment.wallet_ui.label.WalletCardLabel
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.google.gson.JsonElement

class BrazilAssetsHolderBinder : HolderBinder() {

    /**
     * Card from the latest bind. It is null when the card list is missing or holds only nulls, and
     * then menus and tracking receive null.
     */
    private var cardInfo: CardInfo? = null

    /**
     * Menu list from the latest bind, passed to every tracking call so events carry the current
     * menus.
     */
    private var menuList: List<CardMenu>? = null


    override fun getType(): String = "brazilAssets"

    override fun getContentView(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.wallet_v_home_asset_card_brazil, parent, false)
    }

    override fun onBindData(
        holder: ContentItemHolder,
        element: JsonElement?,
        position: Int,
        adapter: HomeContentAdapter
    ) {
        // A null element, or JSON that fails to parse, ends the bind without touching the views or
        // fields, so they keep the previous bind's content.
        val data = element?.let { kotlin.runCatching { GsonKtx.gson.fromJson(element, CardListInfo::class.java) }.getOrNull() } ?: return

        this.menuList = data.menuList
        // Cleared before handleCard runs, so a bind without a usable card never reports the
        // previous card to the menus or to tracking.
        this.cardInfo = null

        // Only the first non-null entry is shown: for [null, A, B] card A is bound and B is
        // ignored.
        data.cardList?.firstOrNull { it != null }?.let {
            handleCard(it, holder, adapter)
        }

        // Menus are bound after handleCard because they receive cardInfo, which handleCard has
        // just set.
        holder.getView(R.id.ll_menu)?.let { menuLayout ->

            if (data.menuList != null && data.menuList.size > 0) {
                menuLayout.visibility = View.VISIBLE

                if (data.menuList.size > 0) {
                    (holder.getView(R.id.v_menu_left) as? BrazilAssetsMenuView)?.let {
                        it.setData(data.menuList[0], data.menuList, cardInfo)
                    }
                }

                (holder.getView(R.id.v_menu_right) as? BrazilAssetsMenuView)?.let {
                    // With one menu item the right view is hidden and only the left one shows it;
                    // with three or more, items past index 1 get no view of their own but still
                    // reach each view as the full list.
                    if (data.menuList.size > 1) {
                        it.visibility = View.VISIBLE
                        it.setData(data.menuList[1], data.menuList, cardInfo)
                    } else {
                        it.visibility = View.GONE
                    }
                }

                // A new rounded background with a 22.5dp radius is built on every bind.
                val bg = GradientDrawable()
                AssitHookUtil.setColor(bg, Color.parseColor("#F7F9FA"))
                bg.cornerRadius = UIUtil.dp2pxF(22.5f)
                menuLayout.background = bg
            } else {
                menuLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the fields, so exposure reports whatever card and menus the most recent onBindData
     * stored.
     */
    override fun onExposure(holder: ContentItemHolder) {
        HomeV3TracerManager.trackBalanceCardSWV3(cardInfo, false, menuList)
    }

    private fun handleCard(cardInfo: CardInfo, holder: ContentItemHolder, adapter: HomeContentAdapter) {
        this.cardInfo = cardInfo

        (holder.getView(R.id.iv_bg) as? ImageView)?.let {
            it.background = ContentItemHolderFactory.getCornerBg(Color.parseColor("#FFFFFF"), 20f)
            GlideUtils.loadRoundImage(it.context, R.drawable.wallet_icon_home_card_bg_brazil, 20, it)
        }

        ContentItemHolderFactory.bindRichText(holder.getView(R.id.tv_title) as? TextView, cardInfo.title?.text)

        val showAmount = WalletHomeAmountStatus.isShowAmount()

        (holder.getView(R.id.iv_hidden) as? ImageView)?.let { hiddenView ->
            CardUtils.configHiddenImage(hiddenView, showAmount)
            // Reads the saved status again instead of the outer showAmount, which was captured at
            // bind time and would be stale after the first toggle.
            hiddenView.click {
                val showAmount = !WalletHomeAmountStatus.isShowAmount()

                WalletHomeAmountStatus.saveAmountStatus(showAmount)

                CardUtils.configHiddenImage(hiddenView, showAmount)

                handleHiddenView(holder, cardInfo, showAmount)
                // Notifies every item from 0 to itemCount with a payload, so the other cards can
                // switch their amounts without a full rebind.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, if (showAmount) ContentItemPayLoads.payLoadShow else ContentItemPayLoads.payLoadHidden)

                HomeV3TracerManager.trackBalanceCardClickV3("balance_eye", cardInfo, true, menuList)
            }
        }

        handleHiddenView(holder, cardInfo, showAmount)

        val freezeInfo = WalletHomeV3Presenter.account.freezeInfo
        // Freeze status 3 turns the button red with white text; otherwise the theme background is
        // used, with white or black text depending on the theme.
        val isFreezeOut = freezeInfo != null && freezeInfo.freezeStatus == 3

        CardUtils.configButton(
            (holder.getView(R.id.tv_btn) as? TextView)?.apply {
                bindBubble(cardInfo.bubbleInfo, "wallet-home-v3")
            },
            cardInfo.button,
            if (isFreezeOut) Color.parseColor("#FF4060") else UiUtils.getThemeBgColor(),
            if (isFreezeOut) Color.WHITE else (if (UiUtils.isWhiteInThemeBg()) Color.WHITE else Color.BLACK),
            isFreezeOut
        ) {
            HomeV3TracerManager.trackBalanceCardClickV3("topup", cardInfo, true, menuList)
        }

        (holder.getView(R.id.v_tag) as? WalletCardLabel)?.let {
            // A missing tag hides the label and drops any click handler left from a previous bind.
            if (cardInfo.tag == null) {
                it.visibility = View.GONE
                it.setOnClickListener(null)
                return@let
            }
            it.visibility = View.VISIBLE
            it.setDynamic(cardInfo.tag.text?.getCharSequenceText(null), true, ColorsUtils.parseColor(cardInfo.tag.bgColor))

            // Without a link the label is shown but not clickable.
            if (TextUtils.isEmpty(cardInfo.tag.linkUrl)) {
                it.setOnClickListener(null)
            } else {
                it.click {
                    DRouter.build(cardInfo.tag.linkUrl).start(it.context)

                    HomeV3TracerManager.trackBalanceCardClickV3("verify", cardInfo, true, menuList)
                }
            }
        }

        /**
         * 卡片跳转
         */
        if (TextUtils.isEmpty(cardInfo.linkUrl)) {
            // The whole item is clickable only when the card has its own link.
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.click {
                DRouter.build(cardInfo.linkUrl).start(holder.itemView.context)
            }
        }
    }

    /**
     * Called from handleCard on bind and again from the eye click. It switches between the amount
     * views and the hidden placeholder, and then updates the subtitle and both menus for the same
     * state. Both states take their text color from hiddenColor, with black passed as the
     * fallback.
     */
    fun handleHiddenView(holder: ContentItemHolder, info: CardInfo, showAmount: Boolean) {
        if (showAmount) {

            val color = ColorsUtils.parseColor(info.amount?.hiddenColor, Color.BLACK)

            holder.setInvisible(R.id.ll_hidden)

            holder.setVisible(R.id.tv_symbol, R.id.tv_content, R.id.iv_arrow)

            (holder.getView(R.id.tv_symbol) as? TextView)?.let {
                it.text = info.amount?.symbol
                it.setTextColor(color)
            }


            (holder.getView(R.id.tv_content) as? TextView)?.let {
                it.text = info.amount?.value
                it.setTextColor(color)

                if (TextUtils.isEmpty(info.amount?.linkUrl)) {
                    it.setCompoundDrawables(null, null, null, null)
                } else {
                    it.drawableRight(getArrowDrawable(info), UIUtil.dp2px(12f))
                }

                // Posted so that it runs after layout, when the helper's width is measured; the
                // amount text is then capped to that width, and maxWidth is set only when it
                // differs, so a matching width causes no extra relayout.
                holder.getView(R.id.v_width_helper)?.let {helper ->
                    helper.post {
                        // Limit the amount text to the width of the helper view once it is laid out
                        if (it.maxWidth != helper.width) {
                            it.maxWidth = helper.width
                        }
                    }
                }

                // In the shown state the amount text gets the click and the hidden placeholder's
                // listener is cleared.
                handleAmountClick(it, info, holder.getView(R.id.ll_hidden) as? LinearLayout)
            }
        } else {
            (holder.getView(R.id.ll_hidden) as? LinearLayout)?.let {
                val color = ColorsUtils.parseColor(info.amount?.hiddenColor, Color.BLACK);

                it.visibility = View.VISIBLE

                // Hides the symbol, value and arrow while the placeholder is shown.
                holder.setInvisible(R.id.tv_symbol, R.id.tv_content, R.id.iv_arrow)

                (holder.getView(R.id.tv_hidden) as? TextView)?.let {
                    it.setTextColor(color)
                }


                (holder.getView(R.id.iv_arrow_hidden) as? ImageView)?.let {
                    if (TextUtils.isEmpty(info.amount?.linkUrl)) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                        it.setImageDrawable(getArrowDrawable(info))
                    }
                }

                // The reverse of the shown state: the placeholder gets the click and the amount
                // text's listener is cleared.
                handleAmountClick(it, info, holder.getView(R.id.tv_content) as? TextView)
            }
        }


        // Receives the visibility flag, the "* * *" mask text and a 12dp size, and configures the
        // subtitle from them.
        CardUtils.configSubTitleText(holder.getView(R.id.tv_sub_title) as? TextView, info.subTitle, showAmount, "* * *", UIUtil.dp2pxF(12f))

        (holder.getView(R.id.v_menu_left) as? BrazilAssetsMenuView)?.let {
            // Both menu views get the same showAmount flag, unchanged, so they follow the eye
            // state.
            it.setHidden(showAmount)
        }

        (holder.getView(R.id.v_menu_right) as? BrazilAssetsMenuView)?.let {
            it.setHidden(showAmount)
        }
    }

    /**
     * Binds the amount route with a WalletRouterCallBack and the "amount" tracking key. It clears
     * the other state's view in every case, so only the visible element can respond.
     */
    private fun handleAmountClick(view: View, info: CardInfo, right: View?) {
        val tag = "amount"

        if (TextUtils.isEmpty(info.amount?.linkUrl)) {
            view.setOnClickListener(null)
        } else {
            view.click {
                DRouter.build(info.amount?.linkUrl).start(view.context, RouterKtx.WalletRouterCallBack())

                HomeV3TracerManager.trackBalanceCardClickV3(tag, info, true, menuList)
            }
        }

        right?.setOnClickListener(null)
    }


    /**
     * The arrow is tinted grey only when a button exists but has no link. A button with a link, or
     * no button at all, gives the plain icon.
     */
    private fun getArrowDrawable(info: CardInfo?): Drawable? {
        return if (info?.button != null && TextUtils.isEmpty(info?.button?.linkUrl)) {
            UiUtils.getTintDrawable(null, R.drawable.ic_home_top_card_balance_next, Color.parseColor("#DADCDE"))
        } else {
            UiUtils.getDrawable(R.drawable.ic_home_top_card_balance_next)
        }
    }

    /**
     * This card has no top margin and a 10dp right margin.
     */
    override fun getItemTopMargin(): Int {
        return 0
    }

    override fun getItemRightMargin(): Int {
        return UIUtil.dp2px(10f)
    }
}
