/*
 * Renders one small asset card on the wallet home screen from a CardInfo: a background image, a
 * rich-text title with a red point, an amount that can be masked, a subtitle icon, an optional tag
 * label and one of two action buttons. setData must run first. It stores the card, card list and
 * menu list in fields that setHidden and onExposure read later, and it hides the whole view when
 * the card is null. setHidden can be called again from outside to mask or reveal the amount
 * without rebinding. Clicks route through DRouter or WebUrlDispatcher, and each one reports a
 * tracking event naming the part that was tapped.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.asset

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeAmountStatus
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.RedPointSpUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardMenu
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.OnHiddenChangeListener
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.drawableRight
import com.didi.payment.wallet_ui.bubble.bindBubble
import com.didi.payment.web.WebUrlDispatcher
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil

class SmallAssetsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var mIvBg: ImageView

    private var mTvTitle: TextView

    private var mIvHidden: ImageView

    private var mTvSymbol: TextView

    private var mTvContent: TextView

    private var mIvSubTitle: ImageView

    private var mTvSubTitle: TextView

    private var mTvBtn: TextView

    private var mTvApply: TextView

    private var mTvLabel: TextView

    init {

        // Inflates the layout into this ConstraintLayout itself, so it must run before the lookups
        // below, which read views from the inflated layout.
        inflate(context, R.layout.wallet_v_home_asset_card_small, this)

        mIvBg = findViewById(R.id.iv_bg)
        mTvTitle = findViewById(R.id.tv_title)
        mIvHidden = findViewById(R.id.iv_hidden)
        mTvSymbol = findViewById(R.id.tv_symbol)
        mTvContent = findViewById(R.id.tv_content)
        mIvSubTitle = findViewById(R.id.iv_sub_title)
        mTvSubTitle = findViewById(R.id.tv_sub_title)
        mTvBtn = findViewById(R.id.tv_btn)
        mTvApply = findViewById(R.id.tv_apply)
        mTvLabel = findViewById(R.id.tv_label)

        // The card background is a horizontal gradient between two near-white tones, with 14dp
        // rounded corners.
        this.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                Color.parseColor("#FFFCFA"), Color.parseColor("#FFFBF9")
            )
        ).apply { cornerRadius = UIUtil.dp2pxF(14f) }

    }

    /**
     * Stored by setData and read later by setHidden and onExposure. It is null until setData runs,
     * or when setData was given a null card.
     */
    private var cardInfo: CardInfo? = null

    private var cardList: List<CardInfo>? = null

    private var menuList: List<CardMenu>? = null

    /**
     * Decides in setHidden whether the symbol view is handed to the amount formatter.
     */
    private var showSymbol: Boolean = false

    fun setData(

        cardInfo: CardInfo?,

        cardList: List<CardInfo>,

        adapter: HomeContentAdapter?,

        menuList: List<CardMenu>?,

        showTBtn: Boolean = false,

        showSymbol: Boolean = false,

        onHiddenChangeListener: OnHiddenChangeListener?,

        ) {

        // The fields are saved before the null check. A null card still replaces the earlier
        // lists, and onExposure will then track with a null card.
        this.cardInfo = cardInfo

        this.cardList = cardList

        this.menuList = menuList

        this.showSymbol = showSymbol

        if (cardInfo == null) {

            visibility = View.GONE

            return
        }

        visibility = View.VISIBLE

        // A null or empty URL hides the image view. Otherwise Glide loads the image with a 14dp
        // radius.
        if (TextUtils.isEmpty(cardInfo.bgPicUrl)) {

            mIvBg.visibility = View.GONE

        } else {

            mIvBg.visibility = View.VISIBLE

            GlideUtils.loadRightBottomRoundImage(
                mIvBg.context, cardInfo.bgPicUrl,

                UIUtil.dp2pxF(14f), mIvBg
            )
        }

        ContentItemHolderFactory.bindRichText(this.mTvTitle, cardInfo.title?.text)

        RedPointSpUtil.configRedPoint(mTvTitle, cardInfo.tipInfo)

        if (showSymbol) {

            mTvSymbol.visibility = View.VISIBLE

        } else {

            mTvSymbol.visibility = View.GONE

        }

        // Only the "balance" type gets the eye toggle and routes its button and card clicks
        // through DRouter. Every other type opens those links with WebUrlDispatcher.
        val isBalance = cardInfo.type == "balance"

        val isShowAmount = WalletHomeAmountStatus.isShowAmount()

        if (isBalance) {

            mIvHidden.visibility = View.VISIBLE

            CardUtils.configHiddenImage(mIvHidden, isShowAmount)

            // Toggles whether amounts are shown and persists the choice
            mIvHidden.setOnClickListener {

                // Reads the global flag at click time rather than the isShowAmount captured at
                // bind, so repeated taps keep flipping it. The inverted value is what gets saved,
                // drawn on the icon, passed to setHidden as its show-amount argument and reported
                // to the listener.
                val newHidden = !WalletHomeAmountStatus.isShowAmount()

                WalletHomeAmountStatus.saveAmountStatus(newHidden)

                CardUtils.configHiddenImage(mIvHidden, newHidden)

                setHidden(newHidden)

                onHiddenChangeListener?.onHiddenChange(newHidden)

                HomeV3TracerManager.trackHomeCommonCardClickV3(

                    "balance_eye",
                    cardInfo, cardList, true, menuList
                )
            }

        } else {

            mIvHidden.visibility = View.GONE

        }

        // Runs for every card type, so non-balance amounts also follow the global show flag read
        // above.
        setHidden(isShowAmount)

        if (TextUtils.isEmpty(cardInfo.subTitle?.iconUrl)) {

            mIvSubTitle.visibility = View.GONE

        } else {

            mIvSubTitle.visibility = View.VISIBLE

            GlideUtils.with2load2into(
                mIvSubTitle.context, cardInfo.subTitle?.iconUrl,
                mIvSubTitle
            )
        }

        // The tag is checked only through its text. When that text is null or empty, the label is
        // cleared and hidden.
        if (cardInfo.tag?.text == null || TextUtils.isEmpty(cardInfo.tag.text.text)) {

            mTvLabel.setText(null)

            mTvLabel.visibility = View.GONE

        } else {

            mTvLabel.visibility = View.VISIBLE

            cardInfo.tag.text.bindTextView(mTvLabel, null)

            mTvLabel.background = GradientDrawable().apply {

                AssitHookUtil.setColor(this, ColorsUtils.parseColor(cardInfo.tag.bgColor))

                val r1 = UIUtil.dp2pxF(10f)

                val r2 = UIUtil.dp2pxF(14f)

                // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. Here that gives 10dp, 14dp, a square corner and 10dp.
                cornerRadii = floatArrayOf(r1, r1, r2, r2, 0f, 0f, r1, r1)
            }

            mTvLabel.click {

                DRouter.build(cardInfo.tag.linkUrl).start(mTvLabel.context)

                HomeV3TracerManager.trackHomeCommonCardClickV3(

                    "verify",
                    cardInfo, cardList, true, menuList
                )
            }
        }

        // Whichever of the two button views is shown becomes realBtn, so the click, empty-link and
        // bubble handling below apply only to the visible one.
        val realBtn: View

        // With showTBtn, a theme-filled pill with white or black text for contrast is shown.
        // Otherwise the apply text with a trailing arrow drawable is shown.
        if (showTBtn) {

            mTvApply.visibility = View.GONE

            mTvBtn.visibility = View.VISIBLE

            mTvBtn.text = cardInfo.button?.text

            mTvBtn.setTextColor(if (UiUtils.isWhiteInThemeBg()) Color.WHITE else Color.BLACK)

            mTvBtn.background = GradientDrawable().apply {

                AssitHookUtil.setColor(this, UiUtils.getThemeBgColor())

                cornerRadius = UIUtil.dp2pxF(15f)
            }

            realBtn = mTvBtn

        } else {

            mTvBtn.visibility = View.GONE

            mTvApply.visibility = View.VISIBLE

            mTvApply.text = cardInfo.button?.text

            mTvApply.drawableRight(R.drawable.ic_home_top_card_balance_next, UIUtil.dp2px(8f))

            realBtn = mTvApply
        }

        // An empty link removes the listener, so a view bound earlier with a link does not keep
        // its old click action.
        if (TextUtils.isEmpty(cardInfo.button?.linkUrl)) {

            realBtn.setOnClickListener(null)

        } else {

            realBtn.click {

                if (isBalance) {

                    DRouter.build(cardInfo.button?.linkUrl)
                        .start(realBtn.context)

                } else {

                    WebUrlDispatcher().dispatcher(
                        realBtn.context,

                        cardInfo.button?.linkUrl
                    )
                }

                // A tap on the button marks the red point as clicked and reports the same "topup"
                // event as a tap on the whole card.
                RedPointSpUtil.configRedPointClick(mTvTitle, cardInfo.tipInfo)

                HomeV3TracerManager.trackHomeCommonCardClickV3("topup", cardInfo, cardList, true, menuList)
            }
        }

        realBtn.bindBubble(cardInfo.bubbleInfo, "wallet-home-v3")

        // The amount text opens its own link through DRouter for every card type and reports
        // "amount".
        if (TextUtils.isEmpty(cardInfo.amount?.linkUrl)) {

            mTvContent.setOnClickListener(null)

        } else {

            mTvContent.click {

                DRouter.build(cardInfo.amount?.linkUrl).start(
                    mTvContent.context
                )

                HomeV3TracerManager.trackHomeCommonCardClickV3(

                    "amount",
                    cardInfo, cardList, true, menuList
                )
            }
        }

        // The whole card is tappable when it has its own link, using the same balance/non-balance
        // routing as the button.
        if (TextUtils.isEmpty(cardInfo.linkUrl)) {

            this.setOnClickListener(null)

        } else {

            this.click {

                if (isBalance) {

                    DRouter.build(cardInfo.linkUrl).start(context)

                } else {

                    WebUrlDispatcher().dispatcher(context, cardInfo.linkUrl)
                }

                RedPointSpUtil.configRedPointClick(mTvTitle, cardInfo.tipInfo)

                HomeV3TracerManager.trackHomeCommonCardClickV3("topup", cardInfo, cardList, true, menuList)
            }
        }
    }

    /**
     * Rewrites the subtitle and amount from the stored card, passing "* * * *" as the mask text to
     * CardUtils. It does nothing before setData or after a null card. The symbol view is passed
     * only when showSymbol was set.
     */
    fun setHidden(isShowAmount: Boolean) {

        val cardInfo = this.cardInfo ?: return

        CardUtils.configSubTitleText(
            mTvSubTitle, cardInfo.subTitle, isShowAmount, "* * * *",
            UIUtil.dp2pxF(12f)
        )

        CardUtils.configContentText(
            if (showSymbol) mTvSymbol else null, mTvContent, cardInfo.amount,
            isShowAmount, "* * * *"
        )
    }

    /**
     * Reports the card impression using whatever setData last stored. If setData has not been
     * called, it runs with a null card and null lists.
     */
    fun onExposure() {

        HomeV3TracerManager.trackHomeCommonCardSWV3(cardInfo, cardList, true, menuList)
    }
}
