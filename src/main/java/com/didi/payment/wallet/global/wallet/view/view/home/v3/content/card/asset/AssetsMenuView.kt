/*
 * Shows one asset menu entry: a title, an optional tip, an amount, and a masked form of the amount
 * that is used when the amount is not shown. setData must run first, because setHidden does
 * nothing until a CardMenu is stored. Tapping the entry, or the bubble attached to it, opens the
 * entry's link, records the red-point click and sends a click event.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.asset

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.drouter.api.DRouter
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeAmountStatus
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.RedPointSpUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardMenu
import com.didi.payment.wallet_ui.bubble.bindBubble
import com.didiglobal.driver.au.R

class AssetsMenuView : ConstraintLayout {
    private var cardMenu: CardMenu? = null
    private lateinit var mTvTitle: TextView
    private lateinit var mTvTips: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvContentHidden: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    init {
        View.inflate(context, R.layout.wallet_v_home_asset_card_menu, this)
        mTvTitle = findViewById(R.id.tv_title)
        mTvTips = findViewById(R.id.tv_tips)
        mTvContent = findViewById(R.id.tv_content)
        mTvContentHidden = findViewById(R.id.tv_content_hidden)
    }

    /**
     * A null menu hides the whole view and stores null, so later setHidden calls from the binder
     * become no-ops.
     */
    fun setData(cardMenu: CardMenu?, list: List<CardMenu>?, info: CardInfo?) {
        this.cardMenu = cardMenu
        if (cardMenu == null) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        ContentItemHolderFactory.bindRichText(mTvTitle, cardMenu.title)
        ContentItemHolderFactory.bindRichText(mTvContent, cardMenu.number)
        // Starts from the global amount-visibility state; after that, toggles come in through
        // setHidden.
        setHidden(WalletHomeAmountStatus.isShowAmount())
        // The bubble anchors to the tip text when there is one, otherwise to the title.
        var bubbleView: View = mTvTitle
        if (TextUtils.isEmpty(cardMenu.tipText?.text)) {
            mTvTips.visibility = View.GONE
        } else {
            mTvTips.visibility = View.VISIBLE
            bubbleView = mTvTips
            ContentItemHolderFactory.bindRichText(mTvTips, cardMenu.tipText)
        }
        // A tap on the bubble runs the same handler as a tap on the view, even when linkUrl is
        // empty.
        bubbleView.bindBubble(cardMenu.bubbleInfo, "wallet-home-v3", tipsClickListener = {
            handleItemClick(cardMenu, list, info)
        })
        // The listener is cleared when there is no link, so a reused view does not keep an earlier
        // entry's click.
        if (TextUtils.isEmpty(cardMenu.linkUrl)) {
            setOnClickListener(null)
        } else {
            click {
                handleItemClick(cardMenu, list, info)
            }
        }
    }

    private fun handleItemClick(menu: CardMenu, list: List<CardMenu>?, info: CardInfo?) {
        DRouter.build(menu.linkUrl).start(context)
        RedPointSpUtil.configRedPointClick(mTvContent, menu.tipInfo)
        // Maps the menu type to an event name: "bankcard" becomes "cardbind", "coupon" stays
        // "coupon", and any other type sends an empty string.
        HomeV3TracerManager.trackBalanceCardClickV3(
            when {
                TextUtils.equals(menu.type, "bankcard") -> {
                    "cardbind"
                }
                TextUtils.equals(menu.type, "coupon") -> {
                    "coupon"
                }
                else -> ""
            }, info, false, list
        )
    }

    /**
     * Passing true shows the real amount and its red point. Passing false shows the masked text
     * instead, and only when the amount text is non-empty.
     */
    fun setHidden(hidden: Boolean){
        cardMenu?: return
        if (hidden){
            mTvContentHidden.visibility = View.INVISIBLE
            mTvContent.visibility = View.VISIBLE
            RedPointSpUtil.configRedPoint(mTvContent, cardMenu?.tipInfo)
        }else{
            if (TextUtils.isEmpty(cardMenu?.number?.text)){
                mTvContentHidden.visibility = View.INVISIBLE
            }else{
                mTvContentHidden.visibility = View.VISIBLE
            }
            // INVISIBLE rather than GONE keeps the amount's space, so the layout does not shift
            // when the two views swap.
            mTvContent.visibility = View.INVISIBLE
            RedPointSpUtil.hideRedPoint(mTvContent)
        }
    }
}
