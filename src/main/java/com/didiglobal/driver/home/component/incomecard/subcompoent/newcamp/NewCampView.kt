/*
 * Turns a function item's JSON into BottomSheetData and renders a card from it: a header, a styled
 * progress message, a list of reward cards, and then either child link rows or a single handbook
 * row. bind drops stale or repeated data. While card animations are running it parks the newest
 * entity, and a main-looper handler polls until renderCard can rebuild the views and collect each
 * card's animator set. The same handler shares state with the rest of the view: it reports height
 * and visibility as a RewardAnimState, clears the animators when the longest set ends, and posts
 * FlagState(false) to auto-hide. EventBus subscriptions track the online flag and the top sheet's
 * offset and state. When the sheet starts expanding from state 4, they start the animations and
 * fire exposure tracking.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.newcamp

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.drouter.api.DRouter
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didichuxing.sdk.alphaface.AppContextHolder
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.FlagHolderF
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetData
import com.didiglobal.driver.component.bottomsheet.entity.CardEntity
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardStatistics
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.incomecard.model.FunctionItem
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse
import com.didiglobal.driver.home.component.incomecard.subcompoent.IncomeSubComponent
import com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.AnimatorManager
import com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.RewardAnimState
import com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.RewardAnimatorListener
import com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.RewardCardRenderer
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
import com.google.gson.JsonElement
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Each inflated instance registers itself on EventBus only between attach and detach, so events
 * are missed while detached.
 */
class NewCampView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IncomeSubComponent {
    /**
     * Updated by FlagHolderF events and read only when reporting height, together with pending.
     */
    private var isOnline = false
    /**
     * Copied from isOnline after each height report that has currentData. The report therefore
     * knows whether the view was already online at the previous report.
     */
    private var pending = false
    private var isFirst = false

    private val titleView: GlobalTextView
    private val rightTitleView: GlobalTextView
    private val headerContainer: View
    private val cardContainer: RelativeLayout
    private val processContentView: TextView
    private val cardListLayout: LinearLayout
    /**
     * Message codes that the handler below dispatches on; they are not used outside this class.
     */
    private val MSG_POST_HEIGHT = 1
    private val MSG_CLEAR_ANIMATORS = 2
    private val MSG_CHECK_DATA = 3
    private val MSG_AUTO_HIDE = 4
    /**
     * Starts at 4, so the first state-6 event counts as expanding from collapsed. The offset
     * subscriber also overwrites this with raw offset values.
     */
    private var lastState: Int? = 4
    private val mAnimatorManager = AnimatorManager()
    /**
     * Set to 2 when animator sets are started. It returns to 0 only through MSG_CLEAR_ANIMATORS or
     * an offset event that finds no animators. bind and auto-hide both wait while it is non-zero.
     */
    private var mAnimationStatus = 0 // 0表示没动画, 2 表示运行状态

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Inflating with this as the root attaches the layout to this view, so root is this view
        // itself.
        val root = LayoutInflater.from(context).inflate(
            R.layout.home_incomecardsheet_new_camp_layout,
            this
        )

        id = R.id.new_camp_card_view

        titleView = root.findViewById(R.id.title)
        rightTitleView = root.findViewById(R.id.right_title)
        headerContainer = root.findViewById(R.id.header_container)
        cardContainer = root.findViewById(R.id.rl_card_container)
        processContentView = root.findViewById(R.id.tv_process_content)
        cardListLayout = root.findViewById(R.id.ll_card_list)

        // 设置背景
        setBackground(DrawableUtil.createRoundedDrawable(colorRes(R.color.gd_home_income_card_content_card_day_bg_color), dpToPx(24f)))
        // Only the night drawable goes through DarkModeManager; the day background is set directly
        // above.
        val nightModeBackgroundDrawable = DrawableUtil.createRoundedDrawable(colorRes(R.color.gd_home_income_card_content_card_night_bg_color), dpToPx(24f))
        DarkModeManager.registerViewAction(this, PaddedBackground(this, nightModeBackgroundDrawable))
        // 设置阴影
        ViewElevation.applyElevation(this, 4.dp, colorRes(R.color.gd_home_xpopup_v2_shadow))
    }

    /**
     * Timestamp of the last rendered entity. Older entities are rejected: after rendering 1000, an
     * entity with 900 is dropped, but another with 1000 still passes.
     */
    private var endTime: Long = 0L
    private var cardId: String? = null
    /**
     * Online state seen at the last accepted bind; combined with cardId it detects a repeat of the
     * same card.
     */
    private var wasCarOnline = false
    /**
     * Filters the incoming entity, then renders it now or defers it while animations run.
     */
    override fun bind(functionItem: FunctionItem, data: IncomeCardResponse.IncomeCardListData?) {
        // Parses the item's content through Gson; the content is cast to JsonElement? first.
        val entity: BottomSheetData = GsonUtils.INSTANCE.fromJson(functionItem.content as JsonElement?, BottomSheetData::class.java)
        // An entity with a null timestamp is never shown.
        if (entity.timestamp == null || endTime > entity.timestamp) {
            // 时间戳已经小于剩余时间，不再展示
            return
        }
        // Same unique key under the same online state means nothing changed, so only the height
        // and visibility report is sent again.
        if (entity.uniqueKey != null && entity.uniqueKey == cardId && wasCarOnline == CarStatusManager2.getInstance().isOnline) {
            // 已经设置过了
            handler.sendEmptyMessage(MSG_POST_HEIGHT)
            return
        }
        if (wasCarOnline && !CarStatusManager2.getInstance().isOnline) {
            // 重制展示方式
        } else if (endTime == 0L) {
            // 初次曝光
        } else if (!wasCarOnline && CarStatusManager2.getInstance().isOnline) {
            // 重制展示方式
        }
        // Updated before the animation check, so a deferred entity has already moved the online
        // baseline.
        wasCarOnline = CarStatusManager2.getInstance().isOnline

        // Only the latest deferred entity is kept, because every call overwrites pendingData.
        // Extra MSG_CHECK_DATA messages left from earlier calls find pendingData null and do
        // nothing.
        if (mAnimationStatus != 0) {
            pendingData = entity
            handler.sendEmptyMessageDelayed(MSG_CHECK_DATA, 100)
            return
        }
        renderCard(entity)
        // Any older deferred entity is discarded once a newer one has rendered directly.
        pendingData = null
    }

    private var pendingData: BottomSheetData? = null

    private var currentData: BottomSheetData? = null
    /**
     * Rebuilds every child view from the entity and prepares fresh animators. It ends by posting a
     * height report.
     */
    private fun renderCard(entity: BottomSheetData) {
        // Content is being replaced, so any auto-hide scheduled for the previous content is
        // cancelled.
        handler.removeMessages(MSG_AUTO_HIDE)
        currentData = entity
        entity.timestamp?.let {
            endTime = it
        }
        entity.uniqueKey?.let {
            cardId = it
        }
        // 标题
        entity.title?.let {
            titleView.visibility = VISIBLE
            titleView.text = it
            DarkModeManager.registerViewAction(titleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    titleView.setTextColor(resources.getColor(R.color.white))
                }

                override fun revert() {
                    titleView.setTextColor(RewardCardRenderer.parseColorOrDefault("#333333"))
                }
            })
        }

        // headBackgroundColor
        entity.headBackgroundColor?.let {
            // header_container's background must be a GradientDrawable, or this cast throws.
            AssitHookUtil.setColor((headerContainer.background as GradientDrawable), RewardCardRenderer.parseColorOrDefault(it))
        }

        // more
        entity.more?.let {
            rightTitleView.visibility = VISIBLE
            rightTitleView.text = it
            DarkModeManager.registerViewAction(rightTitleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    rightTitleView.setTextColor(resources.getColor(R.color.white_alpha_60))
                }

                override fun revert() {
                    rightTitleView.setTextColor(RewardCardRenderer.parseColorOrDefault("#666666"))
                }
            })
            rightTitleView.setOnClickListener {
                openCardWeb(entity, it)
            }
        }

        // 记录
        entity.processMsg?.let { messages ->
            val stringBuilder = StringBuilder()
            messages.forEach {
                val text = it.text
                if (!text.isNullOrEmpty()) {
                    stringBuilder.append(text)
                }
            }
            val spannableString = SpannableString(stringBuilder.toString())
            var start = 0
            messages.forEach {
                val text = it.text
                if (!text.isNullOrEmpty()) {
                    val length = text.length
                    it.bold?.let { bold ->
                        if (bold == 1) {
                            spannableString.setSpan(StyleSpan(Typeface.BOLD), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    it.color?.let {color ->
                        spannableString.setSpan(ForegroundColorSpan(RewardCardRenderer.parseColorOrDefault(color)), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // The size is halved and read as dp: 28 becomes a 14dp span. Integer division
                    // drops odd remainders, so 27 also gives 13.
                    it.size?.let { size ->
                        spannableString.setSpan(AbsoluteSizeSpan((size / 2), true), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    start += length
                }
            }
            processContentView.text = spannableString
            processContentView.visibility = VISIBLE
        }

        // cardList
        cardListLayout.removeAllViews()
        entity.cardList?.takeIf { it.isNotEmpty() }?.let {
            // 创建动画
            mAnimatorManager.mainSet = AnimatorSet()
            mAnimatorManager.animators.clear()
            it.forEach { card ->
                val animators = ArrayList<Animator>()
                // The last-card flag is true only for the final card, and only when there is no
                // handbook row. The comparison uses equals.
                val cardView = RewardCardRenderer.buildCards(context, card, (entity.handBook == null && it.last() == card), isFirst, animators, NightModeChecker.isNightMode(context))
                cardView?.let {
                    if (card.taskDetailUrl != null) {
                        it.setOnClickListener {
                            onCardEntityClick(card, entity, it)
                        }
                    }
                    cardListLayout.addView(it)
                }
                // Each card's animators play one after another inside that card's own set; all the
                // sets are started together later.
                if (animators.isNotEmpty()) {
                    val set = AnimatorSet()
                    set.playSequentially(animators)
                    // mainSet ends up as the set with the most child animations, and ties keep the
                    // earlier one. With counts 2, 3, 3 the second card's set becomes main.
                    if (mAnimatorManager.mainSet.childAnimations.size < set.childAnimations.size) {
                        mAnimatorManager.mainSet = set
                    }
                    mAnimatorManager.animators.add(set)
                }
            }
            // Runs only when at least one card produced animators.
            if (mAnimatorManager.mainSet.childAnimations.size > 0) {
                val hashCode = mAnimatorManager.hashCode() // 给每组动画做上标记
                // Every RewardAnimatorListener in every set gets the manager's hash code as
                // frameIndex. cancelled is true only for listeners inside the main set.
                mAnimatorManager.animators.forEach {
                    val isMain = (it == mAnimatorManager.mainSet)
                    it.childAnimations.forEach { item ->
                        item.listeners?.forEach { listener ->
                            if (listener is RewardAnimatorListener) {
                                listener.frameIndex = hashCode
                                listener.cancelled = isMain
                            }
                        }
                    }
                }
                // Only the end of the main set posts MSG_CLEAR_ANIMATORS. That message is what
                // resets mAnimationStatus and unblocks pending data and auto-hide.
                mAnimatorManager.mainSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        handler.sendEmptyMessage(MSG_CLEAR_ANIMATORS)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
            }
        }

        // Child rows take priority; the handbook row is built only when childCardList is null or
        // empty.
        if (entity.childCardList != null && entity.childCardList.size > 0) {
            // 添加leftImg、title、arrow、link
            entity.childCardList.forEach { card ->
                val cardView = createCardView(card) ?: return@forEach
                // A 1px divider inset 16dp on each side is added before each row.
                val deviderView = View(context)
                deviderView.setBackgroundColor(0x4d979797)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.marginStart = DensityUtils.dpToPx(context, 16f)
                layoutParams.marginEnd = layoutParams.marginStart
                cardListLayout.addView(deviderView, layoutParams)
                // Rows without a link get no click listener.
                card.link?.let { link ->
                    cardView.setOnClickListener {
                        openChildCard(card, it)
                    }
                }
                cardListLayout.addView(cardView)
            }
        } else {
            entity.handBook?.let { handBook ->
                val cardView = createCardView(handBook) ?: return@let
                val deviderView = View(context)
                deviderView.setBackgroundColor(0x4d979797)
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.marginStart = DensityUtils.dpToPx(context, 16f)
                layoutParams.marginEnd = layoutParams.marginStart
                cardListLayout.addView(deviderView, layoutParams)
                // The handbook row is clickable only when it has a link.
                handBook.link?.let {
                    cardView.setOnClickListener {
                        openHandBook(handBook, it)
                    }
                }
                cardListLayout.addView(cardView)
            }
        }
        // 延迟通知高度改变
        handler.sendEmptyMessage(MSG_POST_HEIGHT)
    }

    /**
     * Intentionally empty.
     */
    override fun refresh() {
    }

    /**
     * Opens campUrl in a web view, then records the "more" click with the entity's upload data.
     */
    private fun openCardWeb(entity: BottomSheetData, it: View) =
        WebUtils.openWebView(context, entity.campUrl, false).also {
            HomeOmegaUtil.trackNewDrvCampMoreClick(entity.uploadData)
        }

    /**
     * Routes to the card's task detail URL, then tracks the click with the card and its entity's
     * upload data.
     */
    private fun onCardEntityClick(card: CardEntity, entity: BottomSheetData, it: View) {
        // 路由跳转
        DRouter.build(card.taskDetailUrl).start()
        HomeOmegaUtil.trackRewardCardClickWithExtras(card, entity.uploadData)
    }

    /**
     * Tracking uses the current entity's upload data, not the data captured when the row was
     * built.
     */
    private fun openChildCard(card: BottomSheetData.LinkItem, it: View) {
        HomeOmegaUtil.trackHandbookClick(currentData?.uploadData)
        DRouter.build(card.link).start()
    }

    private fun openHandBook(handbook: BottomSheetData.LinkItem?, it: View) =
        DRouter.build(handbook?.link).start()


    /**
     * Runs on the main looper, so every message branch touches views on the main thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_POST_HEIGHT) {
                // 告诉动画，我高度是多少
                RewardAnimState().apply {
                    // Reports the view's current height as the animation position.
                    this.position = this@NewCampView.height
                }.also { state ->
                    currentData?.let { jsonData ->
                        state.visible = RewardCardStatistics.getInstance().isRecorded(jsonData.uniqueKey)
                        if (state.visible && isOnline && !pending) {
                            state.visible = false
                        }
                        pending = isOnline
                        RewardCardStatistics.getInstance().record(jsonData.uniqueKey)
                    }
                    // Posted even when currentData is null, in which case visible keeps its
                    // default.
                    EventBus.getDefault().post(state)
                }
            } else if (msg.what == MSG_CLEAR_ANIMATORS) {
                // Reached only when the main set ends, and the animators list is emptied here.
                mAnimatorManager.animators.clear()
                mAnimationStatus = 0
            } else if (msg.what == MSG_CHECK_DATA) {
                // Renders the deferred entity once animations have finished, and polls again every
                // 100ms until then.
                pendingData?.let {
                    if (mAnimationStatus != 0) {
                        sendEmptyMessageDelayed(MSG_CHECK_DATA, 100)
                    } else {
                        renderCard(it)
                        pendingData = null
                    }
                } ?: return
            } else if (msg.what == MSG_AUTO_HIDE) {
                // Auto-hide waits in 500ms steps while animations run, then posts FlagState(false)
                // once.
                if (mAnimationStatus != 0) {
                    sendEmptyMessageDelayed(MSG_AUTO_HIDE, 500)
                } else {
                    // 延迟5s自动收起
                    EventBus.getDefault().post(FlagState(false))
                }
            }
        }
    }

    /**
     * Builds one link row. It is inflated from the app context with no parent, so it takes the
     * default layout params when added.
     */
    private fun createCardView(card: BottomSheetData.LinkItem, isNightMode: Boolean = NightModeChecker.isNightMode(context)): ViewGroup? {
        val cardView = LayoutInflater.from(AppContextHolder.context).inflate(R.layout.new_camp_card_layout_new, null) as ViewGroup
        // icon
        val ivIcon = cardView.findViewById<ImageView>(R.id.iv_icon)
        // The icon is hidden only when both image URLs are empty. Otherwise it loads the variant
        // for the current mode, which may be the missing one.
        if (card.img.isNullOrEmpty() && card.darkImg.isNullOrEmpty()) {
            ivIcon.visibility = View.GONE
        } else {
            ivIcon.visibility = View.VISIBLE
            Glide.with(DriverApplication.getInstance()).load(if (isNightMode)card.darkImg else card.img).into(ivIcon)
        }
        // Swaps the icon image when the dark mode switches after the row is built.
        DarkModeManager.registerViewAction(ivIcon, object : DarkModeManager.ViewAction() {
            override fun apply() {
                Glide.with(DriverApplication.getInstance()).load(card.darkImg).into(ivIcon)
            }

            override fun revert() {
                Glide.with(DriverApplication.getInstance()).load(card.img).into(ivIcon)
            }
        })

        // title
        val titleView = cardView.findViewById<GlobalTextView>(R.id.tv_title)
        RewardCardRenderer.bindTextView(context, titleView, card.title, isNightMode)

        // arrow
        val ivArrow = cardView.findViewById<ImageView>(R.id.iv_arrow)
        // The arrow tint follows the mode at build time, and the view action below re-applies it
        // on a switch.
        ivArrow.setColorFilter(
            RewardCardRenderer.parseColorOrDefault(
                if (isNightMode) {
                    "#999999"
                } else {
                    "#333333"
                }
            )
        )
        DarkModeManager.registerViewAction(ivArrow, object : DarkModeManager.ViewAction() {
            override fun apply() {
                ivArrow.setColorFilter(RewardCardRenderer.parseColorOrDefault("#999999"))
            }

            override fun revert() {
                ivArrow.setColorFilter(RewardCardRenderer.parseColorOrDefault("#333333"))
            }
        })
        return cardView
    }


    /**
     * Only records the flag; it takes effect at the next height report.
     */
    @Subscribe
    fun onSetOnlineStatus(action: FlagHolderF) {
        isOnline = action.flag
    }

    /**
     * Starts every animator set whenever any exist, on every offset event. lastState then holds
     * the offset, which the state handler compares against state codes.
     */
    @Subscribe
    fun onIncomeCardExpandedAction(action: TopSheetOffset) {
        if (mAnimatorManager.animators.isNotEmpty()) {
            mAnimationStatus = 2
            mAnimatorManager.animators.forEach {
                it.start()
            }
        } else {
            // 没有动画
            mAnimationStatus = 0
        }
        lastState = action.offset
    }

    /**
     * 通过状态判断动画的开始以及结束
     */
    @Subscribe
    fun onIncomeCardStatusChangeAction(action: TopSheetStateEvent) {
        Log.d("RewardCardView -- ", "lastIncomeCardState = $lastState  action.status = ${action.state}")
        if (lastState == null || lastState != action.state) {
            if (action.state == 6) { // 开始展开
                if (lastState != null && lastState == 4) {
                    Log.d("RewardCardView -- ", "mAnimatorManager.animatorList.isEmpty  = ${mAnimatorManager.animators.isEmpty()}")
                    if (mAnimatorManager.animators.isNotEmpty()) {
                        mAnimationStatus = 2
                        mAnimatorManager.animators.forEach {
                            it.start()
                        }
                    }
                    HomeOmegaUtil.trackRewardShowExposureWithExtras(currentData?.uploadData)
                    currentData?.cardList?.forEach {
                        HomeOmegaUtil.trackRewardCardExposureWithExtras(it, currentData?.uploadData)
                    }
                    currentData?.childCardList?.forEach {
                        // One handbook exposure is tracked per child row, each time with the same
                        // upload data.
                        HomeOmegaUtil.trackHandbookExposure(currentData?.uploadData)
                    }
                }
                // Several expansions can queue several hide messages; removeMessages clears all of
                // them.
                handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, 5000)
                // 开始计时
            } else if (action.state == 3) {
                if (lastState == null || lastState != 6) {
                    if (lastState != null && lastState == 4) {
                        currentData?.cardList?.forEach {
                            HomeOmegaUtil.trackRewardCardExposureWithExtras(it, currentData?.uploadData)
                        }
                        HomeOmegaUtil.trackRewardShowExposureWithExtras(currentData?.uploadData)
                        currentData?.childCardList?.forEach {
                            HomeOmegaUtil.trackHandbookExposure(currentData?.uploadData)
                        }
                    }
                } else {
                    // 停止计时
                    handler.removeMessages(MSG_AUTO_HIDE)
                }
            } else if (action.state == 4) { // 收起完成
                // Collapse is finished, so no pending auto-hide may fire.
                handler.removeMessages(MSG_AUTO_HIDE)
            }

            // Updated only on a change, so repeated identical states are ignored.
            lastState = action.state
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering on detach ties every subscription to the attached
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
