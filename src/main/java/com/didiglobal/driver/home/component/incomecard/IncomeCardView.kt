/*
 * Hosts a full-screen top sheet whose list shows the adapter's sub components. The sheet's slide
 * offset drives a black scrim, the top and bottom masks, and the alpha of the first two list
 * items. updateData fills the list or swaps it for a fallback. updateHalfExpandedRatio sizes the
 * half-expanded stop to the incentive card's height and then opens the sheet to it. The behavior
 * callback records each settled state, and the opening time, in TopSheetManager. The touch
 * overrides share downY, slideDown and moved: onInterceptTouchEvent sets them on the down event
 * before onTouchEvent reads them to decline a press or close the sheet.
 */
package com.didiglobal.driver.home.component.incomecard

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.sdk.util.UiThreadHandler
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse
import com.didiglobal.driver.home.component.incomecard.subcompoent.IncomeCardSubComponentAdapter
import com.didiglobal.driver.home.component.incomecard.subcompoent.IncomeCardSubComponentDecoration
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetBehavior
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetManager
import com.didiglobal.driver.home.component.incomecard.topsheet.TopXPopup
import com.didiglobal.driver.home.presenter.PresenterOwner
import com.didiglobal.driver.home.state.SheetHolder
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus

class IncomeCardView(context: Context) : FrameLayout(context), PresenterOwner<IncomeCardPresenter> {

    companion object {
        const val TAG = "IncomeCardView"

        /**
         * Added to 1 - halfExpandRatio in onSlide to form the fade threshold; with the default
         * ratio of 0.5 the threshold is 0.65.
         */
        private const val SLIDE_PAUSE_THRESHOLD = 0.15f
    }

    //获取dashboard卡片和incentivecard的view index对应
    private var dashBoardView: View? = null
    /**
     * Like dashBoardView, this is filled either by the first suitable global layout (list
     * positions 0 and 1) or by id lookup in updateHalfExpandedRatio; until then it is null and the
     * onSlide fades skip it.
     */
    private var rewardCardView: View? = null

    /**
     * Adapter position of the reward card from the last successful updateData;
     * updateHalfExpandedRatio compares the last visible position against it.
     */
    private var rewardPos = 0
    /**
     * Item count from the last successful updateData; the bottom mask is only shown when it is at
     * least 2. The fallback paths leave it unchanged.
     */
    private var itemCount = 0
    // 是否有被移除的条目等待恢复
    private var fallbackPending = false
    /**
     * These four flags are written by onInterceptTouchEvent on the down event and read by
     * onTouchEvent; slideDown and moved are reset on every down.
     */
    var downY = 0f
    var slideDown = false
    var moved = false
    var pointInChildBounds = false

    private val subAdapter = IncomeCardSubComponentAdapter(context)
    //半展开比例，默认为0.5
    private var halfExpandRatio = 0.5f

    private var topSheet: TopXPopup? = null
    private var topMaskView: ImageView? = null
    private var bottomMaskView: ImageView? = null
    private var mainList: RecyclerView? = null
    /**
     * Minimum travel in pixels before a downward move counts as a slide.
     */
    val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Inflates the layout into this view; the findViewById calls below depend on this running
        // first.
        ViewFactoryWrapper.getInstance().createView(context, this, R.layout.component_home_incomecard)
        setBackgroundColor(context.resources.getColor(R.color.black))
        // The black background serves as the scrim: it starts fully transparent, and onSlide
        // raises it up to 153 of 255 (0.6 × 255).
        background.alpha = 0
        // The view is not clickable while collapsed, so touches pass through; expanded and half
        // expanded turn clicking on.
        isClickable = false
        topSheet = findViewById(R.id.topsheet)
        topMaskView = topSheet?.topMask
        bottomMaskView = topSheet?.bottomMask
        bottomMaskView?.let { it ->
            DarkModeManager.instance.register(it, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    bottomMaskView!!.visibility = View.GONE
                }

                override fun revert() {
                    if (itemCount >= 2) {
                        bottomMaskView!!.visibility = View.VISIBLE
                        bottomMaskView!!.alpha = it.alpha
                    }
                }
            })
        }
        mainList = topSheet?.mainList
        topSheet?.mainList?.adapter = subAdapter
        topSheet?.mainList?.addItemDecoration(IncomeCardSubComponentDecoration(context, R.drawable.home_incomecard_divider_shape))
        topSheet?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val layoutManager = topSheet?.mainList?.layoutManager
                // Waits for a layout with at least two list children, so that positions 0 and 1
                // exist, then removes itself so the capture happens only once.
                if (layoutManager?.childCount!! <= 1) return
                dashBoardView = layoutManager?.findViewByPosition(0)
                rewardCardView = layoutManager?.findViewByPosition(1)
                topSheet?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })

        topSheet?.behavior?.addBottomSheetCallback(object : TopSheetBehavior.BottomSheetCallback() {
            // Starts at -1, so the first callback above -1 counts as upward movement.
            private var lastSlideOffset = -1f
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                //根据滑动偏移调整背景和遮罩的透明度
                val scrimAlpha = (0.6f * (halfExpandRatio - 1 - slideOffset) / (halfExpandRatio - 1) * 255).toInt()
                if (slideOffset > halfExpandRatio - 1) {
                    background.alpha = scrimAlpha
                    // Sliding above the half-expanded stop puts back any list item removed by
                    // updateHalfExpandedRatio.
                    restoreFallback()
                    if (itemCount >= 2) {
                        if (!NightModeChecker.isNightMode(context)) {
                            if (bottomMaskView?.visibility == View.GONE){
                                bottomMaskView?.visibility = View.VISIBLE
                            }
                        }
                        // Uses the same fraction as the scrim without the 0.6 × 255 factor; at
                        // offset -0.25 with ratio 0.5 the alpha is 0.5.
                        bottomMaskView?.alpha = (halfExpandRatio - 1 - slideOffset) / (halfExpandRatio - 1)
                    }
                } else {
                    bottomMaskView?.alpha = 0f
                    background.alpha = 0
                }
                val threshold = 1.0f - halfExpandRatio + SLIDE_PAUSE_THRESHOLD
                // Applies to upward movement between -1 and -threshold; at offset -0.65 with
                // threshold 0.65, the top mask and reward card reach alpha 1 and the dashboard
                // reaches 0.
                if (slideOffset > -1 && slideOffset <= -threshold && lastSlideOffset < slideOffset) {
                    topMaskView?.alpha = -1 - (slideOffset - threshold) / threshold
                    rewardCardView?.alpha = -1 - (slideOffset - threshold) / threshold
                    dashBoardView?.alpha = 1.0f - (-1 - (slideOffset - threshold) / threshold)

                }
                // Between -threshold and 0 the dashboard fades in linearly: at -0.325 with
                // threshold 0.65 its alpha is 0.5, and it reaches 1 at offset 0.
                if (slideOffset > -threshold && slideOffset < 0) {
                    dashBoardView?.alpha = 1 + (slideOffset / threshold)
                }
                // Downward movement in the same band fades the top mask from 1 at -threshold to 0
                // at -1; at -0.825 with threshold 0.65 it is 0.175 / 0.35 = 0.5.
                if (lastSlideOffset > slideOffset && slideOffset >= -1 && slideOffset <= -threshold) {
                    topMaskView?.alpha = (slideOffset + 1) / (1 - threshold)
                }
                // Stored after all the checks, so the next callback compares its direction against
                // this offset.
                lastSlideOffset = slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.d(TAG, "onStateChanged $newState")
                // Half expanded hides the dashboard under a fully opaque top mask, records the
                // state, and makes the view consume taps.
                if (newState == TopSheetBehavior.STATE_HALF_EXPANDED) {
                    dashBoardView?.alpha = 0f
                    topMaskView?.alpha = 1f
                    bottomMaskView?.alpha = 0f

                    TopSheetManager.instance.setState(TopSheetBehavior.STATE_HALF_EXPANDED)
                    isClickable = true
                }
                if (newState == TopSheetBehavior.STATE_EXPANDED){

                    HomeOmegaUtil.trackEarningRewardCardOpenExposure()
                    // Sets the behavior's half-expanded ratio to 0.01; the halfExpandRatio field
                    // used by onSlide and the touch checks keeps its last value.
                    topSheet?.behavior?.setHalfExpandedRatio(0.01f)
                    dashBoardView?.alpha = 1f
                    topMaskView?.alpha = 1f

                    val canScrollUp = topSheet?.mainList?.canScrollVertically(-1) == true
                    // The list is reset to the top only when entering expanded from another
                    // recorded state, not when expanded is reported again.
                    if (canScrollUp && TopSheetManager.instance.getState() != TopSheetBehavior.STATE_EXPANDED) {
                        Log.d("$TAG-caScrVer","true")
                        topSheet?.mainList?.scrollToPosition(0)
                    }
                    TopSheetManager.instance.setState(TopSheetBehavior.STATE_EXPANDED)
                    isClickable = true
                    // Opening time in microseconds; onTouchEvent subtracts it to report how long
                    // the card stayed open.
                    TopSheetManager.instance.setTimestamp(TimeUtils.getCurrentTimeMicros())
                }
                if (newState == TopSheetBehavior.STATE_COLLAPSED) {
                    // restoreFallback only acts while TopSheetManager still reports half expanded,
                    // so this call must run before setState(STATE_COLLAPSED) below.
                    if (TopSheetManager.instance.getState() == TopSheetBehavior.STATE_HALF_EXPANDED){
                        restoreFallback()
                    }
                    // Collapsing resets the list to its top and clears the scrim and top mask, and
                    // isClickable false lets touches fall through again.
                    topSheet?.mainList?.scrollToPosition(0)
                    topMaskView?.alpha = 0f
                    TopSheetManager.instance.setState(TopSheetBehavior.STATE_COLLAPSED)
                    background.alpha = 0
                    isClickable = false
                }
            }
        })
        // Posted to the view's message queue, so subscribers receive the sheet's behavior after
        // construction has finished.
        post{
            EventBus.getDefault().post(SheetHolder(topSheet?.behavior))
        }
    }

    /**
     * Acts only while a removed item is pending and the manager still records half expanded;
     * clearing the flag means each removal is restored once.
     */
    private fun restoreFallback() {
        // 恢复之前被移除的条目
        if (fallbackPending && TopSheetManager.instance.getState() == TopSheetBehavior.STATE_HALF_EXPANDED) {
            (topSheet?.mainList?.adapter as IncomeCardSubComponentAdapter).restoreRemovedFunction()
            fallbackPending = false
        }
    }

    /**
     * Only forwards to the behavior; the resulting changes arrive through the callback registered
     * in init.
     */
    fun setSheetState(state: Int) {
        topSheet?.behavior?.setState(state)
    }

    fun updateData(data: IncomeCardResponse.IncomeCardListData?, forbiddenCode: Int) {
        // A nonzero forbiddenCode shows the adapter's fallback for that code with 55dp bottom
        // padding, and itemCount and rewardPos keep their previous values.
        if (forbiddenCode != 0) {
            subAdapter.showFallback(forbiddenCode)
            topSheet?.mainList?.setPadding(0, 0, 0, ScreenUtils.dpToPx(55f))
        } else {
            // Null data with no forbidden code shows fallback 102 with 60dp padding; only real
            // data clears the padding, scrolls to the top, and refreshes itemCount and rewardPos.
            if (data != null) {
                topSheet?.mainList?.let { it.setPadding(0, 0, 0, 0) }
                subAdapter.updateData(data)
                topSheet?.mainList?.scrollToPosition(0)
                itemCount = subAdapter.itemCount
                rewardPos = data.rewardPos
            } else {
                subAdapter.showFallback(102)
                topSheet?.mainList?.setPadding(0, 0, 0, ScreenUtils.dpToPx(60f))
            }
        }
    }

    /**
     * Does nothing for cards of 70dp or less. The half-expanded stop is the card height plus the
     * top margin and a bottom gap, taken as a fraction of the sheet height; for example, 48px +
     * 300px + 52px in a 1600px sheet gives 400 / 1600 = 0.25.
     */
    fun updateHalfExpandedRatio(incentiveCardHeight: Int) {
        if (incentiveCardHeight > ScreenUtils.dpToPx(70f)) {
            dashBoardView = topSheet?.mainList?.findViewById(R.id.dash_board_card_view)
            rewardCardView = topSheet?.mainList?.findViewById(R.id.reward_card_view)
            val lastVisibleItem =
                    (topSheet?.mainList?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            val topMargin = context.resources.getDimension(R.dimen.income_card_top_margin)
            val bottomMargin = context.resources.getDimension(R.dimen.income_card_bottom_margin)
            // If the list shows items past the reward card, the last visible one is removed before
            // measuring, and fallbackPending marks it for restoreFallback.
            if (lastVisibleItem > rewardPos) {
                Log.d("$TAG-hfRadio1", " (topXPopup!!.height) = " + topSheet!!.height)
                (topSheet?.mainList?.adapter as IncomeCardSubComponentAdapter).removeFunctionAt(lastVisibleItem)
                fallbackPending = true
                topSheet?.requestLayout()
                // The ratio is measured 400ms later, after the relayout requested above, and is
                // applied only if it lies strictly between 0 and 1.
                topSheet?.postDelayed({
                    halfExpandRatio = ((topMargin + incentiveCardHeight + bottomMargin) / topSheet!!.height)
                    Log.d("$TAG-hfRadio2", " 2(topXPopup!!.height) = ${topSheet!!.height}" +
                            " halfExpandRadio = $halfExpandRatio recyclerView.height = ${topSheet!!.mainList?.height}")
                    if (halfExpandRatio > 0f && halfExpandRatio < 1f) {
                        topSheet?.behavior?.setHalfExpandedRatio(halfExpandRatio)
                    }
                }, 400)
                // The 600ms delay lets the 400ms step apply its ratio first. The state change is
                // requested even if that ratio was rejected, and the presenter's
                // pendingRewardValue is cleared.
                postDelayed({
                    setSheetState(TopSheetBehavior.STATE_HALF_EXPANDED)
                    presenter?.pendingRewardValue=0
                }, 600)
            } else {
                // With no item removed, the gap below the card is a fixed 12dp instead of the
                // bottom margin dimension, and the list is scrolled to position 1.
                halfExpandRatio = ((topMargin + incentiveCardHeight + ScreenUtils.dpToPx(12f)) / topSheet!!.height)
                Log.d("$TAG-hfRadio", " (topXPopup!!.height) = ${topSheet!!.height} halfExpandRadio = $halfExpandRatio")
                topSheet?.mainList?.scrollToPosition(1)
                // Half expanded is scheduled only when the ratio is strictly between 0 and 1.
                if (halfExpandRatio > 0f && halfExpandRatio < 1f) {
                    topSheet?.behavior?.setHalfExpandedRatio(halfExpandRatio)
                    UiThreadHandler.postDelayed({
                        setSheetState(TopSheetBehavior.STATE_HALF_EXPANDED)
                        presenter?.pendingRewardValue=0
                    }, 800)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                slideDown = false
                moved = false
                downY = ev.y
                Log.d(
                    "$TAG---",
                    "onInterceptTouchEvent ACTION_DOWN downy=$downY height =${topSheet!!.height}  ${halfExpandRatio * topSheet!!.height}"
                )
                // True when the press lies inside the half-expanded part of the sheet; it is only
                // logged.
                pointInChildBounds = (downY <= halfExpandRatio * topSheet!!.height)
            }
            MotionEvent.ACTION_MOVE -> {
                val y2 = ev.y
                Log.d("$TAG---", "onInterceptTouchEvent ACTION_MOVE y2= $y2 + mTouchSlop = $mTouchSlop")
                // A downward drag past the slop, while expanded with the list already at its top,
                // is intercepted: the list receives a cancel and the rest of the gesture goes to
                // onTouchEvent.
                if (y2 - downY > mTouchSlop) {
                    if (topSheet?.behavior?.getState() == TopSheetBehavior.STATE_EXPANDED) {
                        if (!topSheet!!.mainList!!.canScrollVertically(-1)) {
                            return true
                        }
                    }
                    Log.d("$TAG---", "onInterceptTouchEvent ACTION_MOVE isPointInChildBounds= $pointInChildBounds")
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Reached only for events that no child consumed, or that onInterceptTouchEvent has taken
     * over.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.d("$TAG---", "onTouchEvent ACTION_DOWN")
                // downY comes from onInterceptTouchEvent, which sees the down event first. In
                // half expanded, a press below the half-expanded part is declined so it reaches the
                // views underneath.
                if (topSheet?.behavior?.getState() == TopSheetBehavior.STATE_HALF_EXPANDED && downY > halfExpandRatio * topSheet!!.height) {
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val y2 = event.y
                Log.d("$TAG---", "onTouchEvent ACTION_MOVE")
                // Recomputed on every move, so only the latest position relative to downY counts
                // at ACTION_UP.
                slideDown = (y2 - downY) > mTouchSlop
                moved = true
            }
            MotionEvent.ACTION_UP -> {
                //按下点位于卡片下方且未下滑时收起卡片
                Log.d("$TAG---", "onTouchEvent ACTION_UP")
                // When expanded, a press below the sheet with no downward slide closes it. moved
                // decides whether it is logged as slideclose or clickclose.
                if (!slideDown && topSheet?.behavior?.getState() == TopSheetBehavior.STATE_EXPANDED && downY > topSheet!!.height) {
                    topSheet?.behavior?.setState(TopSheetBehavior.STATE_COLLAPSED)
                    HomeOmegaUtil.trackEarningCloseClick(if (moved) {"slideclose"} else {"clickclose"})
                    // The open time is the current microseconds minus the timestamp stored when
                    // the sheet expanded.
                    HomeOmegaUtil.trackEarningRewardCardTime(if (moved) {"slideclose"} else {"clickclose"} , TimeUtils.getCurrentTimeMicros() - TopSheetManager.instance.getTimestamp())
                    return true
                }
            }
        }
        // Otherwise the default handling applies; whether it consumes the event follows
        // isClickable, which the sheet state sets.
        return super.onTouchEvent(event)
    }
}
