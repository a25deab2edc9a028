/*
 * Full-screen overlay that stacks a process list (airport queue and push data cards) above a
 * notice list inside an elastic scroll view. It slides and fades in when there is enough to show.
 * Closing is requested here only by posting AlertState: when a list's callback finds too little
 * left, on a tap on the bottom spacer, on a pull past the limit, or on a home tap outside the
 * scroll area. The presenter reacts by clearing and hiding the view. The view starts GONE and
 * becomes visible only through animateIn. Dark mode swaps the background color through
 * DarkModeManager.
 */
package com.didiglobal.driver.home.component.message.hall

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.core.support.util.StatusBarUtils
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.message.base.MessageIndex
import com.didiglobal.driver.home.component.message.model.AirportQueueMessage
import com.didiglobal.driver.home.component.message.model.AnnounceMessage
import com.didiglobal.driver.home.component.message.model.PushDataMessage
import com.didiglobal.driver.home.component.message.view.HallElasticScrollView
import com.didiglobal.driver.home.component.message.view.NoticeListView
import com.didiglobal.driver.home.component.message.view.ProcessListView
import com.didiglobal.driver.home.presenter.PresenterOwner
import com.didiglobal.driver.home.state.AlertState
import com.didiglobal.kotlinext.colorOf
import com.didiglobal.kotlinext.dp
import org.greenrobot.eventbus.EventBus

class MessageHallView(context: Context) : FrameLayout(context), PresenterOwner<MessageHallPresenter> {
    private val processListView: ProcessListView
    private val noticeListView: NoticeListView
    private val scrollView: ScrollView

    /**
     * The hall opens only when the two lists together hold more than one entry. For example, a
     * single airport card with no notices gives 1 + 0 and leaves the view hidden, while one card
     * plus one notice gives 2 and animates in. A null model or an empty notice list leaves the
     * matching list unchanged.
     */
    fun updateData(airportMessage: AirportQueueMessage?, pushDataMessage: PushDataMessage?, noticeData: List<AnnounceMessage>) {
        if (airportMessage != null || pushDataMessage != null) {
            processListView.addMessages(airportMessage, pushDataMessage)
        }
        if (noticeData.isNotEmpty()) {
            noticeListView.setData(noticeData)
        }
        if (processListView.getSize() + noticeListView.getSize() > 1) {
            animateIn()
            HomeOmegaUtil.trackInfomallPageExposure()
        }
    }

    init {
        // This callback is handed to ProcessListView. When it runs and the notice list is empty,
        // the hall asks to close.
        processListView = ProcessListView(context) {
            if (noticeListView.getSize() == 0) {
                EventBus.getDefault().post(AlertState())
            }
        }
        // The notice list's callback asks to close when fewer than two process entries remain.
        noticeListView = NoticeListView(context) { if (processListView.getSize() < 2) EventBus.getDefault().post(AlertState()) }

        // Content starts 91dp below the status bar and keeps 96dp free at the bottom. The overlay
        // height is the display height plus the status bar height.
        val top: Int = StatusBarUtils.getStatusBarHeight() + dp(91)
        val bottom: Int = dp(96)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels + StatusBarUtils.getStatusBarHeight())
        setPadding(0, top, 0, bottom)
        visibility = GONE
        scrollView = HallElasticScrollView(context)
        scrollView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val containerView = LinearLayout(context)
        containerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        containerView.orientation = LinearLayout.VERTICAL
        containerView.addView(processListView)
        containerView.addView(noticeListView)
        // A 60dp empty spacer after the lists serves as a tap area that closes the hall.
        val spanView = View(context)
        spanView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp(60))
        spanView.setOnClickListener { EventBus.getDefault().post(AlertState()) }
        containerView.addView(spanView)
        // The pull threshold is 40dp. Starting a pull refreshes the process cards, and reaching
        // the limit closes the hall.
        scrollView.setPullListener(dp(40), object : HallElasticScrollView.PullListener {
            override fun onPullStart() {
                processListView.updateCards()
            }

            override fun onPullLimit() {
                EventBus.getDefault().post(AlertState())
            }
        })
        scrollView.addView(containerView)

        addView(scrollView)
        setBackgroundColor(colorOf(R.color.message_hall_view_background))
        DarkModeManager.instance.bindView(this, object : DarkModeManager.ViewAction() {
            override fun apply() {
                setBackgroundColor(colorOf(R.color.message_hall_view_background_dark))
            }

            override fun revert() {
                setBackgroundColor(colorOf(R.color.message_hall_view_background))
            }
        })
        HomeOmegaUtil.trackInfomallPageTime(scrollView)
    }

    private fun animateIn() {
        // Alpha is 0 and the view is not clickable until onAnimationEnd restores both after the
        // 300 ms animation.
        alpha = 0f
        isClickable = false
        visibility = VISIBLE
        val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        // The slide starts from the current height. If height is still 0, the view only fades
        // without moving.
        val translationAnimator = ObjectAnimator.ofFloat(this, "translationY", height.toFloat(), 0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alphaAnimator, translationAnimator)
        animatorSet.duration = 300
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isClickable = true
                alpha = 1f
                requestLayout()
            }
        })
        animatorSet.start()
    }

    fun clear() {
        processListView.clearAll()
        noticeListView.clearAll()
    }

    /**
     * Live additions are routed to the list that matches the model type. Any other MessageIndex
     * type is ignored.
     */
    fun addMessage(message: MessageIndex) {
        if (message is PushDataMessage || message is AirportQueueMessage) {
            processListView.addMessage(message)
        } else if (message is AnnounceMessage) {
            noticeListView.addNotice(message)
        }
    }

    /**
     * Removal only touches the process list, using the position value passed on by the presenter's
     * setPosition.
     */
    fun removeMessage(position: Int) {
        processListView.removeByType(position)
    }

    /**
     * The event's x and y are checked against the scroll view's hit rectangle, which is in this
     * view's coordinates. A point outside it, such as in the top padding, closes the hall.
     */
    fun onHomeClickEvent(event: MotionEvent) {
        val rect = Rect()
        scrollView.getHitRect(rect)
        if (!rect.contains(event.x.toInt(), event.y.toInt())) {
            EventBus.getDefault().post(AlertState())
        }
    }
}
