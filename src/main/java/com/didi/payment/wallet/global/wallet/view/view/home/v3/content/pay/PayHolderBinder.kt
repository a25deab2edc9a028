/*
 * Binds the home screen's "pay" content block. It inflates a rounded-corner layout, parses the
 * item's JSON into a PayInfo and fills in the title, an optional view-all entrance and the card
 * pager. The entrance row appears only when a link URL exists: its label falls back to a string
 * resource, and tapping the right-hand area routes to that link. The pager receives the parsed
 * data and the page indicator, and it reports scroll deltas to the bubble event manager. Exposure
 * tracking is handed to the pager.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.bubble.event.BubbleEventManager
import com.didiglobal.driver.au.R
import com.google.gson.JsonElement

class PayHolderBinder : HolderBinder() {

    override fun getType() = "pay"

    override fun getContentView(
        parent: ViewGroup,
        viewType: Int,
        inflater: LayoutInflater
    ): View {
        val view =
            inflater.inflate(R.layout.wallet_v_home_pay, parent, false)
        view.background = ContentItemHolderFactory.getCornerBg()
        return view
    }

    override fun onBindData(
        holder: ContentItemHolder,
        element: JsonElement?,
        position: Int,
        adapter: HomeContentAdapter
    ) {

        // Malformed JSON is treated like missing data
        val payInfo = (if (element != null) {
            try {
                GsonKtx.gson.fromJson(element, PayInfo::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }) ?: return
        // A null or empty title hides the title view instead of leaving a blank line.
        if (TextUtils.isEmpty(payInfo.title)) {
            holder.setGone(R.id.tv_title)
        } else {
            holder.setVisible(R.id.tv_title)
            holder.setText(R.id.tv_title, payInfo.title)
        }
        // A missing entrance or empty link hides the text, arrow and click area together, so no
        // control is left with nowhere to go.
        if (payInfo.entrance == null || TextUtils.isEmpty(payInfo.entrance.linkUrl)) {
            holder
                .setGone(R.id.tv_view_all, R.id.iv_arrow, R.id.v_right)
        } else {
            holder
                .setVisible(R.id.tv_view_all, R.id.iv_arrow, R.id.v_right)
            (holder.getView(R.id.tv_view_all) as? TextView)?.apply {
                // When the rich text has no text, the default label string is shown; otherwise the
                // server's rich styling is applied.
                if (TextUtils.isEmpty(payInfo.entrance.text?.text)) {
                    text = UiUtils.getString(R.string.Fintech_Payment_perception__VTQu)
                } else {
                    ContentItemHolderFactory.bindRichText(this, payInfo.entrance.text)
                }
            }
            // Only the right-hand container takes the click, and the check above guarantees that
            // linkUrl is non-empty here.
            holder.setOnClick(R.id.v_right) {
                DRouter.build(payInfo.entrance.linkUrl).start(it.context)
            }

        }
        (holder.getView(R.id.rv_card_list) as? PayPageView)?.apply {
            // The safe cast yields null when the indicator view is not a PayPageIndicator, and
            // that null is passed on as is.
            setData(payInfo, holder.getView(R.id.v_indicator) as? PayPageIndicator)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Each scroll step reports its deltas tagged with the page and section
                    // identifiers.
                    BubbleEventManager.postBubbleScrollEvent(
                        dx,
                        dy,
                        "wallet-home-v3",
                        "home_v3_pay"
                    )
                }
            })
        }

    }

    /**
     * Nothing happens if the list view is not a PayPageView.
     */
    override fun onExposure(holder: ContentItemHolder) {
        (holder.getView(R.id.rv_card_list) as? PayPageView)?.exposure()
    }
}
