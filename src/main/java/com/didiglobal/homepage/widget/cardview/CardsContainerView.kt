/*
 * Hosts a horizontally paged strip of cards inside a nested scroll layout that can be collapsed or
 * expanded, and keeps a pack-up button, page indicator and layered-stack image in step with the
 * strip's position. Setup in init wires scroll, child-attach, item-animator and layout-offset
 * callbacks that all funnel into checkViewState, showPackBtn or hidePackBtn. Whenever the pack-up
 * button is shown, a five-minute countdown starts and, if not cancelled, scrolls back to the first
 * card and collapses. Idle scrolls and button clicks compare the current first fully visible card
 * with the last one recorded, and report hide events through OmegaUtils.
 */
package com.didiglobal.homepage.widget.cardview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.didiglobal.driver.au.R
import com.didiglobal.homepage.widget.cardview.model.canPackUp
import com.didiglobal.homepage.widget.cardview.model.getCardData
import com.didiglobal.homepage.widget.cardview.spi.SpiServiceLoader
import android.os.CountDownTimer
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.homepage.widget.cardview.utils.OmegaUtils
import com.didiglobal.homepage.widget.cardview.utils.ResUtils
import com.didiglobal.homepage.widget.cardview.widget.ChildOffsetChangeListener
import com.didiglobal.homepage.widget.cardview.widget.HorizontalNestedScrollLayout
import com.didiglobal.homepage.widget.cardview.widget.Indicator
import com.didiglobal.homepage.widget.cardview.widget.ScaleLeftItemAnimator
import com.didiglobal.homepage.widget.cardview.widget.XCardsListViewAdapter
import com.didiglobal.xml2view.model.XCardEntity

class CardsContainerView(context: Context) : FrameLayout(context) {

    companion object {
        const val WIDTH_IN_DESIGN = 680
        const val HEIFHT_IN_DESIGN = 248
        const val SCREEN_WIDTH_IN_DESIGH = 750
        const val TAG = "CardsContainerView"
        const val STYLE_DAY = 1
        const val STYLE_NIGHT = 2
    }

    /**
     * Optional hook consulted on every touch interception; when null, touches follow normal
     * FrameLayout handling.
     */
    var viewHelper: CardViewManager.ICardViewManagerHelper? = null
    private val horizontalSpaceDimen = ResUtils.dp2Px(6)
    private val horizontalSpaceDimenStart = ResUtils.dp2Px(8)
    lateinit var scrollLayout: HorizontalNestedScrollLayout
    lateinit var recyclerView: RecyclerView
    private lateinit var layerStackImg: View
    private lateinit var packUp: RelativeLayout
    lateinit var indicator: Indicator
    private lateinit var packTextView: TextView
    lateinit var pagerSnapHelper: PagerSnapHelper
    /**
     * Card that was first fully visible at the last idle scroll, used as the subject of hide
     * events; null until the first child attaches or a scroll settles.
     */
    private var lastVisibleCardEntry: XCardEntity? = null
    /**
     * 5 * 60 * 1000 = 300000 ms, the idle time before the strip auto-collapses.
     */
    private val fiveMinute = (5 * 60 * 1000).toLong()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Lets the child-attach listener record the initial card only once.
     */
    private var firstTime = true

    /**
     * Returns early when the view is already fully shown, so repeated calls cause no flicker;
     * otherwise fades in over 100 ms.
     */
    private fun showViewWithAlphaAnimation(view: View) {
        if (view.visibility == View.VISIBLE &&
                view.alpha == 1f) {
            return
        }
        view.animate().alpha(1f).setDuration(100)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        view.visibility = View.VISIBLE
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        // Starts the fade from fully transparent and makes an INVISIBLE view
                        // visible so the fade can be seen.
                        view.alpha = 0f
                        if (view.visibility == View.INVISIBLE) {
                            view.visibility = View.VISIBLE
                        }
                    }

                }).start()
    }

    /**
     * Mirror of the fade-in: returns early when already hidden, otherwise fades to 0 and ends as
     * INVISIBLE, which keeps the view's layout space.
     */
    private fun hideViewWithAlphaAnimation(view: View) {
        if (view.visibility == View.INVISIBLE &&
                view.alpha == 0f) {
            return
        }
        view.animate().alpha(0f).setDuration(100)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        view.visibility = View.INVISIBLE
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        view.alpha = 1f
                        if (view.visibility == View.INVISIBLE) {
                            view.visibility = View.VISIBLE
                        }
                    }

                }).start()
    }

    private fun showPackBtn() {
        showViewWithAlphaAnimation(packUp)
        showViewWithAlphaAnimation(indicator)
        // Any running countdown is cancelled first, so each call restarts the full five minutes
        // rather than stacking timers.
        countDownTimer?.cancel()
        countDownTimer = object: CountDownTimer(fiveMinute, 1000) {
            // Only the final callback matters; ticks are ignored.
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                recyclerView.smoothScrollToPosition(0)
                scrollLayout.collapse()
            }
        }
        countDownTimer?.start()
    }

    private fun hidePackBtn() {
        hideViewWithAlphaAnimation(packUp)
        hideViewWithAlphaAnimation(indicator)
        // Nulling the timer after cancel stops the auto-collapse from firing while the button is
        // hidden.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending countdown from scrolling or collapsing views after the container leaves
        // the window.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun checkViewState() {
        // Uses the strip's left edge as a measure of how far the scroll layout has been pulled: at
        // or left of mid-screen the stack image fades out, further right it fades in.
        if (recyclerView.left <= ResUtils.getScreenWidth() / 2) {
            hideViewWithAlphaAnimation(layerStackImg)
        } else {
            showViewWithAlphaAnimation(layerStackImg)
        }
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // May be RecyclerView.NO_POSITION when no card is fully visible, and that value is still
        // passed to the indicator and adapter.
        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val card = (recyclerView.adapter as XCardsListViewAdapter?)?.getEntityAt(firstVisibleItemPosition)

        indicator.setSelected(firstVisibleItemPosition)

        if (card != null ) {
            // The button is shown only when the card allows packing up and the strip sits flush at
            // left 0; nested scrolling is then enabled so the layout can collapse.
            if (card.canPackUp() && recyclerView.left == 0) {
                showPackBtn()
                scrollLayout.isNestedScrollingEnabled = true
                return
            }

            // A card that can pack up but with the strip offset from 0 leaves button and
            // nested-scroll state unchanged.
            if (!card.canPackUp()) {
                hidePackBtn()
                scrollLayout.isNestedScrollingEnabled = false
            }
        }
    }

    /**
     * Expanded state seen at the previous idle scroll; starts true, so a later idle in the
     * collapsed state reports a "Slide" hide.
     */
    private var lastExpandScrollLayout: Boolean = true

    init {
        init(context)
    }

    private fun init(context: Context) {
        // A view supplied by the service loader is used in place of inflating the layout, so it
        // must contain every id looked up below.
        val cardsContainerView = SpiServiceLoader.getViewService()?.getCardsContainerView()
        if (cardsContainerView != null) {
            addView(cardsContainerView)
            LogUtils.d("xcard cardsContainerView get from async")
        } else {
            inflate(context, R.layout.global_homepage_cardview_layout, this)
        }


        recyclerView = findViewById(R.id.cardview_list)
        scrollLayout = findViewById(R.id.scroll_layout)
        layerStackImg = findViewById(R.id.card_layer_stack)
        packUp = findViewById(R.id.packup)
        packTextView = findViewById(R.id.packuptext)
        indicator = findViewById(R.id.indicator)

        scrollLayout.setChildOffsetChangeListener(object : ChildOffsetChangeListener {
            override fun onLayoutOffsetChanged(offsetPercent: Float) {
                LogUtils.d(TAG, "onLayoutOffsetChanged:" + offsetPercent)
                // Above half offset the stack image takes the offset as its alpha (0.8 gives alpha
                // 0.8) and the pack button hides; at or below half the image becomes transparent
                // and the button shows, restarting its countdown on every callback.
                layerStackImg.alpha = if (offsetPercent > 0.5) {
                    offsetPercent
                } else {
                    0.0f
                }
                if (offsetPercent > 0.5) {
                    layerStackImg.visibility = View.VISIBLE
                    hidePackBtn()
                } else {
                    layerStackImg.visibility = View.INVISIBLE
                    showPackBtn()
                }
            }
        })

        val layoutParams = scrollLayout.layoutParams
        // Keeps the design aspect ratio with integer arithmetic, e.g. a 1080 px screen gives 1080
        // * 248 / 680 = 393 px.
        layoutParams.height = ResUtils.getScreenWidth() * HEIFHT_IN_DESIGN / WIDTH_IN_DESIGN
        scrollLayout.layoutParams = layoutParams

        packUp.setOnClickListener {
            collapsed()
            // The hide event takes the last recorded card's link, or an empty string when it has
            // none.
            lastVisibleCardEntry?.let {
                OmegaUtils.gd_HomeBanner_Hide("ClickButton", it.getCardData()?.link?: "")
            }
        }

        scrollLayout.setOnClickTriggerListener(View.OnClickListener {
            OmegaUtils.ibt_gd_element_ck_HomeBanner_Expand()
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // All bookkeeping waits for the scroll to settle, so the snapped page is the first
                // fully visible one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val card = (recyclerView.adapter as XCardsListViewAdapter?)?.getEntityAt(firstVisibleItemPosition)

                    // On a page change the previous card is reported as "Squeezed" before the new
                    // one replaces it.
                    if (card != lastVisibleCardEntry) {
                        lastVisibleCardEntry?.let {
                            OmegaUtils.gd_HomeBanner_Hide("Squeezed", it.getCardData()?.link ?: "")
                        }
                        lastVisibleCardEntry = card
                    }

                    // Reports "Slide" only on a transition into the collapsed state, then stores
                    // the new state so the event fires once per collapse.
                    if (lastExpandScrollLayout != scrollLayout.isExpand()) {
                        if (!scrollLayout.isExpand()) {
                            lastVisibleCardEntry?.let {
                                OmegaUtils.gd_HomeBanner_Hide("Slide", it.getCardData()?.link?: "")
                            }
                        }
                        lastExpandScrollLayout = scrollLayout.isExpand()
                    }


                    checkViewState()

                }
            }
        })

        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // The flag is cleared on the first attach even when no card is found then, so the
                // initial card is recorded at most once here.
                if (firstTime) {
                    firstTime = false
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val card = (recyclerView.adapter as XCardsListViewAdapter?)?.getEntityAt(firstVisibleItemPosition)
                    card?.let {
                        lastVisibleCardEntry = it
                        lastExpandScrollLayout = true
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
        // Horizontal and not reversed; the callbacks above cast to LinearLayoutManager, so this
        // type must not change.
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.isNestedScrollingEnabled = true
        val itemAnimator = ScaleLeftItemAnimator()
        itemAnimator.addDuration = 440
        itemAnimator.removeDuration = 440
        // Adding or removing cards changes which card is first visible, so view state is rechecked
        // once all item animations end.
        itemAnimator.addItemAnimatorFinishedListener(object : RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
            override fun onAnimationsFinished() {
                checkViewState()
            }

        })
        recyclerView.itemAnimator = itemAnimator
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                // Holds the index of the last item, not the count: with 3 items it is 2.
                val itemCount = (parent.adapter?.itemCount ?: 0) - 1
                if (parent.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                    // 只有一个元素的时候
                    if (parent.adapter?.itemCount == 1) {
                        outRect.set(horizontalSpaceDimenStart, 0, horizontalSpaceDimenStart, 0)
                    }
                    // 第一个元素
                    else if (layoutParams.viewAdapterPosition == 0) {
                        outRect.set(horizontalSpaceDimenStart, 0, 0, 0)
                    }
                    // 最后一个元素
                    else if (layoutParams.viewAdapterPosition == itemCount) {
                        // The negative start inset pulls each later card 6 dp over its neighbour.
                        // With 3 items in LTR, position 0 gets 8 dp on the left, position 1 gets
                        // -6 dp, and position 2 gets -6 dp on the left plus 8 dp on the right.
                        outRect.set(-horizontalSpaceDimen, 0, horizontalSpaceDimenStart, 0)
                    }
                    // 中间元素
                    else if (layoutParams.viewAdapterPosition != 0 && layoutParams.viewAdapterPosition != itemCount) {
                        outRect.set(-horizontalSpaceDimen, 0, 0, 0)
                    }
                } else {
                    // 只有一个元素的时候
                    if (parent.adapter?.itemCount == 1) {
                        outRect.set(horizontalSpaceDimenStart, 0, horizontalSpaceDimenStart, 0)
                    }
                    // 第一个元素
                    else if (layoutParams.viewAdapterPosition == 0) {
                        outRect.set(0, 0, horizontalSpaceDimenStart, 0)
                    }
                    // 最后一个元素
                    else if (layoutParams.viewAdapterPosition == itemCount) {
                        outRect.set(horizontalSpaceDimenStart, 0, -horizontalSpaceDimen, 0)
                    }
                    // 中间元素
                    else if (layoutParams.viewAdapterPosition != 0 && layoutParams.viewAdapterPosition != itemCount) {
                        outRect.set(0, 0, -horizontalSpaceDimen, 0)
                    }
                }
            }
        })
        // Snaps flings to one card per page, which keeps the first fully visible position
        // meaningful for the indicator and events.
        pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
    }

    private fun findDataByView(view: View): XCardEntity? {
        val holder = recyclerView.getChildViewHolder(view)
        if (holder != null) {
            val adapterPosition = holder.adapterPosition
            // The bounds check returns null for positions outside the adapter, including -1 or a
            // null adapter (count 0), before the adapter is cast.
            if (adapterPosition >= 0 && adapterPosition < recyclerView.adapter?.itemCount?:0) {
                return (recyclerView.adapter as XCardsListViewAdapter).getEntityAt(adapterPosition)
            }
        }
        return null
    }

    fun setThemeStyle(style: Int) {
        var textColor: Int
        var packUpBack: Int
        var drawable: Drawable
        // STYLE_NIGHT selects night resources; any other value, STYLE_DAY included, falls back to
        // day ones.
        if (style == STYLE_NIGHT) {
            textColor = context.resources.getColor(R.color.card_pack_txt_night)
            packUpBack = R.drawable.cardview_pack_up_night
            drawable = context.resources.getDrawable(R.drawable.global_homepage_cardview_pack_up_arrow_night)
        } else {
            textColor = context.resources.getColor(R.color.card_pack_txt_day)
            packUpBack = R.drawable.cardview_pack_up
            drawable = context.resources.getDrawable(R.drawable.global_homepage_cardview_pack_up_arrow)
        }
        packTextView.setTextColor(textColor)
        packUp.setBackgroundResource(packUpBack)
        // Compound drawables need explicit bounds, so the arrow is sized to its minimum dimensions
        // and placed at the end side of the text.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        packTextView.setCompoundDrawablesRelative(null, null, drawable, null)
    }

    /**
     * Unlike the timer path, this jumps to the first card without animation and shows the button
     * immediately rather than fading it in.
     */
    fun collapsed() {
        recyclerView.scrollToPosition(0)
        scrollLayout.collapse()
        packUp.visibility = View.VISIBLE
    }

    fun expand() {
        scrollLayout.expand()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // When the helper asks, the container takes the gesture away from its children.
        if (viewHelper?.interceptTouchEvent() == true) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
