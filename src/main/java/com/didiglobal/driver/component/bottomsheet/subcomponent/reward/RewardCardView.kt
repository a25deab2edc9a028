/*
 * Shows reward cards as a paged carousel in a bottom sheet. bindData parses the item JSON into
 * RewardCardInfo and passes it to bindCard, which refills dataSet, builds a parallel list of
 * XmlViewModel objects from a per-entity scene cache, installs a new CardViewAdapter and picks a
 * timing mode. When home and online are both true, MSG_LOAD_NEXT_CARD steps through the cards
 * once, posting RewardModel after the last; otherwise, with more than one card, MSG_AUTO_SWITCH
 * keeps turning pages. EventBus BoolIntHolder events pause and resume the online timer, and a
 * lifecycle observer registered on attach switches the view models' visibility. Detach cancels the
 * timers, unregisters everything and releases the cached renderers.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.reward

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.BoolIntHolder
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.RewardCardInfo
import com.didiglobal.driver.component.bottomsheet.subcomponent.BottomSheetBinder
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.ui.LoopViewPager
import com.didiglobal.driver.ui.ViewPageIndicator
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.homepage.widget.cardview.model.getCardData
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.xml2view.CardLoadCallback
import com.didiglobal.xml2view.XCardViewManager
import com.didiglobal.xml2view.component.XmlOwnerScene
import com.didiglobal.xml2view.component.XmlViewModel
import com.didiglobal.xml2view.model.XCardEntity
import com.didiglobal.xml2view.parser.XCardRenderer
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description:
 * 活动卡片
 *
 * 1、Online策略：多个卡片，每个卡片显示period时长
 * 2、Offline策略：多个卡片，每个卡片显示period时长，自动轮播
 */
@Suppress("MemberVisibilityCanBePrivate")
internal class RewardCardView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attr, defStyle), BottomSheetBinder {

    /**
     * The periods are delays in milliseconds, and each message carries its own period in arg1, so
     * the handler reschedules itself at the same interval without checking which mode set it.
     */
    companion object {

        private const val PERIOD = 5 * 1000

        private const val PERIOD_ONLINE = 15 * 1000

        private const val MSG_AUTO_SWITCH = 1

        private const val MSG_LOAD_NEXT_CARD = 2
    }

    /**
     * One scene and renderer pair is kept per card entity in renderers, so rebinding an equal
     * entity reuses its scene, and with it the same XmlViewModel from ViewModelProvider.
     */
    class SceneRenderer(val scene: XmlOwnerScene, val renderer: XCardRenderer)

    /**
     * Only the model at position becomes visible when isVisible is true; otherwise all are hidden.
     * A position past the end changes nothing, e.g. three models and position 3 returns at once.
     */
    private fun updateActiveCards(position: Int, isVisible: Boolean) {
        if (position >= viewModels.size) return
        for (i in viewModels.indices) {
            if (isVisible) {
                viewModels[i].setVisible(position == i)
            } else {
                viewModels[i].setVisible(false)
            }
        }
    }

    // 是否是选单类型的卡
    private fun isSelectOrder(entity: XCardEntity): Boolean {
        // A card without card data or award info yields null here, which never equals
        // selectOrderType, so it counts as not a select-order card.
        return entity.getCardData()?.awardInfo?.type == selectOrderType
    }

    /**
     * home gates the online strategy in bindCard and in onBottomSheetStateAction; online is read
     * from SwitchController on each bindCard; touching is written by the pager's touch listener
     * and read by the auto-switch step.
     */
    var home = true
    private var online = false
    private var paused = false
    private var touching = false
    private var visibleOnScreen = false
    private val selectOrderType = "reward_select_order"
    private val titleView: GlobalTextView
    private val rightTitleView: GlobalTextView
    private val viewPager: LoopViewPager
    private val indicator: ViewPageIndicator
    /**
     * dataSet and viewModels are kept index-aligned by bindCard, so viewModels[i] belongs to
     * dataSet[i]; renderers is keyed by entity equality.
     */
    private val dataSet = ArrayList<XCardEntity>()
    private val viewModels = ArrayList<XmlViewModel>()
    private val renderers = ArrayMap<XCardEntity, SceneRenderer>()
    private var lifecycleObserver: LifecycleObserver? = null

    /**
     * Runs on the main looper so page changes and view updates happen on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // With zero or one card the chain stops for good. While the user is touching, the page
            // is left alone but the next tick is still scheduled.
            if (msg.what == MSG_AUTO_SWITCH) { // 轮播，不区分Online和Offline
                if (dataSet.size <= 1) return
                if (!touching) {
                    viewPager.currentItem = viewPager.currentItem + 1
                }
                // A copy is sent because the message being handled goes back to the pool once
                // dispatch finishes.
                sendMessageDelayed(Message.obtain(msg), msg.arg1.toLong())
            } else if (msg.what == MSG_LOAD_NEXT_CARD) {
                // In online mode each tick first logs a disappear event with status 1 for the card
                // being left.
                if (!online) return
                val position = viewPager.currentItem
                if (position < dataSet.size) {
                    val entity = dataSet[position]
                    val params = trackParams(entity, position)
                    params["status"] = 1
                    OmegaUtil.trackClick(
                        "ibt_gd_homepagereward_disappear_ck",
                        "disappear",
                        entity.type,
                        params
                    )
                }
                // Example with three cards: at position 1, 1 + 1 != 3, so the pager moves to 2 and
                // reschedules; at position 2, 2 + 1 == 3, so RewardModel is posted and no further
                // tick is sent.
                if (dataSet.size == 1) { // 只有一个卡片
                    EventBus.getDefault().post(RewardModel())
                } else {
                    if (viewPager.currentItem + 1 == dataSet.size) { // 最后一个卡片
                        EventBus.getDefault().post(RewardModel())
                    } else { // 切到下一个卡片
                        viewPager.currentItem = viewPager.currentItem + 1
                        sendMessageDelayed(Message.obtain(msg), msg.arg1.toLong())
                        // RewardConfig is posted 400 ms after the page change rather than at the
                        // same moment.
                        this.postDelayed({
                            EventBus.getDefault().post(RewardConfig())
                        }, 400L)
                    }
                }
            }
        }
    }

    init {

        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val rootView = LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_reward_card_layout, this)
        this.id = R.id.reward_card_view
        this.titleView = rootView.findViewById(R.id.title)
        this.rightTitleView = rootView.findViewById(R.id.right_title)

        viewPager = rootView.findViewById(R.id.vp_cardview_container)
        // Posted so the pager has a measured width. Example: width 1080 px and 12dp = 36 px gives
        // 144 * (1080 - 72) / 672 = 216 px in integer math.
        viewPager.post {
            val params = viewPager.layoutParams
            // 卡片按672:144的宽高比计算高度，左右各留12dp
            params.height = (144 * (viewPager.width - ScreenUtils.dpToPx(12F) * 2)/672)
            viewPager.layoutParams = params
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Online, position 0 is not recorded here because bindCard records the first card
            // itself.
            override fun onPageSelected(position: Int) {
                if (dataSet.size <= position) return

                val entity = dataSet[position]
                OmegaUtil.trackShow(
                    "ibt_gd_homepagereward_sw",
                    "homepagereward",
                    entity.type,
                    trackParams(entity, position)
                )
                if (online && position != 0) {
                    RewardCardStatistics.getInstance()
                        .record(entity.uniqueKey)
                }

                updateActiveCards(position, visibleOnScreen)
            }
        })
        // Returning false leaves the event to the pager, so swiping still works while the flag
        // blocks auto-switching.
        viewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event?.let {
                    if (it.action == MotionEvent.ACTION_DOWN || it.action == MotionEvent.ACTION_MOVE) {
                        touching = true
                    } else if (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) {
                        touching = false
                    }
                }
                return false
            }
        })

        indicator = rootView.findViewById(R.id.vp_indicator)
        indicator.setViewPager(viewPager)
    }

    /**
     * bindCard hides both titles only when both flags are true; a null flag counts as false.
     */
    private fun bindCard(span: RewardCardInfo, hasRewardAmount: Boolean?, isTopRewardCard: Boolean?) {

        if (hasRewardAmount == true && isTopRewardCard == true) {
            titleView.visibility = GONE
            rightTitleView.visibility = GONE
        } else {
            titleView.visibility = VISIBLE
            rightTitleView.visibility = VISIBLE
        }

        titleView.text = span.title

        // The extra tracking call fires only when this view's tag equals that literal.
        rightTitleView.setOnClickListener {
            if (tag == "reward_card_belong_future_opportunity") {
                OmegaUtil.trackRewardMoreClick()
            }
            WebUtils.openWebView(context, span.rewardUrl, false)
            OmegaUtil.trackHomeRewardMoreClick()
            if (hasRewardAmount == true) {
                OmegaUtil.trackPayByHourRewardMoreClick()
            }
        }

        // Pending ticks from an earlier bind are cancelled first, so rebinding never runs two
        // timers. A null or empty card list then returns here and keeps the previous cards on
        // screen.
        paused = false
        handler.removeMessages(MSG_AUTO_SWITCH)
        handler.removeMessages(MSG_LOAD_NEXT_CARD)
        val cardLists = span.cardLists
        cardLists.let {
            if (it.isNullOrEmpty()) return
            dataSet.clear()
            dataSet.addAll(it)

            viewModels.clear()
            it.forEach { entity ->
                val scene: XmlOwnerScene = if (renderers.containsKey(entity)) {
                    renderers[entity]!!.scene
                } else {
                    val s = XmlOwnerScene("REWARD", null)
                    val r = XCardRenderer(context, 0)
                    r.setOwnerScene(s)
                    renderers[entity] = SceneRenderer(s, r)
                    s
                }

                viewModels.add(ViewModelProvider(scene).get(XmlViewModel::class.java))
            }

            // A fresh adapter is set on each bind, so every page is instantiated again from the
            // new dataSet.
            viewPager.adapter = CardViewAdapter(dataSet)
            online = SwitchController.getInstance().isEnabled
            viewPager.setCurrentItem(0, false)
            updateActiveCards(viewPager.currentItem, visibleOnScreen)

            // Deferred to a later turn of the message loop, after the adapter and first page are
            // in place.
            post {
                if (online) {
                    span.cardLists?.firstOrNull()?.let {
                        RewardCardStatistics.getInstance()
                            .record(it.uniqueKey)
                        OmegaUtil.trackShow("ibt_gd_homepagereward_sw", "homepagereward", it.type, trackParams(it, 0))

                        if (hasRewardAmount == true) {
                            OmegaUtil.trackRewardToppingShow()
                        }
                    }
                }

                // Four cases, checked in order: not a new reward card gives a fixed single page;
                // home and online gives the one-pass timer; one card gives a fixed page; otherwise
                // swiping, the indicator and the looping timer are enabled.
                if (!span.newRewardCard) {
                    viewPager.setScrollable(false)
                    indicator.visibility = INVISIBLE
                } else if (home && online) {
                    EventBus.getDefault().post(RewardConfig())
                    viewPager.setScrollable(false)
                    indicator.visibility = INVISIBLE

                    val msg = Message.obtain()
                    msg.what = MSG_LOAD_NEXT_CARD
                    msg.arg1 = PERIOD_ONLINE
                    handler.sendMessageDelayed(msg, PERIOD_ONLINE.toLong()) // Online策略
                } else if (dataSet.size <= 1) {
                    viewPager.setScrollable(false)
                    indicator.visibility = INVISIBLE
                } else {
                    viewPager.setScrollable(true)
                    indicator.visibility = VISIBLE

                    val msg = Message.obtain()
                    msg.what = MSG_AUTO_SWITCH
                    msg.arg1 = PERIOD
                    handler.sendMessageDelayed(msg, PERIOD.toLong())// 轮播(Offline策略)
                }
            }
        }
    }

    /**
     * Each page is an empty FrameLayout added to the container at once, and the rendered card is
     * added into it later by the load callback.
     */
    private inner class CardViewAdapter(private var data: ArrayList<XCardEntity>?) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val context = container.context
            val entity = data!![position]
            val layout = FrameLayout(context)
            container.addView(layout)
            val manager = XCardViewManager.getInstance(context)
            val callback = object : CardLoadCallback {
                override fun onLoadFailed(throwable: Throwable) {
                    DriverLogger.getInstance().e2(
                        "CardsFactory",
                        "renderAsync failed : " + throwable.message + " " + entity.toString() + " " + entity.xmlUrl,
                        throwable
                    )
                }

                override fun onLoaded(view: View) {

                    // Missing award data falls back to empty strings for the show and click
                    // tracking.
                    val awardActivityId = entity.getCardData()?.awardInfo?.awardActivityId ?: ""
                    val chooseState = entity.getCardData()?.awardInfo?.isChoose ?: ""
                    if (isSelectOrder(entity)) {
                        OmegaUtil.trackXPanelCardShow(awardActivityId, chooseState)
                    }

                    // Card size uses the same 672:144 ratio and 12dp margins as the pager height,
                    // computed from the pager's width when loading finishes.
                    val margin = ScreenUtils.dpToPx(12F)
                    val realWidth = viewPager.width - margin * 2 // 卡片宽度
                    val params = FrameLayout.LayoutParams(realWidth, realWidth * 144 / 672)
                    // 卡片按672:144的宽高比计算高度，左右各留12dp
                    params.marginStart = margin
                    params.marginEnd = margin
                    params.gravity = Gravity.CENTER
                    view.layoutParams = params

                    // A load that finishes after its page was detached is dropped, so the card is
                    // never added to a removed layout.
                    if (layout.isAttachedToWindow) {
                        // The click target comes from a view tag set by the renderer; without it
                        // the page gets no click listener.
                        val url = view.getTag(R.id.cardOnTouchUrl) as String?
                        if (url != null) {
                            layout.setOnClickListener {
                                WebUtils.openWebView(context, url, false)
                                OmegaUtil.trackClick(
                                    "ibt_gd_homepagereward_ck",
                                    "homepagereward",
                                    entity.type,
                                    trackParams(entity, position)
                                )
                                if (tag == "reward_card_belong_future_opportunity") {
                                    OmegaUtil.trackRewardClick()
                                }
                                // 卡片点击次数的统计（选单卡片的点击，单独收集统计，注意与上面的点击统计同时存在）
                                if (isSelectOrder(entity)) {
                                    OmegaUtil.trackXPanelCardClick(awardActivityId, chooseState)
                                }
                            }
                        }

                        layout.addView(view)
                    }
                }
            }

            // With more than two pages, a cached renderer for the entity is passed, or a new one;
            // with two or fewer, null is passed and the manager decides.
            var renderer: XCardRenderer? = null // 数量不多则直接创建即可
            if (count > 2) {  // 还有就是放在View里，在View里复用
                renderer = if (renderers.containsKey(entity)) {
                    renderers[entity]?.renderer ?: XCardRenderer(context, 0) // 获取不到构造一个
                } else {
                    XCardRenderer(context, 0) // 获取不到构造一个
                }
            }
            // 支持复用
            manager.renderView(
                entity,
                callback,
                false,
                true,
                renderer = renderer
            )

            return layout
        }

        /**
         * The object is the FrameLayout returned by instantiateItem, so removing it also removes
         * the card inside.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return data?.size ?: 0
        }
    }

    /**
     * otherid and status2 are added only when the XML data has those keys, read as ints; status1
     * is the page index and status3 names the current strategy.
     */
    private fun trackParams(entity: XCardEntity, position: Int): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        entity.xmlData?.get("activity_id")?.let {
            params["otherid"] = it.asInt
        }
        params["status1"] = position
        entity.xmlData?.get("activity_type")?.let {
            params["status2"] = it.asInt
        }
        params["status3"] = if (online) "Online" else "Offline"
        return params
    }

    /**
     * Count 3 pauses the online timer. Any other count resumes it with a full period, but only if
     * it was paused. Count 4 also logs a disappear event with status 0. Example: 3 then 4 pauses,
     * then restarts the timer and logs.
     */
    @Subscribe
    fun onBottomSheetStateAction(action: BoolIntHolder) { // NOTE Online策略处理
        // Does nothing outside home, when offline, or with no cards.
        if (!home || !online || dataSet.size < 1) return

        if (action.count == 3) {
            paused = true
            handler.removeMessages(MSG_LOAD_NEXT_CARD)
        } else if (paused) {
            paused = false
            val msg = Message.obtain()
            msg.what = MSG_LOAD_NEXT_CARD
            msg.arg1 = PERIOD_ONLINE
            handler.sendMessageDelayed(msg, PERIOD_ONLINE.toLong()) // Online策略
        }

        if (action.count == 4) {
            val position = viewPager.currentItem
            if (position < dataSet.size) {
                val entity = dataSet[position]
                val params = trackParams(entity, position)
                params["status"] = 0
                OmegaUtil.trackClick(
                    "ibt_gd_homepagereward_disappear_ck",
                    "disappear",
                    entity.type,
                    params
                )
            }
        }
    }

    /**
     * Registration happens on every attach and is undone in onDetachedFromWindow, so attach and
     * detach must stay paired.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        EventBus.getDefault().register(this)

        if (context is LifecycleOwner) {
            val lifecycle = (context as LifecycleOwner).lifecycle
            var observer = lifecycleObserver
            // The observer is built once and kept until detach, so repeated attaches add the same
            // instance.
            if (observer == null) {
                observer = object : LifecycleObserver {
                    // Resume and pause mark the current card's view model visible or hidden and
                    // record the state, so cards bound later start with the right visibility.
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun onVisible() {
                        visibleOnScreen = true;
                        updateActiveCards(viewPager.currentItem, true)
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    fun onInVisible() {
                        visibleOnScreen = false;
                        updateActiveCards(viewPager.currentItem, false)
                    }
                }
                lifecycleObserver = observer
            }
            lifecycle.addObserver(observer)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // All timers are cleared, so no tick can move the pager after the view leaves the window.
        paused = false
        handler.removeMessages(MSG_AUTO_SWITCH)
        handler.removeMessages(MSG_LOAD_NEXT_CARD)
        EventBus.getDefault().unregister(this)

        val observer = lifecycleObserver
        if (context is LifecycleOwner && observer != null) {
            val lifecycle = (context as LifecycleOwner).lifecycle
            lifecycle.removeObserver(observer)
            lifecycleObserver = null
        }

        // After detach the view models and renderers are gone. A later attach without a new
        // bindCard finds viewModels empty, so updateActiveCards returns early.
        viewModels.clear()

        for ((_, renderer) in renderers) {
            renderer.renderer.release()
        }

        renderers.clear()
    }

    override fun bindData(item: BottomSheetResponse.FuncItem, data: BottomSheetResponse.BottomSheetData?) {
        val span = GsonUtils.INSTANCE.fromJson(item.content, RewardCardInfo::class.java)
        // data?.visible is what reaches bindCard as hasRewardAmount. The third argument is true
        // only when this item is first in funcList.
        bindCard(span, data?.visible, data?.funcList?.indexOf(item) == 0)

    }

    override fun reset() {
        // Binds the title colors to dark mode: white for the title and the 60% white resource for
        // the right title.
        DarkModeManager.instance.bindAction(this, DarkModeManager.combine(listOf(
            TextColor(titleView, resources.getColor(R.color.white)),
            TextColor(rightTitleView, resources.getColor(R.color.white_alpha_60))
        )))
    }
}
