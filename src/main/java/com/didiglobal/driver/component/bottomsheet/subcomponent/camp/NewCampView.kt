/*
 * Renders a camp bottom-sheet card from JSON-parsed BottomSheetData: a title, a "more" link, a
 * gradient background, a styled progress line, reward cards built by RewardCardRenderer, and
 * handbook or child link rows. bindData drops stale or repeated payloads. It then applies the
 * payload at once, or, while animState is non-zero, keeps it in pendingData and retries every 100
 * ms through the main-thread handler. The same handler posts ViewState height reports, clears
 * animator sets when AnimatorCallback reports the end, and posts RewardToggleState when the
 * auto-finish delay runs out. EventBus subscriptions are live only while the view is attached, and
 * they track the sheet state, the online flag and the head view, and start the stored animator
 * sets.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.camp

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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.get

import com.bumptech.glide.Glide
import com.didi.drouter.api.DRouter
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.sdk.alphaface.AppContextHolder
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.BoolIntHolder
import com.didiglobal.driver.base.holder.FlagHolderF
import com.didiglobal.driver.base.holder.ValueFlagHolder
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetData
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.CardEntity
import com.didiglobal.driver.component.bottomsheet.subcomponent.BottomSheetBinder
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardStatistics
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.AnimatorListenerBase
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardAnimatorHolder
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardCardRenderer
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.RewardToggleState
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.ViewState
import com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ToggleState
import com.didiglobal.driver.component.bottomsheet.subcomponent.viewstate.ViewModelHolder
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.gsui.main.HomePageViewModel
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.ui.text.GlobalTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The layout is inflated into this FrameLayout itself, so the views found in init are children of
 * this view.
 */
class NewCampView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), BottomSheetBinder {

    private val titleView: GlobalTextView
    private val rightTitleView: GlobalTextView
    private val cardContainer: RelativeLayout
    private val containerImage: ImageView
    private val processTextView: TextView
    private val cardListLayout: LinearLayout

    private val MSG_REPORT_HEIGHT = 1;
    /**
     * Kept internal so AnimatorCallback can send it to this view's handler.
     */
    internal val MSG_CLEAR_ANIMATIONS = 2
    private val MSG_APPLY_PENDING = 3
    private val MSG_AUTO_FINISH = 4;

    /**
     * Online status at the last accepted bind. When it changes, a payload with the same uniqueKey
     * is applied again instead of only re-reporting the height.
     */
    private var lastOnlineState = false;

    /**
     * Holds only the newest deferred payload, because each deferred bind overwrites it before the
     * retry loop applies it.
     */
    private var pendingData: BottomSheetData? = null;

    private var currentData: BottomSheetData? = null

    private var campId: String? = null;
    /**
     * Timestamp of the last applied payload, and 0 before the first one. bindData ignores any
     * payload with an older timestamp.
     */
    private var endTime: Long = 0;
    /**
     * Last sheet action count. onBottomSheetExpandedAction sets it to 3 for the collapsed state
     * and 6 for the expanded state, and onBottomSheetAction compares against it so that it reacts
     * only to changes.
     */
    private var lastActionType: Int? = 0;
    /**
     * True when the bound item is the first entry of alias.funcList, and only then are ViewState
     * height reports posted.
     */
    private var isLastItem = false;
    private var headViewShown = false;
    /**
     * Set together with online and cleared after one auto_outdoor tracking. While true, it forces
     * the reported ViewState.selected to false.
     */
    private var autoOutdoor = false;
    private var online = false;
    private var sheetStateFlag = false;

    /**
     * A non-zero value means animator sets exist or are running, and new payloads wait in
     * pendingData until the end of the animation resets it to 0.
     */
    private var animState = 0;
    private val animationManager = RewardAnimatorHolder();

    init {
        // Width matches the parent and height wraps the content, so the reported height follows
        // the rendered cards.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val view = LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_new_camp_layout, this)
        id = R.id.reward_card_view

        titleView = view.findViewById(R.id.title)
        rightTitleView = view.findViewById(R.id.right_title)
        cardContainer = view.findViewById(R.id.rl_card_container)
        containerImage = view.findViewById(R.id.iv_container_image)
        processTextView = view.findViewById(R.id.tv_process_content)
        cardListLayout = view.findViewById(R.id.ll_card_list)
    }

    /**
     * Bound to the main looper, so every message below reads and changes views on the UI thread.
     */
    internal val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_REPORT_HEIGHT) {
                val state = ViewState()
                if (online) {
                    // Online: the whole card list, the progress text and 70 dp.
                    state.position =
                        cardListLayout.height + processTextView.height + DensityUtils.dpToPx(context, 70f)
                } else {
                    // Offline: the first card, half of the second card and 60 dp, plus the
                    // progress text when visible. With one child, 70 dp is used instead; with no
                    // children, position keeps the ViewState default.
                    if (cardListLayout.childCount >= 1) {
                        // For example, at 3x density a 200 px first card, a 160 px second card and
                        // a visible 50 px progress line give 200 + 80 + 180 + 50 = 510.
                        val cardChildAt = cardListLayout[0]
                        var cardHeight = 0;
                        cardHeight += cardChildAt.height;
                        if (cardListLayout.childCount >= 2) {
                            cardHeight += cardListLayout[1].height / 2;
                            cardHeight += DensityUtils.dpToPx(context, 60f)
                        } else {
                            cardHeight += DensityUtils.dpToPx(context, 70f)
                        }
                        if (processTextView.visibility == VISIBLE) {
                            cardHeight += processTextView.height;
                        }
                        state.position = cardHeight;
                    }
                }
                // selected reads whether the key was recorded before this report, and the key is
                // recorded right after. The first report for a key gives false and later reports
                // give true, unless autoOutdoor overrides it.
                currentData?.let { data ->
                    state.selected =
                        RewardCardStatistics.getInstance().isRecorded(data.uniqueKey)
                    if (state.selected && autoOutdoor) {
                        state.selected = false
                    }
                    RewardCardStatistics.getInstance().record(data.uniqueKey)
                }
                if (isLastItem) {
                    EventBus.getDefault().post(state);
                }
            } else if (msg.what == MSG_CLEAR_ANIMATIONS) {
                // Forgets the finished sets and marks the view idle, which is the condition
                // MSG_APPLY_PENDING waits for.
                animationManager.animatorSets.clear()
                animState = 0;
            } else if (msg.what == MSG_APPLY_PENDING) {
                // Does nothing when no payload is queued, and otherwise polls every 100 ms until
                // animState is 0.
                pendingData?.let {
                    if (animState != 0) {
                        sendEmptyMessageDelayed(MSG_APPLY_PENDING, 100)
                    } else {
                        applyPendingData(it)
                        pendingData = null
                    }
                }
            } else if (msg.what == MSG_AUTO_FINISH) {
                // Scheduled 15 s after an enabled 4-to-6 action transition, and removed by a later
                // 3 or 4 action, or when new data is applied.
                val toggleState = RewardToggleState()
                EventBus.getDefault().post(toggleState)
            }
        }
    };

    /**
     * Fields that are null leave the earlier text, listeners and visibility in place. Only
     * cardListLayout is rebuilt on every call. Both callers reach this method only when animState
     * is 0.
     */
    private fun applyPendingData(data: BottomSheetData) {
        handler.removeMessages(MSG_AUTO_FINISH);
        currentData = data;
        data.timestamp?.let {
            endTime = it
        }
        data.uniqueKey?.let {
            campId = it
        }
        data.title?.let {
            titleView.visibility = VISIBLE
            titleView.text = it
            DarkModeManager.registerView(titleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    titleView.setTextColor(resources.getColor(R.color.white))
                }

                override fun revert() {
                    titleView.setTextColor(RewardCardRenderer.parseColor("#333333"))
                }
            })
        }

        data.more?.let {
            rightTitleView.visibility = VISIBLE
            rightTitleView.text = it
            DarkModeManager.registerView(rightTitleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    rightTitleView.setTextColor(resources.getColor(R.color.white_alpha_60))
                }

                override fun revert() {
                    rightTitleView.setTextColor(RewardCardRenderer.parseColor("#666666"))
                }
            })
            rightTitleView.setOnClickListener {
                onMoreClick(this, data, it)
            }
        }

        // Every background gets 12 dp corners. Gradient colours are set only when both ends are
        // present, otherwise the shape has no fill. The image loads into the separate
        // containerImage behind it.
        data.background?.let { background ->
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.cornerRadius = DensityUtils.dpToPx(context, 12f).toFloat()
            if (background.backgroundStartColor != null && background.backgroundEndColor != null) {
                shape.colors = intArrayOf(
                    RewardCardRenderer.parseColor(background.backgroundStartColor), RewardCardRenderer.parseColor(background.backgroundEndColor)
                )
                shape.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            }
            background.backgroundImgUrl?.let {
                val context = DriverApplication.getInstance()
                Glide.with(context).load(it).into(containerImage)
            }
            cardContainer.background = shape
        }

        // The first pass joins the non-empty segment texts. The second pass skips the same
        // segments, so its running start offset lines up with that joined text.
        data.processMsg?.let { array ->
            val sb = StringBuilder()
            for (segment in array) {
                segment.text?.let {
                    if (it.isNotEmpty()) {
                        sb.append(it)
                    }
                }
            }
            val spannableString = SpannableString(sb.toString())

            var start = 0;
            // For example, the segments "Earn " and "$20" with bold 1 on the second put a bold
            // span over offsets 5 to 8.
            for (segment in array) {
                segment.text?.let {
                    if (it.isNotEmpty()) {
                        val length = it.length;
                        segment.bold?.let { bold ->
                            if (bold == 1) {
                                spannableString.setSpan(
                                    StyleSpan(Typeface.BOLD), start, start + length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        segment.color?.let { color ->
                            spannableString.setSpan(
                                ForegroundColorSpan(RewardCardRenderer.parseColor(color)),
                                start,
                                start + length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // The size value is halved and read as dp, so 28 gives 14 dp.
                        segment.size?.let { size ->
                            spannableString.setSpan(
                                AbsoluteSizeSpan(size / 2, true),
                                start,
                                start + length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        start += length;
                    }
                }
            }
            processTextView.text = spannableString
            processTextView.visibility = VISIBLE
        }
        // Cleared before the reward cards and link rows are added again, so repeated applies do
        // not stack rows.
        cardListLayout.removeAllViews();
        data.cardList?.let { cardList ->
            if (cardList.isEmpty()) {
                // An empty list skips all animator setup, so animationManager and animState are
                // left as they were.
                return@let
            }

            // Starts from an empty set so that the first card with animators always wins the size
            // comparison below.
            animationManager.animatorSet = AnimatorSet()
            animationManager.animatorSets.clear()

            for (cardItem in cardList) {
                val animatorList = ArrayList<Animator>()
                RewardCardRenderer.createRewardCard(
                    context, cardItem, data.handBook == null && cardList.last() == cardItem, headViewShown,
                    animatorList, false
                )?.let { localView ->
                    cardItem.taskDetailUrl?.let {
                        localView.setOnClickListener {
                            onCardClick(cardItem, this, it)
                        }
                    }
                    OmegaUtil.trackRewardCardShowWithExtra(cardItem, currentData?.uploadData)
                    cardListLayout.addView(localView)
                }

                // Each card's animators play one after another in their own set. The set with the
                // most children becomes animationManager.animatorSet, and because the comparison
                // is strict, ties keep the earlier card. Cards with 2, 3 and 3 animators select
                // the second card's set.
                if (animatorList.isNotEmpty()) {
                    val animatorSet = AnimatorSet()
                    animatorSet.playSequentially(animatorList)

                    if (animationManager.animatorSet.childAnimations.size < animatorSet.childAnimations.size) {
                        animationManager.animatorSet = animatorSet
                    }

                    animationManager.animatorSets.add(animatorSet)
                }
            }

            if (animationManager.animatorSet.childAnimations.size > 0) {
                // The key comes from the holder's hashCode and is shared by every
                // AnimatorListenerBase and the AnimatorCallback. Only listeners in the main set
                // get finished set to true.
                val key = animationManager.hashCode()
                for (set in animationManager.animatorSets) {
                    val finished = set == animationManager.animatorSet
                    for (ani in set.childAnimations) {
                        ani.listeners?.let {
                            for (listener in it) {
                                if (listener is AnimatorListenerBase) {
                                    listener.step = key
                                    listener.finished = finished
                                }
                            }
                        }
                    }
                }
                // Only the main set reports start and end through EventBus and triggers
                // MSG_CLEAR_ANIMATIONS.
                animationManager.animatorSet.addListener(AnimatorCallback(data, key, this))
            }
            // The sets are built but not started here. onBottomSheetAction or
            // onBottomSheetExpandedAction starts them, and until they end, new binds are deferred.
            animState = if (animationManager.animatorSets.size > 0) 2 else 0
        }

        // A non-empty childCardList takes the place of handBook, so handBook is shown only when
        // childCardList is null or empty. Each row comes after a 1 px divider with 16 dp side
        // margins.
        val childCardList = data.childCardList
        if (childCardList != null && childCardList.size > 0) {
            for (bean in childCardList!!) {
                val card = inflateChildCard(bean!!, true)
                val v = View(context)
                v.setBackgroundColor(0x4D979797)
                val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1)
                params.gravity = Gravity.BOTTOM
                params.marginStart = DensityUtils.dpToPx(context, 16f)
                params.marginEnd = params.marginStart
                cardListLayout.addView(v, params)
                bean.link?.let {
                    card.setOnClickListener {
                        onChildCardClick(this, bean, it)
                    }
                }
                OmegaUtil.trackHandbookShow(sheetStateFlag, currentData?.uploadData)
                cardListLayout.addView(card)
            }
        } else {
            val handBook = data.handBook
            if (handBook != null) {
                val card = inflateChildCard(handBook, true)
                val v = View(context)
                v.setBackgroundColor(0x4D979797)
                val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1)
                params.gravity = Gravity.BOTTOM
                params.marginStart = DensityUtils.dpToPx(context, 16f)
                params.marginEnd = params.marginStart
                cardListLayout.addView(v, params)
                handBook.link?.let {
                    card.setOnClickListener {
                        onHandBookClick(this, handBook, it)
                    }
                }
                OmegaUtil.trackHandbookShow(sheetStateFlag, currentData?.uploadData)
                cardListLayout.addView(card)
            }
        }

        // Queued instead of run inline, so the heights are read in a later turn of the main
        // looper.
        handler.sendEmptyMessage(MSG_REPORT_HEIGHT);
    }

    /**
     * For example, with endTime 1000 a payload with timestamp 900 is ignored. A payload with
     * timestamp 1000, the same uniqueKey and an unchanged online status only re-reports the
     * height, and anything else is rebuilt.
     */
    override fun bindData(
        data: BottomSheetResponse.FuncItem, alias: BottomSheetResponse.BottomSheetData?
    ) {
        val response = GsonUtils.INSTANCE.fromJson(data.content, BottomSheetData::class.java)
        if (response.timestamp != null && endTime <= response.timestamp) {

            if (response.uniqueKey != null && response.uniqueKey.equals(campId) &&
                lastOnlineState == CarStatusManager2.getInstance().isOnline()
            ) {
                handler.sendEmptyMessage(MSG_REPORT_HEIGHT);
                return
            }

            // Tracked on an online-to-offline change, or on the very first bind while offline.
            if ((lastOnlineState && !CarStatusManager2.getInstance().isOnline()) ||
                (endTime == 0L && !lastOnlineState && !CarStatusManager2.getInstance().isOnline())
            ) {
                OmegaUtil.trackHomeRewardShowWithExtra(null, false, sheetStateFlag, response.uploadData)
            }

            lastOnlineState = CarStatusManager2.getInstance().isOnline()

            // A null alias or funcList compares as null, so isLastItem is false.
            isLastItem = alias?.funcList?.first() == data;
            if (!isLastItem) {
                // Not the first item: mark its cards as already recorded.
                response.cardList?.let {
                    for (card in it) {
                        RewardCardStatistics.getInstance().record(card!!.uniqueKey)
                    }
                }
            }

            // Deferring while animations are marked keeps the rebuild from clearing views and sets
            // that are still in use.
            if (animState != 0) {
                pendingData = response;
                handler.sendEmptyMessageDelayed(MSG_APPLY_PENDING, 100)
            } else {
                applyPendingData(response)
                pendingData = null;
            }
        }
    }

    /**
     * Inflated without a parent, so the root layout parameters from the XML are not kept, and
     * addView gives the row default parameters. The icon and arrow are hidden when their URL is
     * null or empty.
     */
    private fun inflateChildCard(
        bean: BottomSheetData.LinkItem, focus: Boolean
    ): ViewGroup {
        val card = LayoutInflater.from(AppContextHolder.context)
            .inflate(R.layout.new_camp_card_layout, null) as ViewGroup
        val iconView = card.findViewById<ImageView>(R.id.iv_icon)
        if (bean.img.isNullOrEmpty()) {
            iconView.visibility = GONE
        } else {
            iconView.visibility = VISIBLE
            val appContext = DriverApplication.getInstance()
            Glide.with(appContext).load(bean.img).into(iconView)
        }
        val titleText = card.findViewById<GlobalTextView>(R.id.tv_title)
        RewardCardRenderer.bindTextView(context, titleText, bean.title, focus)
        val arrowView = card.findViewById<ImageView>(R.id.iv_arrow)
        if (bean.arrow.isNullOrEmpty()) {
            arrowView.visibility = GONE
        } else {
            arrowView.visibility = VISIBLE
            val appContext = DriverApplication.getInstance()
            Glide.with(appContext).load(bean.arrow).into(arrowView)
        }
        return card
    }

    override fun reset() {
        // no-op
    }

    /**
     * Runs only when the count differs from lastActionType, and every differing count is stored at
     * the end, including counts with no branch.
     */
    @Subscribe
    fun onBottomSheetAction(action: BoolIntHolder) {
        if (lastActionType == null || lastActionType!! != action.count) {
            // Count 4 clears the flag set by onBottomSheetStateAction.
            if (action.count == 4) {
                sheetStateFlag = false
            }
            // From 4 to 6 with the switch enabled, this arms the 15 s auto-finish, starts the
            // stored sets and tracks auto_outdoor or auto_finish_order. With the switch disabled,
            // it tracks the show and each card.
            if (6 == action.count) {
                if (lastActionType != null && lastActionType!! == 4) {
                    if (SwitchController.getInstance().isEnabled) {
                        handler.sendEmptyMessageDelayed(MSG_AUTO_FINISH, 15000)
                        if (!animationManager.animatorSets.isEmpty()) {
                            animState = 2;
                            for (set in animationManager.animatorSets) {
                                set.start();
                            }
                        }
                        if (autoOutdoor) {
                            OmegaUtil.trackHomeRewardShowWithExtra("auto_outdoor", false, sheetStateFlag,
                                currentData?.uploadData)
                            autoOutdoor = false;
                        } else {
                            OmegaUtil.trackHomeRewardShowWithExtra("auto_finish_order", false, sheetStateFlag,
                                currentData?.uploadData)
                        }
                    } else {
                        OmegaUtil.trackHomeRewardShowWithExtra(null, false, sheetStateFlag, currentData?.uploadData)
                        currentData?.let {
                            it.cardList?.let { cards ->
                                for (bean in cards) {
                                    OmegaUtil.trackRewardCardShowWithExtra(bean, currentData?.uploadData)
                                }
                            }
                        }
                    }
                }
            } else if (3 == action.count) {
                // From 4 to 3 the show and each card are tracked with true in place of false.
                if (lastActionType != null && lastActionType!! == 4) {
                    OmegaUtil.trackHomeRewardShowWithExtra(null, true, sheetStateFlag, currentData?.uploadData)
                    currentData?.let {
                        it.cardList?.let { cards ->
                            for (bean in cards) {
                                OmegaUtil.trackRewardCardShowWithExtra(bean, currentData?.uploadData)
                            }
                        }
                    }
                }
                // From 6 to 3 or 6 to 4 with the switch enabled, the pending auto-finish is
                // cancelled and a disabled RewardToggleState is posted.
                if (SwitchController.getInstance().isEnabled) {
                    if (lastActionType != null && lastActionType!! == 6) {
                        handler.removeMessages(MSG_AUTO_FINISH)
                        val state = RewardToggleState()
                        state.isEnabled = false;
                        EventBus.getDefault().post(state)
                    }
                }
            } else if (4 == action.count) {
                if (SwitchController.getInstance().isEnabled) {
                    if (lastActionType != null && lastActionType!! == 6) {
                        handler.removeMessages(MSG_AUTO_FINISH)
                        val state = RewardToggleState()
                        state.isEnabled = false;
                        EventBus.getDefault().post(state)
                    }
                }
            }

            lastActionType = action.count
        }
    }

    @Subscribe
    fun onBottomSheetStateAction(action: ValueFlagHolder) {
        // Only value 3 changes sheetStateFlag, and other values are ignored.
        if (action.value == 3) {
            sheetStateFlag = action.enabled;
        }
    }

    @Subscribe
    fun onBottomSheetHeadViewAction(action: ToggleState) {
        headViewShown = action.isEnabled
    }

    @Subscribe
    fun onSetOnlineStatus(action: FlagHolderF) {
        // The same flag also sets autoOutdoor, which the next auto_outdoor tracking consumes.
        online = action.flag;

        // one time state.
        autoOutdoor = action.flag;
    }

    @Subscribe
    fun onBottomSheetExpandedAction(action: ViewModelHolder) {
        // Starts every stored set whatever their prior state. With no sets, the view is marked
        // idle so deferred binds can be applied.
        if (animationManager.animatorSets.isNotEmpty()) {
            animState = 2;
            for (set in animationManager.animatorSets) {
                set.start();
            }
        } else {
            animState = 0;
        }

        // Seeds lastActionType with 3 or 6 so that a following BoolIntHolder with the same count
        // is not treated as a change.
        action.viewModel?.let {
            if (it.isSameKind(HomePageViewModel.HomePageState.PageStateCollapsed())) {
                lastActionType = 3;
            } else if (it.isSameKind(HomePageViewModel.HomePageState.PageStateExpanded())) {
                lastActionType = 6;
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The view is passed explicitly so tracking reads its current uploadData at click time.
     */
    private fun onMoreClick(view: NewCampView, data: BottomSheetData, v: View) {
        WebUtils.openWebView(view.context, data.campUrl, false)
        OmegaUtil.trackNewDrvCampMoreClick(view.currentData?.uploadData)
    }

    private fun onCardClick(cardEntity: CardEntity, view: NewCampView, v: View) {
        OmegaUtil.trackRewardCardClickWithExtra(cardEntity, view.currentData?.uploadData)
        DRouter.build(cardEntity.taskDetailUrl).start()
    }

    private fun onChildCardClick(view: NewCampView, bean: BottomSheetData.LinkItem, v: View) {
        OmegaUtil.trackHandbookClick(view.sheetStateFlag, view.currentData?.uploadData)
        DRouter.build(bean.link).start()
    }

    private fun onHandBookClick(view: NewCampView, bean: BottomSheetData.LinkItem, v: View) {
        OmegaUtil.trackHandbookClick(view.sheetStateFlag, view.currentData?.uploadData)
        DRouter.build(bean.link).start()
    }
}
