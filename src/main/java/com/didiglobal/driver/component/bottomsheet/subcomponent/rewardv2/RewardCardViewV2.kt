/*
 * Turns a reward-card bottom-sheet item into a title, a "more" link and a list of card views, and
 * times their animations against the sheet's mode. bindData parses the JSON, drops data that is
 * stale or repeated, and either renders it at once or parks it in pendingEntity. A parked entity
 * is retried through a main-looper handler while animations run or while the top sheet is awaited.
 * renderEntity builds the views and groups each card's animators into sequential sets, one of
 * which is the main set; its listener posts start and end Dimension events and clears
 * animationState. EventBus subscriptions track the sheet mode, expansion and online status, start
 * the stored animations and schedule a 15-second auto-hide. All of this is tied to window
 * attachment: detaching unregisters and drops queued retries, and remembers a pending auto-hide so
 * attaching can reschedule it.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.get
import com.didi.drouter.api.DRouter
import com.didichuxing.driver.sdk.app.SwitchController
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.BoolIntHolder
import com.didiglobal.driver.base.holder.FlagHolderF
import com.didiglobal.driver.base.holder.ValueFlagHolder
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.CardEntity
import com.didiglobal.driver.component.bottomsheet.entity.RewardCardEntityV2
import com.didiglobal.driver.component.bottomsheet.subcomponent.BottomSheetBinder
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardStatistics
import com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ToggleState
import com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ViewModelHolder
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.gsui.main.HomePageViewModel
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.ui.text.GlobalTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RewardCardViewV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BottomSheetBinder {


    private val titleView: GlobalTextView
    private val rightTitleView: GlobalTextView

    private val cardListLayout: LinearLayout
    /**
     * Set from FlagHolderF; decides which height formula showCardsMessage uses.
     */
    private var isOnline: Boolean = false
    /**
     * Set together with isOnline. It is consumed once by the auto-show tracking and it forces the
     * posted ViewState to be unselected.
     */
    private var autoShowOutdoor: Boolean = false

    /**
     * uniqueKey of the last rendered entity; bindData compares it, together with wasCarActive, to
     * detect a repeated bind.
     */
    private var currentEntityId: String? = null

    //最近展示的卡片数据的 timestamp，早于该时间的数据不展示
    private var expiryTime: Long = 0L

    //头部的展开状态，创建奖励卡片时使用
    private var isHeadExpanded = false
    //是否展开bottomsheet
    private var isPageExpanded = false

    /**
     * 0 means idle; set to 2 while card animation sets run. Any nonzero value defers rendering and
     * auto-hide.
     */
    private var animationState: Int = 0
    /**
     * Entity waiting to render; a newer bind overwrites it, so only the latest is rendered.
     * renderEntity clears it once it commits.
     */
    private var pendingEntity: RewardCardEntityV2? = null

    //是否上次的车处于上线状态
    private var wasCarActive = false

    //是否为bottom sheet的第一项
    private var sameTopItem: Boolean = false

    /**
     * Handler message codes: show cards, clear animation, delayed render retry, and auto-hide.
     */
    private val showCardsMessage = 1
    private val clearAnimationMessage = 2
    private val delayedShowMessage = 3
    private val autoHideMessage = 4
    private var currentEntity: RewardCardEntityV2? = null

    /**
     * Last sheet mode; 3 and 6 are what onBottomSheetExpandedAction maps the collapsed and
     * expanded page states to, and 4 comes only from BoolIntHolder.
     */
    private var currentMode: Int? = 6

    /**
     * Carries across a detach whether an auto-hide message was still queued.
     */
    private var autoHidePending = false

    init {
        layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_reward_card_v2_layout, this)

        id = R.id.reward_card_view
        titleView = findViewById(R.id.title)
        rightTitleView = findViewById(R.id.right_title)
        cardListLayout = findViewById(R.id.ll_card_list)
    }

    override fun reset() {}

    override fun bindData(item: BottomSheetResponse.FuncItem, data: BottomSheetResponse.BottomSheetData?) {
        // Parses the item's JSON content into the reward entity.
        val entity = GsonUtils.INSTANCE.fromJson(item.content, RewardCardEntityV2::class.java)
        // 检查是否过期
        if (entity.timestamp == null || expiryTime > entity.timestamp!!) {
            // Data with a null timestamp, or one older than the last rendered, is dropped; e.g.
            // expiryTime 1000 rejects 900 but accepts 1000.
            return
        }
        // 相同的卡片数据
        if (entity.uniqueKey != null && entity.uniqueKey == currentEntityId && wasCarActive == CarStatusManager2.getInstance().isOnline) {
            // Same key and same online state: only re-post the view state, no rebuild.
            handler.sendEmptyMessage(showCardsMessage)
            return
        }
        // Tracks a show when the car went from online to offline, or on the first bind (expiryTime
        // still 0) while offline.
        if ((wasCarActive && !CarStatusManager2.getInstance().isOnline) || (expiryTime == 0L && !wasCarActive && !CarStatusManager2.getInstance().isOnline)) {
            OmegaUtil.trackHomeRewardShow(null, false, isPageExpanded)
        }

        wasCarActive = CarStatusManager2.getInstance().isOnline

        // Only when this item is first in funcList does showCardsMessage post a ViewState.
        sameTopItem = data?.funcList?.firstOrNull() == item
        // Cards of a non-top item are marked seen now, so renderEntity never treats them as new
        // and never waits for the top sheet.
        if (!sameTopItem) {
            entity.cardList?.forEach {
                RewardCardStatistics.getInstance().record(it.uniqueKey)
            }
        }
        if (animationState != 0) {
            pendingEntity = entity
            // While animating, the retry fires every 100 ms until animationState returns to 0.
            handler.sendEmptyMessageDelayed(delayedShowMessage, 100)
            return
        }
        renderEntity(entity)
    }

    private fun renderEntity(entity: RewardCardEntityV2) {
        var needWaitTopSheet = false
        entity.cardList?.forEach {
            // 存在新卡片
            if (!RewardCardStatistics.getInstance().isRecorded(it?.uniqueKey)) {
                // A not-yet-recorded card with rewardAction true forces a wait for the top sheet.
                if (it.rewardAction == true) {
                    needWaitTopSheet = true
                }
            }
        }
        if (needWaitTopSheet
            && (currentMode == 6 || currentMode == 3)
        ) {
            // Asks for the top sheet, then re-enters renderEntity after 500 ms. Because cards are
            // recorded only in showCardsMessage, the wait repeats while the mode stays 6 or 3.
            EventBus.getDefault().post(ValueFlagHolder(4))
            pendingEntity = entity
            handler.sendEmptyMessageDelayed(delayedShowMessage, 500)
            return
        }
        // From here the entity is committed as current.
        pendingEntity = null
        handler.removeMessages(autoHideMessage)
        currentEntity = entity
        // expiryTime and currentEntityId advance only when the entity provides them.
        entity.timestamp?.also {
            expiryTime = it
        }
        entity.uniqueKey?.also {
            currentEntityId = it
        }
        entity.title?.also { text ->

            titleView.visibility = VISIBLE
            titleView.text = text
            // apply and revert set the two text colors DarkModeManager switches between.
            DarkModeManager.bindView(titleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    titleView.setTextColor(resources.getColor(R.color.white))
                }

                override fun revert() {
                    titleView.setTextColor(RewardCardRenderer.parseColor("#333333"))
                }
            })

        }

        entity.more?.also { text ->
            rightTitleView.visibility = VISIBLE
            rightTitleView.text = text
            DarkModeManager.bindView(rightTitleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    rightTitleView.setTextColor(resources.getColor(R.color.white_alpha_60))
                }

                override fun revert() {
                    rightTitleView.setTextColor(RewardCardRenderer.parseColor("#666666"))
                }
            })
            rightTitleView.setOnClickListener {
                openDetailPage(this, entity, it)
            }
        }

        val cardList = entity.cardList
        // An empty list hides the container and returns before showCardsMessage, so no ViewState
        // is posted.
        if (cardList.isNullOrEmpty()) {
            cardListLayout.visibility = GONE
            return
        }
        cardListLayout.visibility = VISIBLE
        // The background is replaced only when both colors exist; the same drawable is recolored
        // on dark-mode changes.
        if (entity.backgroundColor != null && entity.backgroundDarkColor != null) {
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = DensityUtils.dpToPx(context, 12F).toFloat()
            AssitHookUtil.setColor(drawable, RewardCardRenderer.parseColor(entity.backgroundColor!!))
            cardListLayout.background = drawable

            DarkModeManager.bindView(cardListLayout, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    AssitHookUtil.setColor(drawable, RewardCardRenderer.parseColor(entity.backgroundDarkColor!!))
                    cardListLayout.background = drawable
                }

                override fun revert() {
                    AssitHookUtil.setColor(drawable, RewardCardRenderer.parseColor(entity.backgroundColor!!))
                    cardListLayout.background = drawable
                }
            })
        }
        // Old views and animator sets are discarded, so a later expand never starts animations of
        // a previous entity.
        cardListLayout.removeAllViews()
        animatorHolder.animatorSet = AnimatorSet()
        animatorHolder.animatorSets.clear()
        cardList.forEach {
            val animators = arrayListOf<Animator>()
            val cardView =
                RewardCardRenderer.createRewardCard(context, it, cardList.lastOrNull() == it, isHeadExpanded, animators)
            if (cardView != null) {
                // Cards are clickable only when they carry a taskDetailUrl.
                if (it.taskDetailUrl != null) {
                    cardView.setOnClickListener { view ->
                        openCardAction(it, view)
                    }
                }
                OmegaUtil.trackRewardCardShow(it)
                cardListLayout.addView(cardView)
            }
            if (animators.isNotEmpty()) {
                val animatorSet = AnimatorSet()
                // Animators of one card run one after another; the sets of different cards start
                // together.
                animatorSet.playSequentially(animators)
                // 这里让数量多的动画作为主animatorSet
                if (animatorHolder.animatorSet.childAnimations.size <
                    animatorSet.childAnimations.size
                ) {
                    // The holder starts with an empty set, so the first non-empty set becomes
                    // main. The strict "<" keeps the earlier set on ties: sets of 2, 3 and 3
                    // animators make the second set main.
                    animatorHolder.animatorSet = animatorSet
                }
                animatorHolder.animatorSets.add(animatorSet)
            }
        }
        // 给动画监听器设置标识，并监听主animatorSet
        if (animatorHolder.animatorSet.childAnimations.size > 0) {
            val uniqueKey = animatorHolder.hashCode()
            animatorHolder.animatorSets.forEach { set ->
                val isMainAnimatorSet = set == animatorHolder.animatorSet
                set.childAnimations.forEach { ani ->
                    ani.listeners?.forEach {
                        // Every AnimatorListenerBase gets the key, but finished is true only for
                        // those in the main set.
                        if (it is AnimatorListenerBase) {
                            it.step = uniqueKey
                            it.finished = isMainAnimatorSet
                        }
                    }
                }
            }
            animatorHolder.animatorSet.addListener(object : Animator.AnimatorListener {
                // pivotX takes the last positive sumAmount, pivotY sums every positive
                // rewardAmount; e.g. sums 10 and 5 give pivotX 5, and amounts 2 and 3 give pivotY
                // 5.
                override fun onAnimationStart(animation: Animator) {
                    val key = uniqueKey
                    var pivotX = 0.0f
                    var pivotY = 0.0f
                    entity.cardList?.forEach {
                        it?.sumAmount?.toFloat()?.apply {
                            if (this > 0.0f) {
                                pivotX = this
                            }
                        }
                        it?.sequence?.forEach { seq ->
                            seq?.rewardAmount?.toFloat()?.apply {
                                if (this > 0.0f) {
                                    pivotY += this
                                }
                            }
                        }
                    }
                    EventBus.getDefault().post(Dimension(1, key).apply {
                        this.pivotX = pivotX
                        this.pivotY = pivotY
                    })
                }

                override fun onAnimationEnd(animation: Animator) {
                    val key = uniqueKey
                    EventBus.getDefault().post(Dimension(2, key))
                    // Only a normal end sends clearAnimationMessage; cancel posts the end event
                    // but leaves animationState unchanged.
                    handler.sendEmptyMessage(clearAnimationMessage)
                }

                override fun onAnimationCancel(animation: Animator) {
                    EventBus.getDefault().post(Dimension(2, uniqueKey))
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
        // Posts the view state once the rebuilt list has been queued for layout.
        handler.sendEmptyMessage(showCardsMessage)

    }

    private val animatorHolder: RewardAnimatorHolder = RewardAnimatorHolder()
    /**
     * Runs on the main looper, so every message below is handled on the UI thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == showCardsMessage) {
                val state = ViewState()
                if (isOnline) {
                    // Online: list height plus 60dp. Offline with two cards: both heights plus
                    // 55dp. With three or more: add half the third card plus 40dp, e.g.
                    // 100+120+80/2 px plus 40dp. With fewer than two cards offline, position keeps
                    // its default.
                    state.position = cardListLayout.height + DensityUtils.dpToPx(context, 60F)
                } else if (cardListLayout.childCount >= 2) {
                    val h = cardListLayout[0].height + 0 + cardListLayout[1].height
                    val p2 = if (cardListLayout.childCount >= 3) h + cardListLayout[2].height / 2 + DensityUtils.dpToPx(context, 40F)
                        else h + DensityUtils.dpToPx(context, 55F)

                    state.position = p2
                }
                currentEntity?.also {
                    // Selected means this entity was already shown (recorded), unless
                    // autoShowOutdoor forces false; it is then recorded, so the next show is
                    // selected.
                    state.selected = RewardCardStatistics.getInstance().isRecorded(it.uniqueKey)
                    if (state.selected && autoShowOutdoor) {
                        state.selected = false
                    }
                    RewardCardStatistics.getInstance().record(it.uniqueKey)
                }
                if (sameTopItem) {
                    EventBus.getDefault().post(state)
                }
            } else if (msg.what == clearAnimationMessage) {
                animatorHolder.animatorSets.clear()
                animationState = 0
            } else if (msg.what == delayedShowMessage) {
                // Nothing pending: the message is dropped.
                pendingEntity ?: return
                if (animationState != 0) {
                    sendEmptyMessageDelayed(delayedShowMessage, 100)
                } else {
                    renderEntity(pendingEntity!!)
                }
            } else if (msg.what == autoHideMessage) {
                if (animationState != 0) {
                    // Auto-hide waits in 500 ms steps until animations finish, then posts
                    // RewardToggleState.
                    sendEmptyMessageDelayed(autoHideMessage, 500)
                } else {
                    EventBus.getDefault().post(RewardToggleState())
                }
            }
        }
    }

    private fun openDetailPage(owner: RewardCardViewV2, data: RewardCardEntityV2, view: View) {
        // Opens the entity's rewardUrl and tracks the "more" click.
        WebUtils.openWebView(owner.context, data.rewardUrl, false)
        OmegaUtil.trackHomeRewardMoreClick()
    }

    private fun openCardAction(cardEntity: CardEntity, view: View) {
        OmegaUtil.trackRewardCardClick(cardEntity)
        // Tracks the click, then routes to the card's taskDetailUrl.
        DRouter.build(cardEntity.taskDetailUrl).start()
    }

    @Subscribe
    fun onBottomSheetAction(event: BoolIntHolder) {
        // Repeats of the current mode are ignored.
        if (currentMode != null && currentMode == event.count) {
            return
        }
        if (event.count == 4) {
            isPageExpanded = false
        }
        if (6 == event.count) {
            // Going from mode 4 to 6 starts the stored animations and, if the switch is enabled,
            // schedules auto-hide after 15 s and tracks why the sheet was shown.
            if (currentMode == 4) {
                if (animatorHolder.animatorSets.isNotEmpty()) {
                    animationState = 2
                    animatorHolder.animatorSets.forEach {
                        it.start()
                    }
                }
                if (SwitchController.getInstance().isEnabled) {
                    handler.sendEmptyMessageDelayed(autoHideMessage, 15 * 1000)
                    if (autoShowOutdoor) {
                        OmegaUtil.trackHomeRewardShow("auto_outdoor", false, isPageExpanded)
                        autoShowOutdoor = false
                    } else {
                        OmegaUtil.trackHomeRewardShow("auto_finish_order", false, isPageExpanded)
                    }
                } else {
                    OmegaUtil.trackHomeRewardShow(null, false, isPageExpanded)
                    currentEntity?.cardList?.forEach { OmegaUtil.trackRewardCardShow(it) }
                }

            }
        } else if (3 == event.count) {
            if (currentMode == 4) {
                OmegaUtil.trackHomeRewardShow(null, true, isPageExpanded)
                currentEntity?.cardList?.forEach { OmegaUtil.trackRewardCardShow(it) }
            }
            if (SwitchController.getInstance().isEnabled) {
                // Leaving mode 6 for 3 or 4 with the switch enabled cancels the auto-hide and
                // posts a disabled toggle.
                if (currentMode == 6) {
                    handler.removeMessages(autoHideMessage)
                    EventBus.getDefault().post(RewardToggleState().apply { isEnabled = false })
                }
            }
        } else if (4 == event.count) {
            if (SwitchController.getInstance().isEnabled) {
                if (currentMode == 6) {
                    handler.removeMessages(autoHideMessage)
                    EventBus.getDefault().post(RewardToggleState().apply { isEnabled = false })
                }
            }
        }
        // Updated last so the checks above compare against the previous mode.
        currentMode = event.count
    }

    @Subscribe
    fun onBottomSheetStateAction(state: ValueFlagHolder) {
        // Only value 3 carries the page-expanded flag.
        if (state.value == 3) {
            isPageExpanded = state.enabled
        }
    }

    @Subscribe
    fun onBottomSheetHeadViewAction(state: ToggleState) {
        isHeadExpanded = state.isEnabled
    }
    @Subscribe
    fun onSetOnlineStatus(event: FlagHolderF) {
        isOnline = event.flag
        autoShowOutdoor = event.flag
    }

    @Subscribe
    fun onBottomSheetExpandedAction(state: ViewModelHolder) {
        // Starts any stored animation sets whatever the new state, then maps collapsed to 3 and
        // expanded to 6; other states leave currentMode as is.
        if (animatorHolder.animatorSets.isNotEmpty()) {
            animationState = 2
            animatorHolder.animatorSets.forEach {
                it.start()
            }
        } else {
            animationState = 0
        }

        state.viewModel?.also {
            if (it.isSameKind(HomePageViewModel.HomePageState.PageStateCollapsed())) {
                currentMode = 3
            } else if (it.isSameKind(HomePageViewModel.HomePageState.PageStateExpanded())) {
                currentMode = 6
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        EventBus.getDefault().register(this)
        // Resumes a parked render, because detaching removed its queued retry.
        if (pendingEntity != null && !handler.hasMessages(delayedShowMessage)) {
            handler.sendEmptyMessage(delayedShowMessage)
        }
        if (autoHidePending) {
            autoHidePending = false
            // The auto-hide restarts the full 15 s, not the remaining time.
            handler.sendEmptyMessageDelayed(autoHideMessage, 15 * 1000)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        EventBus.getDefault().unregister(this)
        // Read before the messages are removed, otherwise it would always be false.
        autoHidePending = handler.hasMessages(autoHideMessage)
        handler.removeMessages(delayedShowMessage)
        handler.removeMessages(autoHideMessage)
    }
}
