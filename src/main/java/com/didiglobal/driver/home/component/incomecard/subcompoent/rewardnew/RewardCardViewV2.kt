/*
 * Renders the reward task card in the income top sheet and plays its animations once the sheet
 * opens. bind parses the item's JSON into a RewardCardEntityV2 and drops data that is older or
 * unchanged. Accepted data is drawn at once by showRewardCard, or parked in pendingData while an
 * animation plays. showRewardCard builds one child view per entry and groups each entry's
 * animators into a sequential AnimatorSet inside AnimatorManager. EventBus events about the
 * sheet's offset and state start those sets, record exposure and arm a 5-second timeout. A
 * main-looper Handler runs the refresh, clear, pending and timeout steps, and all of them share
 * animState, pendingData, currentData and lastIncomeState.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.FlagHolderF
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.component.bottomsheet.entity.CardEntity
import com.didiglobal.driver.component.bottomsheet.entity.RewardCardEntityV2
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardStatistics
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.incomecard.model.FunctionItem
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse
import com.didiglobal.driver.home.component.incomecard.subcompoent.IncomeSubComponent
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetOffset
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetStateEvent
import com.didiglobal.driver.home.state.FlagState
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.driver.util.DrawableUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.kotlinext.colorRes
import com.didiglobal.kotlinext.dp
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 拖动卡片页面奖励任务卡
 */
class RewardCardViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IncomeSubComponent {
    /**
     * 上一次接入的时间戳大小， key值关键子段
     */
    private var timestamp: Long = 0
    /**
     * uniqueKey of the last rendered data; together with timestamp and lastCarFlag it decides
     * whether bind redraws or only asks for a height refresh.
     */
    private var lastKey: String? = null
    /**
     * Online flag from CarStatusManager2 taken at the last redraw; if it changes, bind redraws
     * even when the key is the same.
     */
    private var lastCarFlag = false

    /**
     * 动画播放标记
     * 空闲为0，播放动画时为2
     */
    private var animState = 0
    /**
     * Passed unchanged to RewardCardRenderer.buildCards for every entry.
     */
    private var animateEnabled = false
    private var onlineStatus = false
    /**
     * Holds the onlineStatus seen by the previous msgRefresh; the refresh step compares it with
     * the current value to hide the card once.
     */
    private var ready = false

    /**
     * 待播放数据
     */
    private var pendingData: RewardCardEntityV2? = null

    /**
     * 当前数据
     */
    private var currentData: RewardCardEntityV2? = null
    private val titleView: GlobalTextView
    private val rightTitleView: GlobalTextView
    private val cardListLayout: LinearLayout
    private var online = false
    /**
     * What codes for the main-thread handler below; each one selects a branch in handleMessage.
     */
    private val msgRefresh = 1
    private val msgClearAnimations = 2
    private val msgPending = 3
    private val msgTimeout = 4
    /**
     * Last top-sheet value seen, starting at 4; both TopSheetOffset.offset and
     * TopSheetStateEvent.state write it, and the 3/4/6 branches read it.
     */
    private var lastIncomeState: Int? = 4
    private val animatorManager = AnimatorManager()
    override fun refresh() {}
    /**
     * Data with a null timestamp, or one below the stored timestamp, is ignored. Example: stored
     * 100 and incoming 100 with the same key and online flag only sends msgRefresh; incoming 99
     * does nothing.
     */
    override fun bind(functionItem: FunctionItem, data: IncomeCardResponse.IncomeCardListData?) {
        val cardData: RewardCardEntityV2 =
            GsonUtils.INSTANCE.fromJson(functionItem.content, RewardCardEntityV2::class.java)
        if (cardData.timestamp != null && timestamp <= cardData.timestamp!!) {
            // Redraws when the key is missing, when it differs from lastKey, or when the car's
            // online state changed since the last redraw.
            if (cardData.uniqueKey == null || cardData.uniqueKey != lastKey || lastCarFlag != CarStatusManager2.getInstance().isOnline) {
                lastCarFlag = CarStatusManager2.getInstance().isOnline
                if (animState != 0) {
                    // 正在播动画，推迟100毫秒显示数据
                    pendingData = cardData
                    // The msgPending branch keeps retrying every 100 ms until animState is back to
                    // 0.
                    handler.sendEmptyMessageDelayed(msgPending, 100)
                } else {
                    // 渲染数据
                    showRewardCard(cardData)
                }
            } else {
                // 通知外面刷新高度数据
                handler.sendEmptyMessage(msgRefresh)
            }
        }
    }

    /**
     * Draws cardData into the header, background and list, then rebuilds the animator sets and
     * ends by sending msgRefresh.
     */
    private fun showRewardCard(cardData: RewardCardEntityV2) {
        // 有未记录且需要奖励动作的卡片，且上次状态为6或3时，先通知收起，延迟500毫秒再显示
        val hasCardShow =
            cardData.cardList?.any { !RewardCardStatistics.getInstance().isRecorded(it.uniqueKey) && it.rewardAction == true } ?: false
        // Example: one entry with rewardAction true and an unrecorded key, while the sheet was
        // last at 6, posts FlagState(false) and retries via msgPending after 500 ms; the check
        // runs again then, against the lastIncomeState current at that time.
        if (hasCardShow && (lastIncomeState == 6 || lastIncomeState == 3)) {
            EventBus.getDefault().post(FlagState(false))
            pendingData = cardData
            handler.sendEmptyMessageDelayed(msgPending, 500)
            return
        }
        // Once this point is reached the data is rendered, so leftover msgPending messages find
        // pendingData null and stop, and any armed timeout is dropped.
        pendingData = null
        handler.removeMessages(msgTimeout)
        currentData = cardData
        // 更新数据key
        cardData.timestamp?.run {
            timestamp = this
        }
        cardData.uniqueKey?.run {
            lastKey = this
        }
        // 更新页面数据
        cardData.title?.run {
            titleView.visibility = View.VISIBLE
            titleView.text = this
            // Text colours follow dark mode: white at night, #333333 by day.
            DarkModeManager.bindView(titleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    titleView.setTextColor(resources.getColor(R.color.white))
                }

                override fun revert() {
                    titleView.setTextColor(RewardCardRenderer.parseColorOrDefault("#333333"))
                }
            })
        }
        cardData.more?.run {
            rightTitleView.visibility = View.VISIBLE
            rightTitleView.text = this
            DarkModeManager.bindView(rightTitleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    rightTitleView.setTextColor(resources.getColor(R.color.white_alpha_60))
                }

                override fun revert() {
                    rightTitleView.setTextColor(RewardCardRenderer.parseColorOrDefault("#666666"))
                }
            })
            rightTitleView.setOnClickListener { onRightTitleClick(cardData) }
        }
        // 更新内容
        val cardList = cardData.cardList
        // An empty or missing list hides the list and returns before the background, the animators
        // and msgRefresh, so no height update is posted for this render.
        if (cardList == null || cardList.isEmpty()) {
            cardListLayout.visibility = View.GONE
            return
        }
        cardListLayout.visibility = View.VISIBLE
        // 更新背景色
        if (cardData.backgroundColor != null && cardData.backgroundDarkColor != null) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = DensityUtils.dipToPx(context, 18f).toFloat()
            AssitHookUtil.setColor(drawable, RewardCardRenderer.parseColorOrDefault(cardData.backgroundColor))
            background = drawable
            DarkModeManager.bindView(this, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    AssitHookUtil.setColor(
                        drawable,
                        RewardCardRenderer.parseColorOrDefault(cardData.backgroundDarkColor)
                    )
                    background = drawable
                }

                override fun revert() {
                    AssitHookUtil.setColor(drawable, RewardCardRenderer.parseColorOrDefault(cardData.backgroundColor))
                    background = drawable
                }
            })
        }

        // 移除原视图
        cardListLayout.removeAllViews()
        // 初始化动画管理
        animatorManager.mainSet = AnimatorSet()
        animatorManager.animators.clear()
        // 每条详细信息在cardList中都是一项
        for (item in cardList) {
            val animatorList = ArrayList<Animator>()
            // buildCards adds this entry's animators to animatorList; the isLast argument is true
            // when item equals the list's last element.
            val card = RewardCardRenderer.buildCards(
                context,
                item,
                cardList.last() == item,
                animateEnabled,
                animatorList,
                NightModeChecker.isNightMode(context)
            )
            if (card != null) {
                // Only entries that have a taskDetailUrl can be clicked.
                if (item.taskDetailUrl != null) {
                    card.setOnClickListener { onCardClick(item) }
                }
                cardListLayout.addView(card)
            }
            // 保存动画集合
            if (animatorList.isNotEmpty()) {
                val animatorSet = AnimatorSet()
                animatorSet.playSequentially(animatorList)
                // Strict less-than keeps the earlier set on ties. Example: sets with 3, 5 and 5
                // children make the second set the main one.
                if (animatorManager.mainSet.childAnimations.size < animatorSet.childAnimations.size) {
                    animatorManager.mainSet = animatorSet
                }
                Log.d("RewardCardView -- ", "有动画。。。")
                animatorManager.animators.add(animatorSet)
            }
        }

        // 统一设置一个帧号
        // 设置主动画集合标记
        if (animatorManager.mainSet.childAnimations.size > 0) {
            // The same manager hash is stamped on every RewardAnimatorListener, so all listeners
            // from this render share one frame number.
            val frameIndex = animatorManager.hashCode()
            for (animatorSet in animatorManager.animators) {
                // Listeners in the main set get cancelled = true and those in every other set get
                // false.
                val cancelFlag = animatorSet == animatorManager.mainSet
                for (animator in animatorSet.childAnimations) {
                    // Animator.getListeners() returns null when no listener was added.
                    if (animator.listeners == null) continue
                    for (listener in animator.listeners) {
                        if (listener is RewardAnimatorListener) {
                            listener.frameIndex = frameIndex
                            listener.cancelled = cancelFlag
                        }
                    }
                }
            }

            // 动画播放完成，回收缓存
            animatorManager.mainSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    handler.sendEmptyMessage(msgClearAnimations)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        // 刷新容器
        handler.sendEmptyMessage(msgRefresh)
    }

    private fun onRightTitleClick(data: RewardCardEntityV2) {
        WebUtils.openWebView(context, data.rewardUrl, false)
        HomeOmegaUtil.trackHomepageRewardMoreClick()
    }

    private fun onCardClick(cardData: CardEntity) {
        HomeOmegaUtil.trackRewardCardClick(cardData)
        // Records the click, then passes the card's taskDetailUrl to the call that follows.
        com.didi.drouter.api.a_2.a(cardData.taskDetailUrl).c()
    }

    /**
     * Both online fields take the event's flag; onlineStatus is the one the refresh step reads.
     */
    @Subscribe
    fun onSetOnlineStatus(action: FlagHolderF) {
        online = action.flag
        onlineStatus = action.flag
    }

    @Subscribe
    fun onIncomeCardExpandedAction(action: TopSheetOffset) {
        // Stored sets are started only when no animation is already playing. Otherwise animState is forced back to idle.
        if (animatorManager.animators.isNotEmpty()) {
            if (animState == 0) {
                animState = 2
                for (animatorSet in animatorManager.animators) {
                    animatorSet.start()
                }
            }
        } else {
            animState = 0
        }
        lastIncomeState = action.offset
    }

    @Subscribe
    fun onIncomeCardStatusChangeAction(action: TopSheetStateEvent) {
        Log.d("RewardCardView -- ", "lastIncomeCardState = $lastIncomeState  action.status = ${action.state}")
        // Repeated events with the same state are ignored.
        if (lastIncomeState == null || lastIncomeState != action.state) {
            when (action.state) {
                // Moving from 4 to 6 starts every set and logs exposure for the card and each
                // entry. Any move into 6 arms the 5-second msgTimeout.
                6 -> {
                    // 由状态4切换过来时播放动画
                    if (lastIncomeState == 4) {
                        Log.d("RewardCardView -- ", "mAnimatorManager.animatorList.isEmpty  = ${animatorManager.animators.isEmpty()}")
                        if (animatorManager.animators.isNotEmpty()) {
                            animState = 2
                            for (animatorSet in animatorManager.animators) {
                                animatorSet.start()
                            }
                        }
                        // 曝光打点
                        HomeOmegaUtil.trackRewardShowExposure()
                        if (currentData != null && currentData!!.cardList != null) {
                            val cardList = currentData!!.cardList
                            if (cardList != null) {
                                for (index in cardList) {
                                    HomeOmegaUtil.trackRewardCardExposure(index)
                                }
                            }
                        }
                    }
                    // 5秒倒计时
                    handler.sendEmptyMessageDelayed(msgTimeout, 5000)
                }
                // Moving from 4 to 3 logs exposure without starting animations; moving from 6 to 3
                // cancels the pending timeout.
                3 -> {
                    if (lastIncomeState != 6) {
                        if (lastIncomeState == 4) {
                            // 曝光
                            HomeOmegaUtil.trackRewardShowExposure()
                            if (currentData != null && currentData!!.cardList != null) {
                                val cardList = currentData!!.cardList
                                if (cardList != null) {
                                    for (index in cardList) {
                                        HomeOmegaUtil.trackRewardCardExposure(index)
                                    }
                                }
                            }
                        }
                    } else {
                        // 取消延迟通知
                        handler.removeMessages(msgTimeout)
                    }
                }
                // Returning to 4 cancels the timeout, so FlagState(false) is not posted.
                4 -> {
                    handler.removeMessages(msgTimeout)
                }
            }
            // 再记录本次的状态
            lastIncomeState = action.state
        }
    }

    /**
     * Bound to the main looper, so every branch runs on the UI thread in the order messages
     * arrive.
     */
    private val handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == msgRefresh) {
                    // A local RewardAnimState that shares the field's name; the field animState is
                    // not touched in this branch.
                    val animState = RewardAnimState()
                    animState.position = getHeight()
                    currentData?.let {
                        // visible reads the record before the key is recorded below. Example: if
                        // the key is already recorded, the car is online and ready is false,
                        // visible becomes false and ready becomes true, so the next refresh shows
                        // it.
                        animState.visible = RewardCardStatistics.getInstance().isRecorded(it.uniqueKey)
                        if (animState.visible && onlineStatus && !ready) {
                            animState.visible = false
                        }
                        ready = onlineStatus
                        RewardCardStatistics.getInstance().record(it.uniqueKey)
                    }
                    // 更新页面高度
                    EventBus.getDefault().post(animState)
                } else if (msg.what == msgClearAnimations) {
                    // Emptying the list makes the next TopSheetOffset event set animState to 0
                    // instead of starting sets again.
                    animatorManager.animators.clear()
                    animState = 0
                } else if (msg.what == msgPending) {
                    // Stops retries left over after showRewardCard has already cleared
                    // pendingData.
                    if (pendingData == null) return
                    if (animState != 0) {
                        // 正在播动画，推迟100毫秒显示数据
                        sendEmptyMessageDelayed(msgPending, 100)
                    } else {
                        // 渲染数据
                        showRewardCard(pendingData!!)
                    }
                } else if (msg.what == msgTimeout) {
                    // While animations play, the timeout repeats every 500 ms until animState is
                    // 0, then asks for FlagState(false).
                    if (animState != 0) {
                        // 正在播动画，推迟500毫秒再通知
                        sendEmptyMessageDelayed(msgTimeout, 500)
                    } else {
                        EventBus.getDefault().post(FlagState(false))
                    }
                }
            }
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes only while the view is attached; detaching unsubscribes, so no sheet events
        // arrive when the view is off screen.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.home_incomecardsheet_reward_card_layout, this)
        // The id is assigned after inflating, so other code can find this card by
        // reward_card_view.
        id = R.id.reward_card_view
        titleView = findViewById(R.id.title)
        rightTitleView = findViewById(R.id.right_title)
        cardListLayout = findViewById(R.id.ll_card_list)

        // Day background with a 24 dp radius; the night drawable is swapped in by DarkModeManager
        // through PaddedBackground.
        background =
            DrawableUtil.createRoundedDrawable(colorRes(R.color.gd_home_income_card_content_card_day_bg_color), dpToPx(24f))
        DarkModeManager.bindView(
            this,
            PaddedBackground(
                rootView,
                DrawableUtil.createRoundedDrawable(
                    colorRes(R.color.gd_home_income_card_content_card_night_bg_color), dpToPx(24f)
                )
            )
        )

        // Adds a 4 dp shadow in the sheet's shadow colour.
        ViewElevation.applyElevation(this, dp(4), colorRes(R.color.gd_home_xpopup_v2_shadow))
    }
}
