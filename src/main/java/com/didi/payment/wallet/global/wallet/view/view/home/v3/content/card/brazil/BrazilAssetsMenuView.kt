/*
 * Shows one menu row of a Brazil asset card: an optional icon, a title, an amount text that can be
 * masked, and an optional tip line. setData fills the row from a CardMenu, attaches a bubble and a
 * click handler, then applies the current amount-visibility status through setHidden. setHidden
 * can also be called on its own later to switch between the amount and the masked text. A click
 * opens the menu's link, records the red point click and reports a tracking event whose type is
 * derived from the menu type. The last menu passed to setData is kept in a field that setHidden
 * and handleItemClick read.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.brazil

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.exts.RouterKtx
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeAmountStatus
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.RedPointSpUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardMenu
import com.didi.payment.wallet_ui.bubble.bindBubble
import com.didiglobal.driver.au.R

class BrazilAssetsMenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set by every setData call, including to null. When it is null, setHidden treats the content
     * as empty and shows no mask.
     */
    private var cardMenu: CardMenu? = null
    //icon
    private lateinit var mIvMenu: ImageView
    //title
    private lateinit var mTvMenuTitle: TextView
    //main content
    private lateinit var mTvMenuContent: TextView
    //main content hidden
    private lateinit var mTvMenuHidden: TextView
    //red point infomation
    private lateinit var mTvMenuTips: TextView

    init {
        // Inflation must come first, because initViews looks up children that only exist once the
        // layout is attached to this view.
        inflate(context, R.layout.wallet_v_home_asset_card_menu_brazil, this)
        initViews()
    }

    private fun initViews() {
        mIvMenu = findViewById(R.id.iv_menu)
        mTvMenuTitle = findViewById(R.id.tv_menu_title)
        mTvMenuContent = findViewById(R.id.tv_menu_content)
        mTvMenuHidden = findViewById(R.id.tv_menu_hidden)
        mTvMenuTips = findViewById(R.id.tv_menu_tips)
    }

    fun setData(cardMenu: CardMenu?, menuList: List<CardMenu>, info: CardInfo?) {
        this.cardMenu = cardMenu
        //隐藏menu位置
        if (cardMenu == null) {
            // GONE removes the row from layout. Because this returns before any binding, the child
            // views keep whatever an earlier call put in them.
            visibility = View.GONE
            return
        }
        //显示menu位置
        visibility = View.VISIBLE
        //左侧icon
        if (TextUtils.isEmpty(cardMenu.leftIcon)) {
            // INVISIBLE rather than GONE keeps the icon's space, so the texts do not shift when a
            // menu has no icon.
            mIvMenu.visibility = View.INVISIBLE
        } else {
            mIvMenu.visibility = View.VISIBLE
            GlideUtils.with2load2into(
                    mIvMenu.context,
                    cardMenu.leftIcon,
                    mIvMenu
            )
        }
        //title
        when (cardMenu.type) {
            "bankcard" -> {
                if (!TextUtils.isEmpty(cardMenu.leftIcon)) {
                    // For bank cards the bubble is anchored on the icon, and only when an icon is
                    // shown. Tapping the bubble runs the same handling as tapping the row.
                    mIvMenu.bindBubble(
                            cardMenu.bubbleInfo,
                            "wallet-home-v3",
                            tipsClickListener = {
                                handleItemClick(cardMenu, menuList, info)
                            })
                }
            }
            "coupon" -> {
                if (null != cardMenu.title)
                    // For coupons the bubble is anchored on the title instead, as long as the
                    // title is not null.
                    mTvMenuTitle.bindBubble(
                            cardMenu.bubbleInfo,
                            "wallet-home-v3",
                            tipsClickListener = {
                                handleItemClick(cardMenu, menuList, info)
                            })
            }
        }
        ContentItemHolderFactory.bindRichText(mTvMenuTitle, cardMenu.title)
        //右侧第一条文本
        ContentItemHolderFactory.bindRichText(mTvMenuContent, cardMenu.number)
        //右侧第二条红点提示信息
        if (cardMenu.tipText == null) {
            // Only a null tipText hides the tip line. An empty but non-null value still makes it
            // visible.
            mTvMenuTips.visibility = View.GONE
        } else {
            mTvMenuTips.visibility = View.VISIBLE
            ContentItemHolderFactory.bindRichText(mTvMenuTips, cardMenu.tipText)
        }
        //显示or隐藏金额
        val isShow = WalletHomeAmountStatus.isShowAmount()
        // Runs after the content text is bound, because the masked case reads cardMenu.number to
        // decide whether to show the mask.
        setHidden(isShow)
        //点击跳转
        if (TextUtils.isEmpty(cardMenu.linkUrl)) {
            // Clearing the listener drops a handler left by an earlier bind when this menu has no
            // link.
            setOnClickListener(null)
        } else {
            click {
                handleItemClick(cardMenu, menuList, info)
            }
        }

    }

    /**
     * handle hidden or show amount
     */
    fun setHidden(isShow: Boolean) {
        // true shows the amount and its red point from tipInfo. false shows the mask in its place
        // and hides the red point.
        if (isShow) {
            mTvMenuHidden.visibility = View.INVISIBLE
            mTvMenuContent.visibility = View.VISIBLE
            RedPointSpUtil.configRedPoint(mTvMenuContent, cardMenu?.tipInfo)
        } else {
            // For example, a number with empty text leaves both the mask and the content
            // invisible, so the row shows nothing on the right.
            val bool = cardMenu?.number?.text.isNullOrEmpty()
            //如果内容字段为空，则不显示隐藏字符串
            if (bool) {
                mTvMenuHidden.visibility = View.INVISIBLE
            } else {
                mTvMenuHidden.visibility = View.VISIBLE
            }
            mTvMenuContent.visibility = View.INVISIBLE
            RedPointSpUtil.hideRedPoint(mTvMenuContent)
        }
    }

    private fun handleItemClick(
            menu: CardMenu,
            list: List<CardMenu>,
            info: CardInfo?
    ) {
        // Checks the field, not the parameter. A bubble or click lambda captured by an earlier
        // bind does nothing if setData has since been called with null.
        if (cardMenu == null) {
            visibility = View.GONE
            return
        }
        DRouter.build(menu.linkUrl).start(context, RouterKtx.WalletRouterCallBack())
        RedPointSpUtil.configRedPointClick(mTvMenuContent, menu.tipInfo)
        // Maps "bankcard" to "cardbind" and "coupon" to itself. Any other type is reported as an
        // empty string.
        val buyType = when {
            TextUtils.equals(menu.type, "bankcard") -> {
                "cardbind"
            }
            TextUtils.equals(menu.type, "coupon") -> {
                "coupon"
            }
            else -> {
                ""
            }
        }
        HomeV3TracerManager.trackBalanceCardClickV3(buyType, info, true, list)
    }
}
