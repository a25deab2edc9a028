/*
 * Builds the reward card view shown in the driver's bottom sheet from a CardEntity.
 * createRewardCard collects the cards to show, checks RewardCardStatistics to decide whether this
 * entity is being shown for the first time, and stacks one inflated card view per CardInfo2 in a
 * FrameLayout. bindCardContent fills each card, choosing a right-side view (text, columns,
 * progress bar, dual progress bar or finished layout) and sizing the description area from screen
 * width. The helpers only create animators and append them to the caller's animators list in
 * rendering order; none of them starts that list. bindTextView and parseColor are shared by every
 * builder to style ContentInfo text and bind dark-mode colors.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bumptech.glide.Glide
import com.didi.drouter.api.DRouter
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.SizeStyleHolder
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.component.bottomsheet.BottomSheetPresenter2
import com.didiglobal.driver.component.bottomsheet.entity.CardEntity
import com.didiglobal.driver.component.bottomsheet.entity.CardInfo2
import com.didiglobal.driver.component.bottomsheet.entity.ContentInfo
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardStatistics
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import kotlin.math.max

/**
 * 奖励卡片渲染器。
 *
 * 将奖励卡片数据渲染成卡片视图，根据卡片内容选择渲染模式。
 *
 * 分割线规则：
 * - isBottomSheet=false：在卡片底部添加分割线
 * - isBottomSheet=true：不添加分割线
 */
object RewardCardRenderer {

    /**
     * Plays the sound once. MediaPlayer.create returns null when it cannot load the resource, in
     * which case nothing plays; a created player is released once it completes.
     */
    private fun playSound(context: Context, resId: Int) {
        val player = MediaPlayer.create(context, resId)
        player?.setOnCompletionListener { it.release() }
        player?.start()
    }

    /**
     * 渲染奖励卡片视图
     * @param context Context
     * @param entity 奖励卡片 entity
     * @param isBottomSheet false=添加底部分割线，true=不添加分割线
     * @param isInCard true=直接展示第一张卡片，不播放卡片切换动画
     * @param animators 动画处理器列表
     * @param removeDeprecated 是否适配深色/浅色模式
     * @return 渲染后的卡片 ViewGroup
     */
    fun createRewardCard(
        context: Context,
        entity: CardEntity,
        isBottomSheet: Boolean,
        isInCard: Boolean,
        animators: ArrayList<Animator>,
        removeDeprecated: Boolean = true
    ): ViewGroup? {

        // Uses the sequence when it has any entries, skipping null ones, so a sequence of [A,
        // null, B] yields [A, B]. A null or empty sequence falls back to current then next, each
        // only if non-null.
        val cardInfoList = ArrayList<CardInfo2>()
        if (entity.sequence.isNullOrEmpty()) {
            entity.current?.let { cardInfoList.add(it) }
            entity.next?.let { cardInfoList.add(it) }
        } else {
            entity.sequence?.forEach {
                it ?: return@forEach
                cardInfoList.add(it)
            }
        }
        // With no card to draw there is no view at all, and the caller receives null rather than
        // an empty container.
        if (cardInfoList.isEmpty()) {
            return null
        }

        // Every card view is added to this one FrameLayout, so they overlap in place; on first
        // show, the switch animation slides the next card over the previous one and then removes
        // the old one.
        val rootView: FrameLayout = FrameLayout(context)
        // The first render of a uniqueKey finds it unrecorded and records it, so it takes the
        // animated path; a later render of the same key finds it recorded and shows only the first
        // card without animation.
        var hasShown = RewardCardStatistics.getInstance().apply { removeExpired() }.isRecorded(entity.uniqueKey)
        if (!hasShown) {
            RewardCardStatistics.getInstance().apply { removeExpired() }.record(entity.uniqueKey)
        }

        // Forcing hasShown here skips the animated path even though the key was still recorded
        // above on this call.
        if(isInCard) {
            hasShown = true
        }

        if (!hasShown) {
            // 首次展示：依次切换所有卡片
            cardInfoList.forEachIndexed { index, target ->
                if (index != 0) {
                    // Spacer animator with no listener, so only its 2200ms duration matters; it is
                    // queued before each card switch, giving each earlier card that long on screen
                    // when the list is played in order.
                    val valueAnimator = ValueAnimator.ofInt(0, 10)
                    valueAnimator.duration = 2200
                    animators.add(valueAnimator)
                }
                // Inflated without a parent, so the layout's root params are dropped and the
                // MATCH_PARENT/WRAP_CONTENT params passed to addView below take their place.
                val headerView = LayoutInflater.from(context).inflate(R.layout.reward_card_layout, null) as ViewGroup
                if (index != 0) {
                    // At this point the last child is the card added on the previous iteration,
                    // because each card is added right after its animators are built.
                    val prevView = rootView.getChildAt(rootView.childCount - 1)
                    // The new card enters from 80dp below and the previous one leaves to 80dp
                    // above, both over the same 500ms, so they appear to scroll past each other.
                    val distance = DensityUtils.dpToPx(context, 80f).toFloat()
                    val alphaAnim = ObjectAnimator.ofFloat(headerView, "translationY", distance, 0f)
                    val totalAlpha = ObjectAnimator.ofFloat(headerView, "alpha", 0f, 1f)
                    headerView.alpha = 0f
                    val prevAlpha = ObjectAnimator.ofFloat(prevView, "translationY", 0f, -distance)
                    val animatorSet = AnimatorSet()
                    // A control-point y above 1 makes the curve overshoot slightly before
                    // settling, giving the slide a small bounce.
                    animatorSet.interpolator = PathInterpolatorCompat.create(0.35f, 1.18f, 0.61f, 0.98f)
                    animatorSet.playTogether(alphaAnim, totalAlpha, prevAlpha)
                    animatorSet.addListener(object : AnimatorListenerBase() {

                        override fun onAnimationStart(animation: Animator) {
                            // Sound plays only when the reward-sound switch and finished both
                            // hold.
                            if (BottomSheetPresenter2.isResumed() && finished) {
                                playSound(context, R.raw.reward_card_scroll)
                            }
                        }

                        // Removing the old card keeps the stack from growing; after the last
                        // switch only the final card remains in the FrameLayout (plus the
                        // divider).
                        override fun onAnimationEnd(animation: Animator) {
                            prevView.alpha = 0f
                            rootView.removeView(prevView)
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })
                    animatorSet.duration = 500
                    animators.add(animatorSet)
                }
                // Each card's own progress or finish animators are appended after its switch
                // animator, so the list reads: card 0 content, then for each later card a spacer,
                // the switch and that card's content.
                bindCardContent(context, headerView, target, hasShown, entity, animators, removeDeprecated)
                rootView.addView(headerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            }
        } else {
            // 已展示过：只展示第一张卡片
            val headerView: ViewGroup = bindCardContent(context, LayoutInflater.from(context).inflate(R.layout.reward_card_layout, null) as ViewGroup, cardInfoList.first(), true, entity, animators, removeDeprecated)
            // Params are set here, at addView, because the card was inflated without a parent.
            rootView.addView(headerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }

        // 非事中提示卡场景才添加分割线
        if (!isBottomSheet) {
            // The divider is a 1px view pinned to the FrameLayout bottom with 16dp inset on both
            // sides; it is added last so it is drawn above the cards.
            val divider = View(context).apply {
                setBackgroundColor(0x4D979797)
            }
            val dividerParam = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1)
            dividerParam.gravity = Gravity.BOTTOM
            dividerParam.marginStart = DensityUtils.dpToPx(context, 16f)
            dividerParam.marginEnd = dividerParam.marginStart
            rootView.addView(divider, dividerParam)
        }

        return rootView
    }

    /**
     * Fills one inflated card: icon, title texts, descriptions, badge and a right-side content
     * view, then sets the card height. The title widths fix how much room the right side gets, and
     * the right side's width in turn fixes how wide the descriptions may be. hasShown picks static
     * or animated progress and finish views; animated ones append to animators.
     */
    private fun bindCardContent(
        context: Context,
        rootView: ViewGroup,
        target: CardInfo2,
        hasShown: Boolean,
        entity: CardEntity,
        animators: ArrayList<Animator>,
        supportDarkMode: Boolean
    ): ViewGroup {
        // A missing or empty icon URL hides the icon entirely instead of leaving an empty slot.
        val iconView: ImageView = rootView.findViewById(R.id.iv_icon)
        if (target.icon.isNullOrEmpty()) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            Glide.with(DriverApplication.getInstance()).load(target.icon).into(iconView)
        }
        val preTitle = rootView.findViewById<GlobalTextView>(R.id.tv_pre_title)
        bindTextView(context, preTitle, target.preTitle, supportDarkMode)

        // Each title that measures wider than 0 adds its width plus a 4dp gap; for example, with
        // pre-title 100px, no title, sub-title 60px and 4dp = 12px, maxWidth is 100 + 12 + 60 + 12
        // = 184px.
        val preTitleWidth = measureWidth(preTitle)
        var maxWidth = 0
        if (preTitleWidth != 0) {
            maxWidth += preTitleWidth + DensityUtils.dpToPx(context, 4f)
        }
        val title = rootView.findViewById<GlobalTextView>(R.id.tv_title)
        bindTextView(context, title, target.title, supportDarkMode)
        val titleWidth = measureWidth(title)
        if (titleWidth != 0) {
            maxWidth += titleWidth + DensityUtils.dpToPx(context, 4f)
        }
        val subTitle = rootView.findViewById<GlobalTextView>(R.id.tv_sub_title)
        bindTextView(context, subTitle, target.subTitle, supportDarkMode)
        val subTitleWidth = measureWidth(subTitle)
        if (subTitleWidth != 0) {
            maxWidth += subTitleWidth + DensityUtils.dpToPx(context, 4f)
        }
        val descOne = rootView.findViewById<GlobalTextView>(R.id.tv_desc_one)
        // The 120dp cap is set before measuring so measureWidth below reports at most 120dp per
        // description; the caps are replaced later once the right-side width is known.
        descOne.maxLines = 2
        descOne.maxWidth = DensityUtils.dpToPx(context, 120f)
        bindTextView(context, descOne, target.descOne, supportDarkMode)
        val descTwo = rootView.findViewById<GlobalTextView>(R.id.tv_desc_two)
        descTwo.maxLines = 2
        descTwo.maxWidth = DensityUtils.dpToPx(context, 120f)
        bindTextView(context, descTwo, target.descTwo, supportDarkMode)
        // Uses the wider of the descriptions whose text is non-null; a description with no text
        // contributes 0.
        val desWidth = if (target.descOne?.text != null && target.descTwo?.text != null) {
            max(measureWidth(descOne), measureWidth(descTwo))
        } else if (target.descOne?.text != null) {
            measureWidth(descOne)
        } else if (target.descTwo?.text != null) {
            measureWidth(descTwo)
        } else {
            0
        }
        // 18dp twice plus 4dp is the fixed spacing reserved on the right; with 28dp also removed,
        // remainWidth is what is left after the wider of the title row and the description column.
        val remainRightWidth = (DensityUtils.dpToPx(context, 18f) * 2) + DensityUtils.dpToPx(context, 4f)
        val remainWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 28f) - remainRightWidth - max(maxWidth, desWidth)

        val badge = rootView.findViewById<ImageView>(R.id.badge)
        // The badge view is only made visible here; when badge is null its visibility is left as
        // the layout defines it.
        if (target.badge != null) {
            badge.visibility = View.VISIBLE
            Glide.with(DriverApplication.getInstance()).load(target.badge).into(badge)
        }
        val cardLayout: View = rootView.findViewById(R.id.card_layout)
        val content: ViewGroup = rootView.findViewById(R.id.right_container_layout)
        // layoutWidth is the width taken by the right-side view; it stays 0 for the contentDesc
        // branch and when no branch matches (finish null with no content), so descriptions then
        // get the full remaining width.
        var layoutWidth = 0
        if (target.content != null) {
            // 根据 content对象创建 右侧内容视图
            val rewardCardContentLayout = createRewardContentLayout(context, target, entity, remainWidth, supportDarkMode)
            content.addView(rewardCardContentLayout)
            // A content picture reserves 150dp, matching the fixed width of the picture layer that
            // createRewardContentLayout adds.
            var contentPictureWidth = 0
            if (target.contentPicture != null) {
                contentPictureWidth = DensityUtils.dpToPx(context, 150f)
            }
            val rewardCardContent = rewardCardContentLayout.findViewById<TextView>(R.id.reward_card_content)
            // The text view is found by the id createRewardContentLayout assigns to it; the wider
            // of text and picture becomes the right-side width.
            layoutWidth = max(measureWidth(rewardCardContent), contentPictureWidth)
        } else if (target.contentDesc != null) {
            // 根据 contentDesc对象创建 右侧内容视图
            val rewardCardColumnsLayout = createRewardColumnsLayout(context, target, entity, remainWidth, supportDarkMode)
            content.addView(rewardCardColumnsLayout)
        } else if (target.finish == false) {
            //非已完成样式
            if (hasShown || target.lastProgress == target.currentProgress) {
                // Uses the single bar when the card was already shown or progress did not change;
                // only a first show with changed progress gets the animated dual bar.
                content.addView(createProgressCard(context, target, animators, supportDarkMode))
            } else {
                content.addView(createDualProgressCard(context, target, animators, supportDarkMode))
            }
            // 135dp matches the full progress width used inside the progress builders.
            layoutWidth = DensityUtils.dpToPx(context, 135f)
        } else if (target.finish == true) {
            // 已完成样式
            if (hasShown) {
                // 无动画样式
                content.addView(createFinishLayout(context, target, supportDarkMode, true))
            } else {
                // 动画样式
                // 根据progress创建右侧内容视图
                val progressView = if (target.lastProgress == target.currentProgress) {
                    createProgressCard(context, target, animators, supportDarkMode)
                } else {
                    createDualProgressCard(context, target, animators, supportDarkMode)
                }
                // 根据finish对象创建 右侧finish视图
                val finishView: ViewGroup = createFinishLayout(context, target, supportDarkMode, false)
                // The finish layout carries either a picture (finishType null or 0) or an icon
                // (finishType 1), never both, and findViewById returns null for the absent one, so
                // at most one of the two animators is created.
                var finishPictureAnimator: Animator? = null
                val finishPictureView: View? = finishView.findViewById(R.id.reward_card_finish_picture)
                if (finishPictureView != null) {
                    finishPictureView.alpha = 0f
                    // The picture fades in over 1000ms; it is started from the switch set's start
                    // with a 200ms delay, not from the animators list.
                    finishPictureAnimator = ObjectAnimator.ofFloat(finishPictureView, "alpha", 0f, 1f)
                    finishPictureAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // The weak reference lets a detached card be collected during the
                            // 1200ms hold before the picture fades out.
                            val ref = WeakReference(finishPictureView)
                            finishPictureView.postDelayed({
                                fadeOutView(ref)
                            }, 1200L)
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    })
                    // After this fade-in, the 1200ms hold and the 800ms fade-out in fadeOutView,
                    // the picture is gone about 3 seconds after it starts appearing.
                    finishPictureAnimator.duration = 1000
                }
                // These vars are captured by the icon animator's listener and are filled in only
                // in the switch set's onAnimationEnd, which is also where the icon animator is
                // started, so the listener reads the values set there.
                var finishIconPlayAudio = false
                var finishIconGuiding = 0
                var finishIconAnimator: Animator? = null
                val finishIconView: View? = finishView.findViewById(R.id.reward_card_finish_icon)
                // Only finishType 1 fades the icon out from full opacity; the icon is visible
                // during the switch and disappears after it.
                if (finishIconView != null && target.finishType == 1) {
                    finishIconView.alpha = 1f
                    finishIconAnimator = ObjectAnimator.ofFloat(finishIconView, "alpha", 1f, 0f)
                    finishIconAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            val intArray = IntArray(2)
                            finishIconView.getLocationInWindow(intArray)
                            // The event carries the icon's window position in pattern, the sound
                            // flag in visible, the listener's step in count, entity.sumAmount in
                            // scale and target.rewardAmount in offset, with 0f for either null
                            // amount.
                            val event = SizeStyleHolder()
                            event.pattern = intArray
                            event.visible = finishIconPlayAudio
                            event.count = finishIconGuiding
                            event.scale = entity.sumAmount ?: 0f
                            event.offset = target.rewardAmount ?: 0f
                            EventBus.getDefault().post(event)
                        }

                        override fun onAnimationEnd(animation: Animator) {

                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })
                    finishIconAnimator.duration = 1000
                }

                // Progress view and finish view share the content container and overlap; the set
                // below moves them apart vertically.
                content.addView(progressView)
                content.addView(finishView)

                // 进度视图切换到完成视图的动画
                val contentHeight = DensityUtils.dpToPx(context, 70f).toFloat()
                // The finish view rises 70dp into place while fading in, and the progress view
                // moves up by the same 70dp, so the two swap positions over 500ms.
                val alphaAnim = ObjectAnimator.ofFloat(finishView, "translationY", contentHeight, 0f)
                val totalAlpha = ObjectAnimator.ofFloat(finishView, "alpha", 0f, 1f)
                finishView.alpha = 0f
                val dayProgressAlpha = ObjectAnimator.ofFloat(progressView, "translationY", 0f, -contentHeight)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(alphaAnim, totalAlpha, dayProgressAlpha)
                animatorSet.addListener(object : AnimatorListenerBase() {

                    override fun onAnimationStart(animation: Animator) {
                        if (BottomSheetPresenter2.isResumed() && finished) {
                            playSound(context, if (target.finishType == 1) R.raw.reward_card_scroll else R.raw.reward_card_finish)
                        }
                        // The picture fade is chained to this start instead of being queued, so it
                        // always begins 200ms after the switch starts.
                        finishPictureAnimator?.let {
                            it.startDelay = 200
                            it.start()
                        }
                    }

                    // Hiding the progress view after it has moved out keeps it from showing again
                    // if it lands back in view.
                    override fun onAnimationEnd(animation: Animator) {
                        progressView.alpha = 0f
                        finishIconAnimator?.let {
                            // Both values are read at this moment and copied into the captured
                            // vars before the icon animator starts 300ms later.
                            finishIconPlayAudio = BottomSheetPresenter2.isResumed() && finished
                            finishIconGuiding = step

                            it.startDelay = 300
                            it.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })

                animatorSet.interpolator = PathInterpolatorCompat.create(0.35f, 1.18f, 0.61f, 0.98f)
                animatorSet.duration = 500
                // Queued before the switch set as a 300ms spacer, after whatever the progress view
                // appended; a further 2000ms spacer follows only when the icon animator exists.
                val valueAnimator = ValueAnimator.ofInt(0, 10)
                valueAnimator.duration = 300
                animators.add(valueAnimator)
                animators.add(animatorSet)
                if (finishIconAnimator != null) {
                    val extraDelayAnimator = ValueAnimator.ofInt(0, 10)
                    extraDelayAnimator.duration = 2000
                    animators.add(extraDelayAnimator)
                }
            }
            layoutWidth = DensityUtils.dpToPx(context, 135f)
        }
        // With the right-side width known, descriptions may use everything else; for example, at
        // screen 1080px and 3x density, 1080 − 84 − 120 − 405 = 471px when layoutWidth is 135dp.
        val dynamicDesWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 28f) - remainRightWidth - layoutWidth
        descOne.maxWidth = dynamicDesWidth
        descTwo.maxWidth = dynamicDesWidth
        // 描述文案被截断换行时增加卡片高度
        var descAdv = 0
        // With both descriptions the card gains 10dp, plus 16dp for each one that TextEllipsizer
        // shortens at the new width; for example, only the first shortened gives 26dp, so a card
        // height of 91dp.
        if (target.descOne?.text != null && target.descTwo?.text != null) {
            descAdv += DensityUtils.dpToPx(context, 10f)
            val ellipsizeTextOne = TextEllipsizer.ellipsizeText(descOne, dynamicDesWidth)
            val ellipsizeTextTwo = TextEllipsizer.ellipsizeText(descTwo, dynamicDesWidth)
            if (target.descOne?.text != ellipsizeTextOne) {
                descAdv += DensityUtils.dpToPx(context, 16f)
            }
            if (target.descTwo?.text != ellipsizeTextTwo) {
                descAdv += DensityUtils.dpToPx(context, 16f)
            }
        } else if (target.descOne?.text != null) {
            // A single description adds 10dp only when it is shortened at the new width; otherwise
            // the card keeps its base height.
            val ellipsizeText = TextEllipsizer.ellipsizeText(descOne, dynamicDesWidth)
            if (target.descOne?.text != ellipsizeText) {
                descAdv += DensityUtils.dpToPx(context, 10f)
            }
        } else if (target.descTwo?.text != null) {
            val ellipsizeText = TextEllipsizer.ellipsizeText(descTwo, dynamicDesWidth)
            if (target.descTwo?.text != ellipsizeText) {
                descAdv += DensityUtils.dpToPx(context, 10f)
            }
        }

        // 进度下方有文案时保证最小的高度补偿
        if(descAdv == 0) {
            // The search runs over the whole card, so it finds the below-content container inside
            // an added progress view; a card without one keeps descAdv at 0.
            val llProgressBelowContent = rootView.findViewById<LinearLayout>(R.id.ll_progress_below_content)
            if(llProgressBelowContent != null && llProgressBelowContent.childCount > 0) {
                val dp16 = DensityUtils.dpToPx(context, 16f)
                if(descAdv < dp16) descAdv = dp16
            }
        }

        // The cast requires reward_card_layout to place card_layout inside a RelativeLayout.
        val cardLayoutParam = cardLayout.layoutParams as RelativeLayout.LayoutParams
        // Every type except 1 gets a fixed height of 65dp plus descAdv; type 1 ignores descAdv and
        // wraps its content with 12dp above and below.
        if (target.type != 1) {
            cardLayoutParam.height = descAdv + DensityUtils.dpToPx(context, 65f)
        } else {
            // 高度自适应 + 上下边距
            cardLayoutParam.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            cardLayoutParam.topMargin = DensityUtils.dpToPx(context, 12f)
            cardLayoutParam.bottomMargin = DensityUtils.dpToPx(context, 12f)
        }
        cardLayout.layoutParams = cardLayoutParam
        return rootView
    }

    /**
     * 构建奖励卡片右侧的文案内容区域
     */
    private fun createRewardContentLayout(
        context: Context, targetCard: CardInfo2, entity: CardEntity,
        width: Int, supportDarkMode: Boolean
    ): FrameLayout {
        // The picture (when present) is added first and the text column second, so in this
        // FrameLayout the text is drawn over the picture.
        val rewardCardContentLayout = FrameLayout(context)
        if (targetCard.contentPicture != null) {
            val contentPictureView = ImageView(context)
            contentPictureView.scaleType = ImageView.ScaleType.FIT_START
            Glide.with(DriverApplication.getInstance()).load(targetCard.contentPicture).into(contentPictureView)
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(contentPictureView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }.let {
                rewardCardContentLayout.addView(it, ViewGroup.LayoutParams(
                    DensityUtils.dpToPx(context, 150f),
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }
        }
        // The column is right-aligned and vertically centred, so short text sits at the card's
        // right edge.
        val rewardCardContent: LinearLayout = LinearLayout(context)
        rewardCardContent.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        rewardCardContent.orientation = LinearLayout.VERTICAL
        val contentTv = GlobalTextView(context)
        contentTv.id = R.id.reward_card_content
        contentTv.setTextSize(14f)
        contentTv.gravity = Gravity.END
        val contentPictureWidth = DensityUtils.dpToPx(context, 150f)
        // Text narrower than the 150dp picture area just uses width; otherwise it gets 150dp plus
        // two thirds of the excess. At 3x density, width 600px gives 450 + 150 × 2 / 3 = 550px.
        if (width < contentPictureWidth) {
            contentTv.maxWidth = width
        } else {
            contentTv.maxWidth = contentPictureWidth + (width - contentPictureWidth) * 2 / 3
        }
        contentTv.maxLines = 3
        bindTextView(context, contentTv, targetCard.content, supportDarkMode)
        // A background turns the text into a single-line pill, 28dp high and 92dp to 120dp wide,
        // overriding the line count and width set above.
        if (targetCard.contentBackground != null) {
            contentTv.gravity = Gravity.CENTER
            contentTv.maxLines = 1
            val contentBackground = GradientDrawable()
            contentBackground.shape = GradientDrawable.RECTANGLE
            AssitHookUtil.setColor(contentBackground, parseColor(targetCard.contentBackground!!))
            contentBackground.cornerRadius = DensityUtils.dpToPx(context, 30f).toFloat()
            contentTv.setMinHeight(DensityUtils.dpToPx(context, 28f))
            contentTv.setMinWidth(DensityUtils.dpToPx(context, 92f))
            contentTv.maxWidth = DensityUtils.dpToPx(context, 120f)
            contentTv.background = contentBackground
        }
        // The text is only clickable when contentUrl is non-null; the listener receives the
        // clicked view as it.
        val url = targetCard.contentUrl
        // 按钮点击事件
        url?.let {
            contentTv.setOnClickListener {
                onActionClick(entity, url, it)
            }
        }
        rewardCardContent.addView(contentTv)
        rewardCardContentLayout.addView(rewardCardContent)
        // End-aligned and vertically centred in the RelativeLayout right container; it spans the
        // full container height.
        rewardCardContentLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        }
        return rewardCardContentLayout
    }

    /**
     * 奖励卡片点击事件
     *
     * @param view View
     */
    private fun onActionClick(entity: CardEntity, url: String, view: View?) {
        // Both tracking calls run before navigation, so each click is reported even if the route
        // does not open.
        OmegaUtil.trackRewardCardButtonClick(entity)
        RewardCardRenderer.trackCardClick(entity)
        // DRouter resolves the URL to a page and opens it.
        DRouter.build(url).start()
    }

    private fun createRewardColumnsLayout(
        context: Context, targetCard: CardInfo2, entity: CardEntity,
        width: Int, supportDarkMode: Boolean
    ): FrameLayout {
        val rewardCardContentLayout = FrameLayout(context)
        if (targetCard.contentPicture != null) {
            val contentPictureView = ImageView(context)
            contentPictureView.scaleType = ImageView.ScaleType.FIT_START
            Glide.with(DriverApplication.getInstance()).load(targetCard.contentPicture).into(contentPictureView)
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(contentPictureView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }.let {
                rewardCardContentLayout.addView(
                    it, ViewGroup.LayoutParams(
                        DensityUtils.dpToPx(context, 150f),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }

        val rewardCardContent: LinearLayout = LinearLayout(context)
        rewardCardContent.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        // contentDescDirection null or 0 lays the entries out in a row; any other value stacks
        // them in a column.
        if (targetCard.contentDescDirection != null && targetCard.contentDescDirection != 0) {
            rewardCardContent.orientation = LinearLayout.VERTICAL
        } else {
            rewardCardContent.orientation = LinearLayout.HORIZONTAL
        }
        // One text view per entry, in list order; a null list leaves the column empty.
        targetCard.contentDesc?.forEach {
            val text = GlobalTextView(context)
            bindTextView(context, text, it, supportDarkMode)
            rewardCardContent.addView(text, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        rewardCardContentLayout.addView(rewardCardContent)
        rewardCardContentLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        }
        return rewardCardContentLayout
    }


    /**
     * 创建进度样式视图
     * @param context Context
     * @param targetCard CardInfo2
     * @param animators ArrayList<Animator>
     * @param supportDarkMode 是否适配深色/浅色模式
     * @return ViewGroup 进度视图
     */
    private fun createProgressCard(
        context: Context,
        targetCard: CardInfo2,
        animators: ArrayList<Animator>,
        supportDarkMode: Boolean
    ): ViewGroup {
        // Inflated without a parent, so the layout params are set explicitly at the end.
        val inflate = LayoutInflater.from(context).inflate(R.layout.reward_card_progress_layout, null)
        val progressLayout: LinearLayout = inflate as LinearLayout
        val currentProgressDesc: LinearLayout = progressLayout.findViewById(R.id.ll_current_progress_desc)
        targetCard.currentProgressContent?.forEach {
            val text = GlobalTextView(context)
            bindTextView(context, text, it, supportDarkMode)
            currentProgressDesc.addView(text, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        currentProgressDesc.visibility = View.VISIBLE
        val bgDrawable = progressLayout.findViewById<View>(R.id.progress_background)
        val progressDrawable = progressLayout.findViewById<View>(R.id.progress_foreground)
        // Colors are applied only when all four color strings are present; otherwise the bar views
        // keep the layout's own visibility and background.
        if (targetCard.progressBackgroundColor != null && targetCard.progressForegroundColor != null && targetCard.progressBackgroundDarkColor != null && targetCard.progressForegroundDarkColor != null) {
            bgDrawable.visibility = View.VISIBLE
            progressDrawable.visibility = View.VISIBLE
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
            AssitHookUtil.setColor(drawable, parseColor(targetCard.progressBackgroundColor!!))
            bgDrawable.background = drawable
            // The light color is applied now, and DarkModeManager later calls apply for the dark
            // color or revert for the light one on the same drawable.
            if (supportDarkMode) {
                // 深色浅色模式切换
                DarkModeManager.instance.bindAction(bgDrawable, object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        AssitHookUtil.setColor(drawable, parseColor(targetCard.progressBackgroundDarkColor!!))
                        bgDrawable.background = drawable
                    }

                    override fun revert() {
                        AssitHookUtil.setColor(drawable, parseColor(targetCard.progressBackgroundColor!!))
                        bgDrawable.background = drawable
                    }
                })
            }
            val foregroundShape = GradientDrawable()
            foregroundShape.shape = GradientDrawable.RECTANGLE
            foregroundShape.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
            AssitHookUtil.setColor(foregroundShape, parseColor(targetCard.progressForegroundColor!!))
            progressDrawable.background = foregroundShape
            if (supportDarkMode) {
                // 深色浅色模式切换
                DarkModeManager.instance.bindAction(progressDrawable, object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        AssitHookUtil.setColor(foregroundShape, parseColor(targetCard.progressForegroundDarkColor!!))
                        progressDrawable.background = foregroundShape
                    }

                    override fun revert() {
                        AssitHookUtil.setColor(foregroundShape, parseColor(targetCard.progressForegroundColor!!))
                        progressDrawable.background = foregroundShape
                    }
                })
            }
        }
        // 初始化视图无动画
        if (targetCard.lastProgress != null && targetCard.currentProgress != null && targetCard.currentTotalProgress != null) {
            // The 135dp value is the full bar width, so the fill is full width times current over
            // total; total 0 gives 0. Example: 405px × 3 / 5 = 243px, multiplied before dividing
            // so integer division keeps precision.
            val progressViewHeight = DensityUtils.dpToPx(context, 135f)
            val targetProgress = if (targetCard.currentTotalProgress != 0) progressViewHeight * targetCard.currentProgress!! / targetCard.currentTotalProgress!! else 0
            val progressLayoutParams = progressDrawable.layoutParams
            progressLayoutParams.width = targetProgress
            progressDrawable.layoutParams = progressLayoutParams
        }
        // 进度下方文案
        val progressBelowContent = targetCard.progressBelowContent
        // Filled after the bar so that bindCardContent can detect the entries by this container's
        // child count and add 16dp to the card height.
        if (!progressBelowContent.isNullOrEmpty()) {

            val llProgressBelowContent = progressLayout.findViewById<LinearLayout>(R.id.ll_progress_below_content)
            progressBelowContent.forEach {
                val text = GlobalTextView(context)
                bindTextView(context, text, it, supportDarkMode)
                llProgressBelowContent.addView(
                    text, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            llProgressBelowContent.visibility = View.VISIBLE
        }

        // 额外动画时间
        val extraDelayAnimator = ValueAnimator.ofInt(0, 10)
        // This 1000ms spacer is added whether or not the progress values are present.
        extraDelayAnimator.setDuration(1000)
        animators.add(extraDelayAnimator)
        // End-aligned and vertically centred in the right container, like every right-side view
        // built here.
        progressLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        }
        return progressLayout
    }

    /**
     * 创建"双进度"样式视图
     * @param context Context
     * @param targetCard CardInfo2
     * @param animators ArrayList<Animator>
     * @param supportDarkMode 是否适配深色/浅色模式
     * @return ViewGroup 进度视图
     */
    private fun createDualProgressCard(
        context: Context,
        targetCard: CardInfo2,
        animators: ArrayList<Animator>,
        supportDarkMode: Boolean
    ): ViewGroup {
        // Uses the same layout as the single bar; here both the last-progress and current-progress
        // text rows are filled.
        val inflate = LayoutInflater.from(context).inflate(R.layout.reward_card_progress_layout, null)
        val progressLayout: LinearLayout = inflate as LinearLayout
        // The last-progress text is shown first and faded out as the current-progress text fades
        // in.
        val lastProgressDesc: LinearLayout = progressLayout.findViewById(R.id.ll_last_progress_desc)
        targetCard.lastProgressContent?.forEach {
            val text = GlobalTextView(context)
            bindTextView(context, text, it, supportDarkMode)
            lastProgressDesc.addView(text, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        val currentProgressDesc: LinearLayout = progressLayout.findViewById(R.id.ll_current_progress_desc)
        targetCard.currentProgressContent?.forEach {
            val text = GlobalTextView(context)
            bindTextView(context, text, it, supportDarkMode)
            currentProgressDesc.addView(text, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
        val bgDrawable = progressLayout.findViewById<View>(R.id.progress_background)
        val progressDrawable = progressLayout.findViewById<View>(R.id.progress_foreground)
        // Same four-color rule and dark-mode binding as in createProgressCard.
        if (targetCard.progressBackgroundColor != null && targetCard.progressForegroundColor != null && targetCard.progressBackgroundDarkColor != null && targetCard.progressForegroundDarkColor != null) {
            bgDrawable.visibility = View.VISIBLE
            progressDrawable.visibility = View.VISIBLE
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
            AssitHookUtil.setColor(drawable, parseColor(targetCard.progressBackgroundColor!!))
            bgDrawable.background = drawable
            if (supportDarkMode) {
                // 深色浅色模式切换
                DarkModeManager.instance.bindAction(bgDrawable, object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        AssitHookUtil.setColor(drawable, parseColor(targetCard.progressBackgroundDarkColor!!))
                        bgDrawable.background = drawable
                    }

                    override fun revert() {
                        AssitHookUtil.setColor(drawable, parseColor(targetCard.progressBackgroundColor!!))
                        bgDrawable.background = drawable
                    }
                })
            }

            val foregroundShape = GradientDrawable()
            foregroundShape.shape = GradientDrawable.RECTANGLE
            foregroundShape.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
            AssitHookUtil.setColor(foregroundShape, parseColor(targetCard.progressForegroundColor!!))
            progressDrawable.background = foregroundShape
            if (supportDarkMode) {
                // 深色浅色模式切换
                DarkModeManager.instance.bindAction(progressDrawable, object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        AssitHookUtil.setColor(foregroundShape, parseColor(targetCard.progressForegroundDarkColor!!))
                        progressDrawable.background = foregroundShape
                    }

                    override fun revert() {
                        AssitHookUtil.setColor(foregroundShape, parseColor(targetCard.progressForegroundColor!!))
                        progressDrawable.background = foregroundShape
                    }
                })
            }
        }
        // 有动画
        if (targetCard.lastProgress != null && targetCard.currentProgress != null && targetCard.currentTotalProgress != null) {
            // The rows start fully showing last progress and fully hiding current progress;
            // crossFadeLayouts moves between these states.
            lastProgressDesc.visibility = View.VISIBLE
            lastProgressDesc.alpha = 1f
            currentProgressDesc.visibility = View.VISIBLE
            // Without this branch (any of the three progress values null) both rows keep the
            // layout's visibility and no animation is queued.
            currentProgressDesc.alpha = 0f

            val progressViewHeight = DensityUtils.dpToPx(context, 135f)
            // The bar starts at the last progress ratio, so the animation grows it from the
            // earlier value instead of from zero.
            val initProgress = if (targetCard.currentTotalProgress != 0) progressViewHeight * targetCard.lastProgress!! / targetCard.currentTotalProgress!! else 0
            val progressLayoutParams = progressDrawable.layoutParams
            progressLayoutParams.width = initProgress
            progressDrawable.layoutParams = progressLayoutParams

            // Both ends are pixel widths from the same 135dp base; total 0 makes both 0, so the
            // bar does not move.
            val targetProgress = if (targetCard.currentTotalProgress != 0) progressViewHeight * targetCard.currentProgress!! / targetCard.currentTotalProgress!! else 0
            // 以下两个 Animator 所产生的值为渐变动画的依据
            val progressAnimator = ValueAnimator.ofInt(initProgress, targetProgress)
            val descAlpha = ValueAnimator.ofFloat(0f, 1f)
            // Each frame writes the animated width into the foreground's layout params.
            progressAnimator.addUpdateListener {
                updateForegroundWidth(progressDrawable, it)
            }
            // Fades the text rows in step with the bar, since both run inside one set.
            descAlpha.addUpdateListener {
                crossFadeLayouts(lastProgressDesc, currentProgressDesc, it)
            }

            val animatorSet = AnimatorSet()
            // Both run together for 500ms with the same overshooting curve used for card switches.
            animatorSet.playTogether(descAlpha, progressAnimator)
            animatorSet.interpolator = PathInterpolatorCompat.create(0.35f, 1.18f, 0.61f, 0.98f)
            animatorSet.duration = 500

            animatorSet.addListener(object : AnimatorListenerBase() {
                override fun onAnimationStart(animation: Animator) {
                    if (BottomSheetPresenter2.isResumed() && finished) {
                        // The finish sound is chosen when the card is already marked finish,
                        // otherwise the plain progress sound.
                        playSound(context, if (targetCard.finish == true) R.raw.reward_card_progress_finish else R.raw.reward_card_progress)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })

            // 额外动画时间
            val extraDelayAnimator = ValueAnimator.ofInt(0, 10)
            // The 800ms spacer is queued before the set, so it precedes the bar growth when the
            // list plays in order.
            extraDelayAnimator.setDuration(800)
            animators.add(extraDelayAnimator)

            animators.add(animatorSet)
        }

        val progressBelowContent = targetCard.progressBelowContent
        // Added after the animation setup, so the below-progress text does not take part in the
        // fade.
        if (!progressBelowContent.isNullOrEmpty()) {
            val llProgressBelowContent = progressLayout.findViewById<LinearLayout>(R.id.ll_progress_below_content)
            progressBelowContent.forEach {
                val text = GlobalTextView(context)
                bindTextView(context, text, it, supportDarkMode)
                llProgressBelowContent.addView(
                    text, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
            llProgressBelowContent.visibility = View.VISIBLE
        }
        progressLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        }
        return progressLayout
    }

    /**
     * 更新进度条宽度
     * @param progressDrawable View 进度条
     * @param animator ValueAnimator 动画
     */
    private fun updateForegroundWidth(
        progressDrawable: View,
        animator: ValueAnimator
    ) {
        // The value is an Int because the animator is built with ValueAnimator.ofInt in
        // createDualProgressCard.
        val targetProgress = animator.animatedValue as Int
        val progressLayoutParams = progressDrawable.layoutParams
        // Reassigning the same params object through the setter makes the view request a new
        // layout.
        progressLayoutParams.width = targetProgress
        progressDrawable.layoutParams = progressLayoutParams
    }

    /**
     * 切换双进度文案显示
     * @param previousProgressDesc LinearLayout 上次进度文案
     * @param currentProgressDesc LinearLayout 当前进度文案
     * @param animator ValueAnimator 动画
     */
    private fun crossFadeLayouts(previousProgressDesc: LinearLayout, currentProgressDesc: LinearLayout, animator: ValueAnimator) {
        // The two alphas always sum to 1; at 0.25 the previous row is at 0.75 and the current row
        // at 0.25.
        val alpha = animator.animatedValue as Float
        previousProgressDesc.alpha = 1f - alpha
        currentProgressDesc.alpha = alpha
    }

    /**
     * 创建"已完成"模式下的活动完成视图
     * @param context Context
     * @param targetCard CardInfo2
     * @param supportDarkMode 是否适配深色/浅色模式
     * @param isBottomSheet true 时不展示完成图标
     * @return FrameLayout 完成视图
     */
    private fun createFinishLayout(
        context: Context,
        targetCard: CardInfo2,
        supportDarkMode: Boolean,
        isBottomSheet: Boolean

    ): FrameLayout {
        // Built as a FrameLayout so the picture layer and the text row overlap, as in
        // createRewardContentLayout.
        val rewardCardContentLayout = FrameLayout(context)
        val targetFinishType = targetCard.finishType
        // Pictures appear only for finishType null or 0; the picture starts invisible and only
        // becomes visible through the fade in bindCardContent.
        if (targetFinishType == null || targetFinishType == 0) {
            if (targetCard.finishPicture != null) {
                val finishPictureView = ImageView(context).apply {
                    id = R.id.reward_card_finish_picture
                    scaleType = ImageView.ScaleType.FIT_START
                    alpha = 0f
                    Glide.with(DriverApplication.getInstance()).load(targetCard.finishPicture).into(this)
                }
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(finishPictureView, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                }.let {
                    rewardCardContentLayout.addView(it, ViewGroup.LayoutParams(
                        DensityUtils.dpToPx(context, 150f),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ))
                }
            }
        }
        val rewardCardContent = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            orientation = LinearLayout.HORIZONTAL
        }
        // The icon is 35dp square with a 14dp gap before the texts and is only created when
        // finishIcon is non-null.
        if (targetFinishType != null && targetFinishType == 1 && !isBottomSheet) {
            val targetFinishIcon = targetCard.finishIcon
            if (targetFinishIcon != null) {
                val finishIcon = ImageView(context).apply {
                    id = R.id.reward_card_finish_icon
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    Glide.with(DriverApplication.getInstance()).load(targetFinishIcon).into(this)
                }
                val rewardCardFinishIconContainer = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                }
                val width = DensityUtils.dpToPx(context, 35f)
                val lp = LinearLayout.LayoutParams(width, width)
                lp.marginEnd = DensityUtils.dpToPx(context, 14f)
                rewardCardContent.addView(finishIcon, lp)
            }
        }
        val targetFinishDesc = targetCard.finishDesc
        val rewardCardContentContainer = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            orientation = LinearLayout.VERTICAL
        }
        // One text per finishDesc entry, stacked and right-aligned; a null list leaves the column
        // empty.
        targetFinishDesc?.forEach {
            val textView = GlobalTextView(context)
            bindTextView(context, textView, it, supportDarkMode)
            val textLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The comparison uses equals, so an entry equal to the final entry gets no margin;
                // with entries A, B, C only A and B get 3dp on top.
                if (it != targetFinishDesc.last()) {
                    topMargin = DensityUtils.dpToPx(context, 3f)
                }
            }
            rewardCardContentContainer.addView(textView, textLayoutParams)
        }
        rewardCardContent.addView(rewardCardContentContainer)

        rewardCardContentLayout.addView(rewardCardContent)
        // Same end-aligned, vertically centred placement as the other right-side views.
        rewardCardContentLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_END)
        }
        return rewardCardContentLayout
    }

    /**
     * 绑定奖励卡片内的文案样式
     */
    fun bindTextView(context: Context, textView: GlobalTextView, contentInfo: ContentInfo?, supportDarkMode: Boolean) {
        // A null ContentInfo hides the view; otherwise the view is shown and only the non-null
        // fields are applied.
        if (contentInfo == null) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            contentInfo.text?.let { textView.text = it }
            // The size is halved before use as sp, so a size of 28 gives 14sp text.
            contentInfo.size?.let { textView.textSize = it / 2f }
            // Bold and italic together take both style flags; bold alone or italic alone take
            // their own flag, and neither falls back to the plain style.
            if (contentInfo.bold == 1 && contentInfo.italic == 1) {
                textView.setFontStyle(32 or 128)
            } else if (contentInfo.bold == 1) {
                textView.setFontStyle(32)
            } else if (contentInfo.italic == 1) {
                textView.setFontStyle(128 or 4)
            } else {
                textView.setFontStyle(0x00000004)
            }
            // With dark mode, a color is set only when both color and darkColor are present;
            // either one missing leaves the text color untouched.
            if (supportDarkMode) {
                // 需要适配深色/浅色模式
                if (contentInfo.color != null && contentInfo.darkColor != null) {
                    textView.setTextColor(parseColor(contentInfo.color!!))
                    DarkModeManager.instance.bindAction(
                        textView,
                        object : DarkModeManager.ViewAction() {
                            override fun apply() {
                                textView.setTextColor(parseColor(contentInfo.darkColor!!))
                            }

                            override fun revert() {
                                textView.setTextColor(parseColor(contentInfo.color!!))
                            }
                        })
                }
            } else {
                // 不适配深色/浅色模式，仅使用 color
                contentInfo.color?.let {
                    // Only the light color is used here and nothing is bound to DarkModeManager.
                    textView.setTextColor(parseColor(it))
                }
            }
        }
    }

    /**
     * Returns an ARGB int for strings Color.parseColor accepts, such as "#FF0000" or "#80FF0000"
     * with alpha.
     */
    fun parseColor(color: String): Int {
        return try {
            // Color.parseColor throws IllegalArgumentException for unknown formats, which the
            // catch turns into the fallback.
            Color.parseColor(color)
        } catch (e: Exception) {
            //设置一个默认黑色
            Color.BLACK
        }
    }

    /**
     * Reports the width the text wants on one measure pass, so widths can be computed before the
     * card is attached.
     */
    fun measureWidth(textView: TextView): Int {
        // UNSPECIFIED imposes no limit, so the result is bounded only by the TextView's own
        // maxWidth; that is why the description caps are set before measuring.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // measure leaves the view's layout untouched; its real size is still set by the parent
        // later.
        textView.measure(widthMeasureSpec, heightMeasureSpec)
        return textView.measuredWidth
    }

    /**
     * Fades the referenced view from full opacity to invisible over 800ms.
     */
    private fun fadeOutView(reference: WeakReference<View>) {
        // Reads the reference when the delayed post runs, which can be after the card has been
        // removed.
        val view = reference.get()
        val fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        fadeOutAnimator.duration = 800
        fadeOutAnimator.start()
    }

    /**
     * 追踪点击（对接 BFF 接口）
     * event: click_the_link
     * @param entity 奖励卡片 entity
     */
    fun trackCardClick(entity: CardEntity) {
        // Sends the click_the_link event with the entity's rewardId as activity_id.
        val eventParam = BffCaller.Param("event", "click_the_link")
        val activityIdParam = BffCaller.Param("activity_id", entity.rewardId)
        // The listener has empty bodies, so success and error responses are both ignored and the
        // click flow never waits on this call.
        BffCaller.getInstance().callWithParams("/api/event/tracking", object : ResponseListener<NBaseResponse> {
            override fun onSuccess(id: String, response: NBaseResponse) {

            }

            override fun onError(id: String, response: NBaseResponse) {
            }

        }, eventParam, activityIdParam)
    }
}
