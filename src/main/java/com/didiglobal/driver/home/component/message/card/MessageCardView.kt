/*
 * A FrameLayout holds an inflated layout with a semi-transparent "more messages" card behind a
 * slot for a single message card. It starts GONE with a 16dp bottom margin. The presenter replaces
 * the slot content, reveals the view, and toggles the background card. Revealing plays a
 * slide-from-bottom animation only while the background card is hidden, and showing the background
 * card adds 12dp of top padding to the slot so the message card sits below its edge.
 */
package com.didiglobal.driver.home.component.message.card

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.home.component.message.base.BaseMessageCard
import com.didiglobal.kotlinext.color
import com.didiglobal.kotlinext.dp
import com.didiglobal.service_api.bridge.ViewFactoryWrapper

class MessageCardView(context: Context) : FrameLayout(context) {
    /**
     * 多条消息卡片
     */
    private val moreMessageCard: CardView

    /**
     * 单条消息UI
     */
    private val trueMessageLayout: FrameLayout

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { bottomMargin = dp(16) }
        visibility = View.GONE
        // Inflates component_message_card with this view passed as the parent, then looks up both
        // children from that root.
        val root: View = ViewFactoryWrapper.getInstance().createView(context, this, R.layout.component_message_card)
        moreMessageCard = root.findViewById(R.id.more_message_card)
        trueMessageLayout = root.findViewById(R.id.true_message_layout)

        DarkModeManager.instance.applyTheme(this, object : DarkModeManager.ViewAction() {
            override fun apply() {
                // Night mode uses a translucent dark grey background for the stacked card; normal
                // mode restores the 90% white resource.
                moreMessageCard.setCardBackgroundColor(Color.parseColor("#E6333333"))
            }

            override fun revert() {
                moreMessageCard.setCardBackgroundColor(color(R.color.white_alpha_90))
            }
        })
    }

    /**
     * 添加卡片
     * @param view
     */
    fun addCard(view: BaseMessageCard<*>) {
        // Holds at most one card, since any previous card is removed before the new one is added.
        trueMessageLayout.removeAllViews()
        trueMessageLayout.addView(view)
    }

    fun show() {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE)
        }
        if (moreMessageCard.getVisibility() == View.GONE) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_message_slide_from_bottom))
        }
    }

    /**
     * Acts only on a real state change, so repeated events with the same flag leave padding and
     * visibility untouched.
     */
    fun setMoreMessageCardState(expand: Boolean) {
        if (expand) {
            if (moreMessageCard.getVisibility() == View.GONE) {
                showMoreCard()
            }
        } else {
            if (moreMessageCard.getVisibility() == View.VISIBLE) {
                hideMoreCard()
            }
        }
    }

    /**
     * Padding and visibility change together, and hideMoreCard undoes both, so the offset tracks
     * the background card.
     */
    private fun showMoreCard() {
        moreMessageCard.setVisibility(View.VISIBLE)
        trueMessageLayout.setPadding(0, dp(12), 0, 0)
    }

    private fun hideMoreCard() {
        moreMessageCard.setVisibility(View.GONE)
        trueMessageLayout.setPadding(0, 0, 0, 0)
    }
}
