/*
 * Hosts tip bubbles over a page and lets them be scrolled or dismissed. showBubbleView hides the
 * container and hands the event to BubbleViewHelper. The helper builds a wrapped tip, adds it here
 * and makes the container visible once the tip is positioned. Each wrapper is kept in
 * mTipsAllBubbleView and, for tagged events, also in mTipsHorizontalMap, so scrollBubbleView can
 * move every bubble or one tag's group. hideBubbleView clears the list and all children and sets
 * GONE. Touches are copied to a bound scroll view before normal dispatch.
 */
package com.didi.payment.wallet_ui.bubble

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.didi.drouter.api.DRouter
import com.didi.payment.wallet_ui.bubble.event.BubbleEvent
import com.didi.payment.wallet_ui.dp2px
import com.didi.payment.wallet_ui.spi.IRecordService
import com.didiglobal.R

class BubbleFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), BubbleViewObserver {
    /**
     * Receives a copy of every touch on this layout; null until bindScrollView is called.
     */
    private var mScrollView: View? = null
    /**
     * Maps a bubble tag to the wrapper frames shown under it; several bubbles may share one tag.
     */
    private val mTipsHorizontalMap = LinkedHashMap<String, MutableList<ViewGroup>>()
    /**
     * Every wrapper frame added here, tagged or not; used when a scroll names no tag.
     */
    private val mTipsAllBubbleView = ArrayList<View>()

    private val bubbleViewHelper = BubbleViewHelper(this)
    private val bubbleTouchShow: Boolean
    private val tipArrowMargin: Int
    private val hasNotifyRecord: Boolean
    private val bubbleBgCorner: Int
    private val hasImage: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BubbleFrameLayout)
        bubbleTouchShow = a.getBoolean(R.styleable.BubbleFrameLayout_bubbletouchshow, false)
        // Falls back to 4dp converted to pixels; read with getInt, so the attribute is expected as
        // a plain integer.
        tipArrowMargin = a.getInt(R.styleable.BubbleFrameLayout_tiparrowmargin, dp2px(4f).toInt())
        hasNotifyRecord = a.getBoolean(R.styleable.BubbleFrameLayout_hasnotifyrecord, true)
        bubbleBgCorner = a.getInt(R.styleable.BubbleFrameLayout_bubblebgcorner, dp2px(15f).toInt())
        hasImage = a.getBoolean(R.styleable.BubbleFrameLayout_hasimage, true)
        a.recycle()
        // Must run before the first showBubbleView, because createTipsView reads these settings.
        bubbleViewHelper.init(tipArrowMargin, bubbleTouchShow, bubbleBgCorner, hasImage)
    }

    override fun showBubbleView(event: BubbleEvent?) {
        event ?: return
        // INVISIBLE rather than GONE keeps the container in layout so the new tip can be measured;
        // the helper sets VISIBLE after positioning.
        visibility = INVISIBLE
        showTipsView(event)
    }

    override fun hideBubbleView() {
        if (mTipsAllBubbleView.isNotEmpty()) {
            mTipsAllBubbleView.clear()
        }
        removeAllViews()
        visibility = GONE
    }

    override fun scrollBubbleView(dx: Int, dy: Int, bubbleTag: String) {
        // An empty tag scrolls all bubbles, e.g. scrollBubbleView(0, 30, "") shifts every wrapper
        // by 30px; an unknown tag moves nothing.
        if (bubbleTag.isEmpty()) {
            scrollAllBubbleView(dx, dy)
        } else {
            mTipsHorizontalMap[bubbleTag]?.forEach {
                it.scrollBy(dx, dy)
            }
        }
    }

    private fun scrollAllBubbleView(dx: Int, dy: Int) {
        mTipsAllBubbleView.forEach {
            it.scrollBy(dx, dy)
        }
    }

    private fun showTipsView(event: BubbleEvent) {
        //创建气泡view添加进容器，如果气泡设置水平滚动列表需要保存容器，如果是所有滚动列表容器用来气泡随着滚动。

        val tipsView =
            bubbleViewHelper.createTipsView(event, mTipsHorizontalMap, mTipsAllBubbleView)
        //处理气泡监听事件，路由，跳转，点击
        bubbleViewHelper.handleBubbleTouchEvent(event, tipsView, event.targetView)
        // Skipped when the hasnotifyrecord attribute is false; if no record service is registered,
        // the call is skipped too.
        if (hasNotifyRecord) {
            //通知气泡已经展示
            val iRecordService = DRouter.build(IRecordService::class.java).getService()
            iRecordService?.recordBubbleShow(context, event.bubbleInfo?.extraParams)
        }
    }


    fun bindScrollView(scrollView: View) {
        mScrollView = scrollView
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The scroll view sees the event first, so the list under the bubble layer still scrolls;
        // its result is ignored and the event continues here.
        mScrollView?.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
}
