/*
 * Builds tip bubbles inside a container and wires their touches. init must run first; it sets the
 * arrow margin, touch mode, corner length and image flag. createTipsView builds a WalletTips view
 * from the event, wraps it in a FrameLayout added to the container, and records the wrapper in the
 * caller's collections. It then positions the tip after layout. handleBubbleTouchEvent attaches
 * handlers to the tip and the container. Both paths end in handleBubbleClick, which runs all
 * stored background callbacks and hides the container when it is a BubbleFrameLayout.
 */
package com.didi.payment.wallet_ui.bubble

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.drouter.api.DRouter
import com.didi.payment.wallet_ui.UiUtils.Companion.intSize
import com.didi.payment.wallet_ui.bubble.event.BubbleEvent
import com.didi.payment.wallet_ui.spi.ITrackService
import com.didi.payment.wallet_ui.tips.WalletTips
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * desc:气泡view帮助类，为气泡创建的可以单独作为工具类
 */
class BubbleViewHelper constructor(private val bubbleFrameLayout: ViewGroup) {

    private var mTipArrowMargin = 0
    /**
     * Null until init; checked with == true, so null behaves as false.
     */
    private var bubbleTouchShow: Boolean? = null
    private var bubbleBgCorner = 0
    private var hasImage = true

    /**
     * Callbacks pile up across every handled event and are never removed here, so one background
     * tap runs the callbacks of all bubbles shown so far.
     */
    private val mListLayoutClick = mutableListOf<(() -> Unit)>()

    fun init(tipArrowMargin: Int, touchShow: Boolean, bgCorner: Int, hasImage: Boolean) {
        this.mTipArrowMargin = tipArrowMargin
        this.bubbleTouchShow = touchShow
        this.bubbleBgCorner = bgCorner
        this.hasImage = hasImage
    }

    fun createTipsView(
        event: BubbleEvent,
        mTipsHorizontalMap: MutableMap<String, MutableList<ViewGroup>>,
        mTipsAllBubbleView: MutableList<View>
    ): View {
        val builder = WalletTips.ConfigBuilder(event.tipsContent)
        // bgColor must be a string Color.parseColor accepts, such as "#RRGGBB", or this throws and
        // no bubble is built.
        builder.setBgColor(Color.parseColor(event.bubbleInfo?.bgColor))
        if (hasImage) {
            builder.setHasLeftImage(true)
            builder.setTipsLMargin(10.intSize())
        }
        //气泡四角边长
        builder.setSafeCornerLength(bubbleBgCorner)
        //气泡小尖间距bubble 上边界
        builder.setTipArrowMargin(if (event.arrowTopMargin == 0) mTipArrowMargin else event.arrowTopMargin)
        val tipsView = builder.build(event.targetView)
        // Each tip gets its own wrapper, so scrollBy on the wrapper moves that tip without
        // disturbing the container's other bubbles.
        val addTipsView = FrameLayout(bubbleFrameLayout.context)
        addTipsView.addView(
            tipsView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        bubbleFrameLayout.addView(addTipsView)
        mTipsAllBubbleView.add(addTipsView)
        addHorizontalScrollList(tipsView, event, addTipsView, mTipsHorizontalMap)
        // Positioning waits until the tip is laid out and its size is known. The container turns
        // visible only afterwards, so the bubble never appears at a wrong spot. The show event
        // carries a copy of logData.
        tipsView.post {
            WalletTips.handleTipsViewPosition(
                tipsView,
                builder,
                event.targetView,
                addTipsView
            )
            bubbleFrameLayout.visibility = View.VISIBLE
            //通知气泡显示埋点
            val iTrack = DRouter.build(ITrackService::class.java).getService()
            iTrack?.trackEvent(
                "fin_wallet_bubble_sw",
                mutableMapOf<String, Any>().apply { event.bubbleInfo?.logData?.let { this.putAll(it) } })
        }
        return tipsView
    }

    private fun addHorizontalScrollList(
        tipsView: WalletTips?,
        event: BubbleEvent,
        addTipsView: ViewGroup,
        mTipsHorizontalMap: MutableMap<String, MutableList<ViewGroup>>
    ) {
        //保存水平滚动list
        if (null != tipsView) {
            // Untagged bubbles stay out of the map; a tag's list is created on its first bubble.
            if (event.bubbleTag.isNotEmpty()) {
                if (null == mTipsHorizontalMap[event.bubbleTag]) {
                    mTipsHorizontalMap[event.bubbleTag] = arrayListOf()
                }
                mTipsHorizontalMap[event.bubbleTag]?.add(addTipsView)
            }
        }
    }

    fun handleBubbleTouchEvent(
        bubbleEvent: BubbleEvent,
        tipsView: View,
        targetView: View
    ) {
        // A down event hides the tip at once. The up event runs the tip callback, clicks the
        // target as if it were tapped, tracks the click and hides all bubbles. Returning true
        // consumes every event.
        tipsView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.visibility = View.GONE
                MotionEvent.ACTION_UP -> {
                    bubbleEvent.tipsClickListener?.invoke()
                    targetView.performClick()
                    //气泡点击事件
                    val iTrack = DRouter.build(ITrackService::class.java).getService()
                    iTrack?.trackEvent(
                        "fin_wallet_bubble_ck",
                        mutableMapOf<String, Any>().apply { bubbleEvent.bubbleInfo?.logData?.let { this.putAll(it) } })
                    //touch up 隐藏气泡view
                    handleBubbleClick()
                }
            }
            true
        }

        // 气泡背景点击事件监听
        bubbleEvent.bubbleLayoutClickListener?.let { mListLayoutClick.add(it) }

        // In touch mode an up counts as a tap only if it lands within touch slop of the down. E.g.
        // down (100,100), up (103,104) gives distance 5, a tap if slop is 8px; a 20px drag leaves
        // bubbles shown.
        if (bubbleTouchShow == true) {
            var downX = 0
            var downY = 0
            //考虑气泡view划到气泡背景外部，判断抬起事件，用来隐藏气泡，点击气泡区域隐藏
            bubbleFrameLayout.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.x.toInt()
                        downY = event.y.toInt()
                    }
                    MotionEvent.ACTION_UP -> {
                        val xSpace = abs(event.x - downX)
                        val ySpace = abs(event.y - downY)
                        val distance = sqrt(xSpace.pow(2) + ySpace.pow(2))
                        if (distance < ViewConfiguration.get(bubbleFrameLayout.context).scaledTouchSlop) {
                            handleBubbleClick()
                            bubbleFrameLayout.performClick()
                        }
                    }
                }
                true
            }

        } else {
            // Otherwise a plain click on the container dismisses; each call replaces the previous
            // listener with the same behavior.
            bubbleFrameLayout.setOnClickListener { handleBubbleClick() }
        }
    }

    /**
     * A container that is not a BubbleFrameLayout still runs the callbacks but is not hidden.
     */
    private fun handleBubbleClick() {
        for (i in mListLayoutClick) {
            i.invoke()
        }

        (bubbleFrameLayout as? BubbleFrameLayout)?.hideBubbleView()
    }
}
