/*
 * Shows a vertical list of financial cards in an exposure-tracking RecyclerView. Each card can
 * show a title, a maskable amount, a subtitle, a button, a corner tag and a background image.
 * Setting bindDataList creates the adapter on first use; later it swaps the list on the main
 * thread and redraws every row. Show/hide toggles enter through updateData as payloads and reach
 * the payload overload of onBindViewHolder, which saves the new state to WalletHomeAmountStatus
 * and redraws only the amount views. A full bind reads that saved state, unless the card's amount
 * cannot be hidden.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.financial

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.WalletExecutors
import com.didi.payment.kycservice.utils.click
import com.didi.payment.web.WebUrlDispatcher
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v2.tool.WalletHomeAmountStatus
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemPayLoads
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardUtils
import com.didi.payment.wallet_ui.bubble.bindBubble
import com.didi.payment.wallet_ui.exposure.ExposureChildRecyclerView
import com.didi.payment.wallet_ui.label.WalletCornerLabel
import com.didiglobal.driver.au.R

/**
 * 理财专区
 */
class FinancialView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ExposureChildRecyclerView<CardInfo>(context, attrs) {
    /**
     * Built by the first non-null bindDataList and then reused. It stays null until then, so
     * updateData does nothing before data arrives.
     */
    private var mAdapter: FinancialAdapter? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override var bindDataList: List<CardInfo>? = null
        set(value) {
            // A null assignment returns before storing, so the previous list and rows stay on
            // screen; null never clears the view.
            field = if (value != null) {
                value
            } else return
            val currentAdapter = mAdapter
            // The adapter is reused only while the RecyclerView still holds it; otherwise a new
            // one is attached. The swap is posted, so it happens after the setter returns, not
            // inside it.
            if (currentAdapter != null && adapter == currentAdapter) {
                WalletExecutors.postToMain {
                    currentAdapter.cardList = value
                    currentAdapter.notifyDataSetChanged()
                }
            } else {
                mAdapter = FinancialAdapter(value).also {
                    adapter = it
                }
            }
        }

    private class FinancialAdapter(var cardList: List<CardInfo>) :
        RecyclerView.Adapter<FinancialItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FinancialItemHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wallet_v_home_financial_card, parent, false)
            view.background = ContentItemHolderFactory.getCornerBg(Color.parseColor("#FFFCEC"))
            return FinancialItemHolder(view)
        }

        override fun getItemCount(): Int {
            return cardList.size
        }

        /**
         * Left empty because RecyclerView calls the payload overload below, which does the full
         * bind when payloads are empty.
         */
        override fun onBindViewHolder(holder: FinancialItemHolder, position: Int) {
        }

        override fun onBindViewHolder(holder: FinancialItemHolder, position: Int, payloads: MutableList<Any>) {
            // Guards against a position that no longer fits the current list, for example after
            // cardList was replaced by a shorter one.
            if (position < 0 || position >= cardList.size) {
                return
            }
            val cardInfo = cardList[position] ?: return
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, cardInfo)
            } else {
                //notify payload
                if (cardInfo.amount?.needHidden == false) {
                    // A card with needHidden == false ignores toggles and keeps its amount shown.
                    // A null needHidden counts as hideable.
                    return
                }
                // Only the first show or hide payload is applied. Every bound row saves the same
                // status, so with 3 rows the value is written 3 times.
                for (payload in payloads) {
                    if (payload === ContentItemPayLoads.payLoadHidden) {
                        WalletHomeAmountStatus.saveAmountStatus(false)
                        handleHiddenView(holder, cardInfo, false)
                        break
                    }
                    if (payload === ContentItemPayLoads.payLoadShow) {
                        WalletHomeAmountStatus.saveAmountStatus(true)
                        handleHiddenView(holder, cardInfo, true)
                        break
                    }
                }
            }
        }

        /**
         * Full bind of one card. The amount is forced visible when needHidden is false; when it is
         * null or true, it follows WalletHomeAmountStatus.
         */
        fun onBindViewHolder(holder: FinancialItemHolder, cardInfo: CardInfo) {
            val title = cardInfo.title
            // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift
            // between cards.
            if (title == null || title.text == null) {
                holder.mTvTitle.visibility = View.INVISIBLE
            } else {
                holder.mTvTitle.visibility = View.VISIBLE
                title.text.bindTextView(holder.mTvTitle, null)
            }
            if (cardInfo.amount?.needHidden == false) {
                handleHiddenView(holder, cardInfo, true)
            } else {
                handleHiddenView(holder, cardInfo, WalletHomeAmountStatus.isShowAmount())
            }
            // A button with text but no bgColor gets a built-in gradient and white text. Every
            // other case, including a null button, goes to CardUtils.configButton. Both paths
            // record the click for tracking.
            if (cardInfo.button != null && !TextUtils.isEmpty(cardInfo.button.text) && cardInfo.button.bgColor.isNullOrEmpty()) {
                holder.mTvBtn.background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#EFA44E"), Color.parseColor(
                        "#D88E37"
                    )
                    )
                ).apply {
                    setCornerRadius(UIUtil.dp2pxF(16f))
                }
                holder.mTvBtn.setTextColor(Color.WHITE)
                holder.mTvBtn.text = cardInfo.button.text
                // Holders are recycled, so an empty link must clear the listener, or the previous
                // card's link would still open.
                if (TextUtils.isEmpty(cardInfo.button.linkUrl)) {
                    holder.mTvBtn.setOnClickListener(null)
                } else {
                    holder.mTvBtn.click {
                        val dispatcher = WebUrlDispatcher()
                        dispatcher.dispatcher(holder.mTvBtn.context, cardInfo.button.linkUrl)
                        HomeV3TracerManager.trackFinancialCardClick(cardInfo.logData)
                    }
                }
            } else {
                //解析button数据
                CardUtils.configButton(holder.mTvBtn, cardInfo.button, Color.parseColor("#D88E37"), Color.WHITE) {
                    HomeV3TracerManager.trackFinancialCardClick(cardInfo.logData)
                }
            }

            if (TextUtils.isEmpty(cardInfo.linkUrl)) {
                holder.itemView.setOnClickListener(null)
            } else {
                // Any tap on the card body opens cardInfo.linkUrl and is tracked as a financial
                // card click, the same as a button tap.
                holder.itemView.click {
                    val dispatcher = WebUrlDispatcher()
                    dispatcher.dispatcher(holder.itemView.context, cardInfo.linkUrl)
                    HomeV3TracerManager.trackFinancialCardClick(cardInfo.logData)
                }
            }
            GlideUtils.loadRightRoundImage(holder.mIvBg.context, cardInfo.bgPicUrl, UIUtil.dp2pxF(20f), holder.mIvBg)

            // With a bubble, the tag is drawn from the callback given to bindBubble, posted 300 ms
            // later on the main thread. Without one, the tag is drawn at once.
            if (cardInfo.bubbleInfo != null) {
                holder.mTvBtn.bindBubble(
                    cardInfo.bubbleInfo,
                    "wallet-home-v3"
                ) {
                    WalletExecutors.postToMain(300) {
                        handleTagShow(holder, cardInfo)
                    }
                }
            } else {
                handleTagShow(holder, cardInfo)
            }



            // The helper's width is only known after layout, so this is posted. It caps the amount
            // text at that width and skips the set when the width already matches.
            holder.mVHelper.post {
                if (holder.mTvContent.maxWidth != holder.mVHelper.width) {
                    holder.mTvContent.maxWidth = holder.mVHelper.width
                }
            }
        }


        private fun handleTagShow(holder: FinancialItemHolder, cardInfo: CardInfo) {
            // The tag is hidden when its text is empty or when tag, its text or the inner text is
            // null.
            if (cardInfo.tag?.text?.text.isNullOrEmpty()) {
                holder.mTvTag.visibility = View.GONE
            } else {
                holder.mTvTag.visibility = View.VISIBLE
                val cornerRadius = UIUtil.dp2pxF(10f)
                val rightCornerRadius = UIUtil.dp2pxF(20f)
                // The tag's bgColor is parsed with #FF7800 as the fallback color. The eight radii
                // mix 10 dp, 20 dp and 0 values.
                holder.mTvTag.configLabelBg(
                    ColorsUtils.parseColor(
                        cardInfo.tag.bgColor, "#FF7800"
                    ), floatArrayOf(
                        cornerRadius,
                        cornerRadius,
                        rightCornerRadius,
                        rightCornerRadius,
                        0f, 0f, cornerRadius, cornerRadius
                    )
                )
                ContentItemHolderFactory.bindRichText(holder.mTvTag, cardInfo.tag.text)
                if (TextUtils.isEmpty(cardInfo.tag.linkUrl)) {
                    holder.mTvTag.setOnClickListener(null)
                } else {
                    holder.mTvTag.click {
                        // Tag links open through DRouter, unlike card and button links, which go
                        // through WebUrlDispatcher. Tag clicks are not tracked.
                        DRouter.build(cardInfo.tag.linkUrl).start(holder.mTvTag.context)
                    }
                }
            }
        }

        /**
         * The real amount (mTvContent) and its masked form (mTvHidden) overlap. One is made
         * INVISIBLE while the other shows, and both use amount.hiddenColor, falling back to black.
         * The subtitle receives the "* * * *" mask and the same showAmount flag.
         */
        private fun handleHiddenView(holder: FinancialItemHolder, cardInfo: CardInfo, showAmount: Boolean) {
            CardUtils.configSubTitleText(holder.mTvSubTitle, cardInfo.subTitle, showAmount, "* * * *", UIUtil.dp2pxF(10f))
            if (showAmount) {
                holder.mTvHidden.visibility = View.INVISIBLE

                val hiddenColor = ColorsUtils.parseColor(cardInfo.amount?.hiddenColor, Color.BLACK)
                holder.mTvContent.visibility = View.VISIBLE
                holder.mTvContent.text = cardInfo.amount?.value
                holder.mTvContent.setTextColor(hiddenColor)
                handleAmountClick(holder.mTvContent, cardInfo, holder.mTvHidden)
            } else {
                holder.mTvContent.visibility = View.INVISIBLE

                val hiddenColor = ColorsUtils.parseColor(cardInfo.amount?.hiddenColor, Color.BLACK)
                holder.mTvHidden.visibility = View.VISIBLE
                holder.mTvHidden.setTextColor(hiddenColor)
                handleAmountClick(holder.mTvHidden, cardInfo, holder.mTvContent)
            }
            // The currency symbol is set in both states, so it stays beside the masked value too.
            holder.mTvSymbol.text = cardInfo.amount?.symbol
        }

        /**
         * Only the visible view gets the amount link. The other view's listener is cleared, so a
         * stale listener on the invisible view cannot fire after a toggle.
         */
        private fun handleAmountClick(view: View, cardInfo: CardInfo, bottomView: View) {
            if (TextUtils.isEmpty(cardInfo.amount?.linkUrl)) {
                view.setOnClickListener(null)
            } else {
                view.click {
                    DRouter.build(cardInfo.amount?.linkUrl).start(view.context)
                }
            }
            bottomView.setOnClickListener(null)
        }

    }


    /**
     * Looks up each child view once per holder, so binds reuse these references.
     */
    private class FinancialItemHolder(financialItemView: View) : RecyclerView.ViewHolder(financialItemView) {
        val mIvBg: ImageView = financialItemView.findViewById(R.id.iv_bg)
        val mTvTitle: TextView = financialItemView.findViewById(R.id.tv_title)
        val mTvSubTitle: TextView = financialItemView.findViewById(R.id.tv_sub_title)
        val mTvSymbol: TextView = financialItemView.findViewById(R.id.tv_symbol)
        val mTvContent: TextView = financialItemView.findViewById(R.id.tv_content)
        val mTvHidden: TextView = financialItemView.findViewById(R.id.tv_hidden)
        val mTvBtn: TextView = financialItemView.findViewById(R.id.tv_btn)
        val mTvTag: WalletCornerLabel = financialItemView.findViewById(R.id.tv_tag)
        val mVHelper: View = financialItemView.findViewById(R.id.v_width_helper)
    }

    /**
     * Rebinds every row with the first show or hide payload and ignores all other payloads. It
     * returns at once if no adapter exists yet.
     */
    fun updateData(payloadList: List<Any>) {
        val adapter = mAdapter ?: return
        for (payload in payloadList) {
            if (payload === ContentItemPayLoads.payLoadHidden || payload === ContentItemPayLoads.payLoadShow) {
                adapter.notifyItemRangeChanged(0, adapter.itemCount, payload)
                break
            }
        }
    }

    /**
     * Passes the cards reported as exposed to the tracer as impressions.
     */
    override fun onExposure(subList: List<CardInfo>) {
        HomeV3TracerManager.trackFinancialCardSw(subList)
    }

}
