/*
 * Renders a wallet home asset card with a title, a masked or visible amount with subtitle, an
 * action button and tap targets. `setData` binds one `CardInfo`, or hides the view when it is
 * null. It also stores the data and the menu list so that `onExposure` can report them later. The
 * eye icon flips the app-wide show-amount setting in `WalletHomeAmountStatus` and re-renders the
 * subtitle and amount through `handleHiddenView`. It then tells the listener, so other cards can
 * follow.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.asset

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeAmountStatus
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.RedPointSpUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardMenu
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.OnHiddenChangeListener
import com.didi.payment.wallet_ui.bubble.bindBubble
import com.didiglobal.driver.au.R

/**
 * Builds its own child views from the layout in `init`, so callers only need to call `setData` and
 * then `onExposure`.
 */
class BigAssetsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Kept after `setData` only so that `onExposure` can send the last bound card and menus.
     */
    private var cardInfo: CardInfo? = null
    private var menuList: List<CardMenu>? = null

    private lateinit var mTvTitle: TextView
    private lateinit var mIvHidden: ImageView
    private lateinit var mTvBtn: TextView

    private lateinit var mTvSubTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvSymbol: TextView

    init {
        inflate(context, R.layout.wallet_v_home_asset_card_big, this)
        mTvTitle = findViewById(R.id.tv_title)
        mIvHidden = findViewById(R.id.iv_hidden)
        mTvBtn = findViewById(R.id.tv_btn)
        mTvSubTitle = findViewById(R.id.tv_sub_title)
        mTvContent = findViewById(R.id.tv_content)
        mTvSymbol = findViewById(R.id.tv_symbol)

        // Left-to-right two-colour fill with 14dp rounded corners, set in code as the view's
        // background.
        val gd = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                Color.parseColor("#FFFCFA"), Color.parseColor("#FFFBF9")
            )
        )
        gd.cornerRadius = UIUtil.dp2pxF(14f)
        background = gd
    }

    fun setData(
        data: CardInfo?, adapter: HomeContentAdapter, menuList: List<CardMenu>?, listener: OnHiddenChangeListener?
    ) {
        cardInfo = data
        this.menuList = menuList
        // A null card hides the whole view but still clears the stored card, so a later
        // `onExposure` reports null.
        if (data == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        ContentItemHolderFactory.bindRichText(mTvTitle, data.title?.text)

        val isShowAmount = WalletHomeAmountStatus.isShowAmount()
        CardUtils.configHiddenImage(mIvHidden, isShowAmount)
        // Reads the current status again on each tap rather than the value captured at bind time,
        // so repeated taps keep alternating.
        mIvHidden.setOnClickListener {
            val showAmount = !WalletHomeAmountStatus.isShowAmount()
            WalletHomeAmountStatus.saveAmountStatus(showAmount)
            CardUtils.configHiddenImage(mIvHidden, showAmount)
            handleHiddenView(data, showAmount)
            listener?.onHiddenChange(showAmount)
            HomeV3TracerManager.trackBalanceCardClickV3("balance_eye", data, false, menuList)
        }

        //HIDE
        handleHiddenView(data, isShowAmount)

        //金额
        if (TextUtils.isEmpty(data.amount?.linkUrl)) {
            // Clears any amount click handler left from an earlier `setData` call when the new
            // card has no link.
            mTvContent.setOnClickListener(null)
        } else {
            mTvContent.click {
                DRouter.build(data.amount?.linkUrl).start(mTvContent.context)
                HomeV3TracerManager.trackBalanceCardClickV3("amount", data, false, menuList)
            }
        }

        //红点
        val hasRedDot = RedPointSpUtil.configRedPoint(mTvTitle, data.tipInfo)
        mTvBtn.bindBubble(data.bubbleInfo, "wallet-home-v3")

        //按钮
        CardUtils.configButton(mTvBtn, data.button) {
            // `hasRedDot` is fixed when `setData` runs, so a button tap clears the dot only if one
            // was shown at bind time.
            if (hasRedDot) {
                RedPointSpUtil.configRedPointClick(mTvTitle, data.tipInfo)
            }
            HomeV3TracerManager.trackBalanceCardClickV3("topup", data, false, menuList)
        }

        //点击
        if (TextUtils.isEmpty(data.linkUrl)) {
            // Removes a previous card-level click handler when this card has no link.
            setOnClickListener(null)
        } else {
            this.click {
                DRouter.build(data.linkUrl).start(context)
                // A whole-card tap clears the red dot state without checking `hasRedDot`, unlike
                // the button.
                RedPointSpUtil.configRedPointClick(mTvTitle, data.tipInfo)
            }
        }
    }

    /**
     * Masks both the subtitle and the amount with "* * * *" when `isShowAmount` is false, and
     * shows the real values when it is true.
     */
    private fun handleHiddenView(data: CardInfo, isShowAmount: Boolean) {
        //副标题
        CardUtils.configSubTitleText(mTvSubTitle, data.subTitle, isShowAmount, "* * * *",
            UIUtil.dp2pxF(12f))
        //内容
        CardUtils.configContentText(mTvSymbol, mTvContent, data.amount, isShowAmount, "* * * *")
    }

    /**
     * Uses whatever the last `setData` stored, so it sends null values if called before binding.
     */
    fun onExposure() {
        HomeV3TracerManager.trackBalanceCardSWV3(cardInfo, false, menuList)
    }
}
