/*
 * Turns a reward CardEntity into Android views for the income card and queues their animations.
 * buildCards collects the cards, uses RewardCardStatistics to animate a uniqueKey only on its
 * first build, and stacks one inflated view per card in a FrameLayout. bindCardItem fills each
 * view and picks a right-hand style (content bubble, tag list, progress or finish), which the
 * create*Layout helpers build. bindTextView applies the ContentInfo entries and registers
 * dark-mode colours on DarkModeManager. Nothing is started here: each step is appended to a
 * caller-owned animator list, and ValueAnimators without listeners serve as timed pauses.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew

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
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.TimeInfo
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.component.bottomsheet.entity.CardEntity
import com.didiglobal.driver.component.bottomsheet.entity.CardInfo2
import com.didiglobal.driver.component.bottomsheet.entity.ContentInfo
import com.didiglobal.driver.component.bottomsheet.entity.MetricInfo
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardStatistics
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.home.component.incomecard.IncomeCardPresenter
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * The object has no properties, so every call builds fresh views. State that outlives a call is
 * kept elsewhere: the shown-key record in RewardCardStatistics and the view actions registered
 * with DarkModeManager.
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
     * Returns a FrameLayout holding the card views plus an optional bottom divider, or null when
     * the entity yields no cards. animatorList is an out-parameter owned by the caller: it
     * receives, in order, the pauses and flips between cards and each card's own progress or
     * finish steps, and none of them is started here. forceShowStaticCard overrides the first-show
     * rule, and dynamicPriceEnable is only handed down to the helpers.
     */
    fun buildCards(
        context: Context,
        cardEntity: CardEntity,
        hideBottomLineView: Boolean,
        forceShowStaticCard: Boolean,
        animatorList: ArrayList<Animator>,
        dynamicPriceEnable: Boolean
    ): ViewGroup? {

        // A non-empty sequence wins and its null entries are skipped; otherwise current then next
        // are taken, each only if non-null. Example: sequence [A, null, B] gives [A, B]; an empty
        // sequence with current A and next null gives [A].
        val cards = mutableListOf<CardInfo2>()
        val sequence = cardEntity.sequence
        if (sequence.isNullOrEmpty()) {
            cardEntity.current?.let { card -> cards.add(card) }
            cardEntity.next?.let { card -> cards.add(card) }
        } else {
            for (card in sequence) {
                card?.let { cards.add(card) }
            }
        }

        // Returning here, before the RewardCardStatistics check, means an entity with no cards
        // never marks its uniqueKey as shown.
        if (cards.isEmpty()) {
            return null
        }

        val flipView = FrameLayout(context)
        // The first build for a uniqueKey finds it unrecorded, records it and animates; any later
        // build with the same key finds it recorded and goes static. Recording happens before
        // forceShowStaticCard is applied, so a forced static build still uses up the single
        // animated showing for that key.
        var showStaticCard = RewardCardStatistics.getInstance().isRecorded(cardEntity.uniqueKey)
        if (!showStaticCard) {
            RewardCardStatistics.getInstance().record(cardEntity.uniqueKey)
        }
        if (forceShowStaticCard) {
            showStaticCard = true
        }
        // Static path: only the first card is bound, with showStaticCard true, so no flip is
        // queued; the progress layout it may build still appends its own 1000 ms entry to
        // animatorList.
        if (showStaticCard) {
            //静态卡片
            val cardView = LayoutInflater.from(context).inflate(R.layout.reward_card_layout_new, null) as ViewGroup
            bindCardItem(context, cardView, cards.first(), true, cardEntity, animatorList, dynamicPriceEnable)
            flipView.addView(cardView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        } else {
            //动效流程
            var index = 0
            // Animated path: every card is inflated and stacked in flipView in list order. The
            // divider is added only after this loop, so while the loop runs the last child of
            // flipView is always the previous card's view.
            cards.forEach { card ->
                if (index != 0) {
                    //加停留阶段
                    val stayAnimator = ValueAnimator.ofInt(0, 10)
                    // This ValueAnimator has no update listener and changes nothing on screen, so
                    // its only effect is its 2200 ms length in the list, a pause placed before
                    // each flip after the first card.
                    stayAnimator.duration = 2200 //阶段时间
                    animatorList.add(stayAnimator)
                }

                var nextView: ViewGroup? = null
                // Each card gets its own copy of the same layout, inflated without a parent so
                // that the FrameLayout params passed to addView below are the ones applied.
                nextView = LayoutInflater.from(context).inflate(R.layout.reward_card_layout_new, null) as ViewGroup

                // index is only compared with 0: the first card gets no pause and no flip because
                // it is the one visible from the start.
                if (index != 0) {
                    // curView is the previous card, captured when this card is built; the listener
                    // below hides and removes exactly this view when the flip ends.
                    val curView = flipView.getChildAt(flipView.childCount - 1)

                    // Both views move the same 80 dp, so they travel as one block: the new card
                    // rises from 80 dp below to its place while the old one moves 80 dp up.
                    val height = DensityUtils.dpToPx(context, 80f).toFloat()
                    //加新的动画信息
                    val translationIn =
                        ObjectAnimator.ofFloat(
                            nextView, View.TRANSLATION_Y, height,
                            0f
                        )
                    val alphaIn = ObjectAnimator.ofFloat(nextView, View.ALPHA, 0f, 1f)
                    // Later children of a FrameLayout are drawn on top, so the incoming card
                    // starts fully transparent; otherwise it would cover the current card while
                    // waiting for its flip.
                    nextView?.alpha = 0f

                    val translationOut = ObjectAnimator.ofFloat(curView, View.TRANSLATION_Y, 0f, -height)

                    val animatorSet = AnimatorSet()
                    // An AnimatorSet passes its interpolator and, below, its 500 ms duration on to
                    // its children, so the slide in, fade in and slide out start, ease and end
                    // together.
                    animatorSet.interpolator =  PathInterpolatorCompat.create(0.35f, 1.18f, 0.61f, 0.98f)

                    animatorSet.playTogether(translationIn, alphaIn, translationOut)
                    animatorSet.addListener(object : RewardAnimatorListener(){
                        override fun onAnimationStart(animation: Animator) {
                            // The scroll sound plays only when IncomeCardPresenter.resumed and the
                            // listener's cancelled flag are both true; otherwise the flip runs
                            // silently.
                            if (IncomeCardPresenter.resumed && cancelled) {
                                playSound(context, R.raw.reward_card_scroll)
                            }
                        }

                        // After its slide the old card is hidden and detached, so cards that have
                        // flipped away do not stay stacked under the current one.
                        override fun onAnimationEnd(animation: Animator) {
                            curView.alpha = 0f
                            flipView.removeView(curView)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                    animatorSet.duration = 500
                    animatorList.add(animatorSet)
                }

                // Every card is bound here with showStaticCard false, so each card's own progress
                // or finish entries are appended right after its pause and flip, and each card's
                // steps stay grouped in the list.
                bindCardItem(context, nextView!!, card, showStaticCard, cardEntity, animatorList, dynamicPriceEnable)
                flipView.addView(nextView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))

                index++
            }
        }

        //加分割线
        if (!hideBottomLineView) {
            // The divider is a 1 px high view pinned to the bottom of flipView with 16 dp start
            // and end margins. It is added last, so it is drawn above the cards.
            val lineView = View(context)
            lineView.setBackgroundColor(0x4D979797)
            val lineParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1)
            lineParams.gravity = Gravity.BOTTOM
            lineParams.marginStart = DensityUtils.dpToPx(context, 16f)
            lineParams.marginEnd = lineParams.marginStart
            flipView.addView(lineView, lineParams)
        }

        return flipView
    }

    //局部更新 Item 布局与样式
    private fun bindCardItem(
        context: Context,
        cardView: ViewGroup,
        cardInfo: CardInfo2,
        showStaticCard: Boolean,
        cardEntity: CardEntity,
        animList: ArrayList<Animator>,
        dynamicPriceEnable: Boolean
    ): ViewGroup {

        //标题区
        val iv_icon = cardView.findViewById<ImageView>(R.id.iv_icon)
        // Fills one inflated card view and returns it, in three stages whose order matters. First
        // the title row and descriptions are bound and measured. Then the right-hand area is
        // built, which needs titleMaxWidth from the first stage. Last, title parts are narrowed or
        // hidden and the card background is sized using the right-hand width. The icon is hidden
        // only when both icon and darkIcon are null or empty; the light URL is loaded and both
        // URLs go to an ImageViewTarget bound on DarkModeManager.
        if (cardInfo.icon.isNullOrEmpty() && cardInfo.darkIcon.isNullOrEmpty()) {
            iv_icon.visibility = View.GONE
        } else {
            iv_icon.visibility = View.VISIBLE
            ImageLoader.loadImage(context, iv_icon, cardInfo.icon)

            //夜间适配
            DarkModeManager.bindAction(iv_icon, ImageViewTarget(iv_icon, cardInfo.icon, cardInfo.darkIcon))
        }
        val tv_pre_title = cardView.findViewById<GlobalTextView>(R.id.tv_pre_title)
        bindTextView(context, tv_pre_title, cardInfo.preTitle, dynamicPriceEnable)
        // measureMaxLineWidth returns 0 for empty text, and the 4 dp gap is added only to parts
        // with a width, so absent parts take no room. Example at density 3: a 150 px title counts
        // as 162 px, while an empty pre-title stays 0.
        var preTitleWidth = measureMaxLineWidth(tv_pre_title)
        if (preTitleWidth != 0) {
            preTitleWidth += DensityUtils.dpToPx(context, 4f)
        }

        val tv_title = cardView.findViewById<GlobalTextView>(R.id.tv_title)
        bindTextView(context, tv_title, cardInfo.title, dynamicPriceEnable)
        var titleWidth = measureMaxLineWidth(tv_title)
        if (titleWidth != 0) {
            titleWidth += DensityUtils.dpToPx(context, 4f)
        }

        val tv_sub_title = cardView.findViewById<GlobalTextView>(R.id.tv_sub_title)
        bindTextView(context, tv_sub_title, cardInfo.subTitle, dynamicPriceEnable)
        var subTitleWidth = measureMaxLineWidth(tv_sub_title)
        if (subTitleWidth != 0) {
            subTitleWidth += DensityUtils.dpToPx(context, 4f)
        }

        val tv_tag = cardView.findViewById<GlobalTextView>(R.id.tv_tag)
        bindTextView(context, tv_tag, cardInfo.tag, dynamicPriceEnable)
        var tagWidth = measureMaxLineWidth(tv_tag)
        if (tagWidth != 0) {
            tagWidth += DensityUtils.dpToPx(context, 4f)
        }

        val tv_desc_one = cardView.findViewById<GlobalTextView>(R.id.tv_desc_one)
        // The two-line, 120 dp limits only shape the descWidth measurement below; both maxWidth
        // values are replaced by maxContentWidth further down, and maxLines stays 2.
        tv_desc_one.maxLines = 2 // 最多显示2行
        tv_desc_one.maxWidth = DensityUtils.dpToPx(context, 120f)
        bindTextView(context, tv_desc_one, cardInfo.descOne, dynamicPriceEnable)

        val tv_desc_two = cardView.findViewById<GlobalTextView>(R.id.tv_desc_two)
        tv_desc_two.maxLines = 2 // 最多显示2行
        tv_desc_two.maxWidth = DensityUtils.dpToPx(context, 120f)
        bindTextView(context, tv_desc_two, cardInfo.descTwo, dynamicPriceEnable)

        // Only descriptions whose ContentInfo has non-null text are measured, and the wider one
        // wins. Example: measured widths 240 px and 300 px give 300; when only descTwo has text,
        // its width alone is used.
        val descWidth = when {
            cardInfo.descOne?.text != null && cardInfo.descTwo?.text != null -> {
                // 两行文本都存在时，取宽度较大的那个
                Math.max(measureMaxLineWidth(tv_desc_one), measureMaxLineWidth(tv_desc_two))
            }
            cardInfo.descOne?.text != null -> measureMaxLineWidth(tv_desc_one) // 只有第一行
            cardInfo.descTwo?.text != null -> measureMaxLineWidth(tv_desc_two) // 只有第二行
            else -> 0 // 都没有，则为 0
        }

        // Width reserved for the icon column: 18 dp twice plus 10 dp, which is 46 dp, or 138 px at
        // density 3.
        val picParentWidth =
            DensityUtils.dpToPx(context, 18f) * 2 + DensityUtils.dpToPx(context, 10f)
        var titleMaxWidth = 0
        // The badge is only ever made visible here; with a null badge its visibility stays as the
        // inflated layout sets it.
        if (cardInfo.badge != null) {
            val badgeView = cardView.findViewById<ImageView>(R.id.badge)
            badgeView.visibility = View.VISIBLE
            Glide.with(DriverApplication.getInstance())
                .load(cardInfo.badge)
                .into(badgeView)
        }

        // Space left for the right-hand content: screen width minus 28 dp, minus the icon column,
        // minus the wider of the title row and the descriptions. Example at density 3 on a 1080 px
        // screen, with title parts 400 px and descriptions 300 px: 1080 − 84 − 138 − 400 = 458 px.
        // It can be negative, which createContentLayout treats like any value under 135 dp.
        titleMaxWidth =
            ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 28f) - picParentWidth - Math.max(
                preTitleWidth + titleWidth + subTitleWidth + tagWidth,
                descWidth
            )

        //内容区
        val right_container = cardView.findViewById<ViewGroup>(R.id.right_container_layout)
        var right_width = 0
        // The right-hand style is the first match among content, contentDesc, finish false and
        // finish true. With none of them, which includes a null finish, the container stays empty
        // and right_width stays 0.
        if (cardInfo.content != null) {
            //带背景气泡的样式
            val contentView = createContentLayout(context, cardInfo, cardEntity, titleMaxWidth, dynamicPriceEnable)
            right_container.addView(contentView)
            // For the content style right_width is the wider of the measured text and the 150 dp
            // picture slot. Example at density 3: text 300 px with a picture gives max(300, 450) =
            // 450.
            val pic_width = if (cardInfo.contentPicture != null
            ) DensityUtils.dpToPx(context, 150f) else 0
            val text_width =
                measureMaxLineWidth(contentView.findViewById<TextView>(R.id.reward_card_content))
            right_width = Math.max(text_width, pic_width)
        } else if (cardInfo.contentDesc != null) {
            //多story 样式
            val tagView = createTagLayout(context, cardInfo, cardEntity, titleMaxWidth, dynamicPriceEnable)
            right_container.addView(tagView)
            // The tag and progress styles reserve a fixed 135 dp instead of measuring their
            // content.
            right_width = DensityUtils.dpToPx(context, 135f)
        } else if (cardInfo.finish == false) {
            //进度样式
            val caseState = when (cardInfo.progressType) {
                // caseState is true when the last and current values are equal. For progressType 1
                // it compares lastMetric with currentMetric using == and is null when lastMetric
                // is null. For any other type it compares lastProgress with currentProgress, where
                // two nulls count as equal. Example: lastProgress 3 and currentProgress 5 give
                // false.
                1 -> if(cardInfo.lastMetric == null) null else (cardInfo.lastMetric == cardInfo.currentMetric)
                else -> cardInfo.lastProgress == cardInfo.currentProgress
            }
            // Static cards, and animated cards with equal values, get the single-row view; false
            // or null on an animated card selects the two-row crossfade.
            if (showStaticCard || caseState == true) {
                //进度样式
                val progressView = createProgressLayout(context, cardInfo, animList, dynamicPriceEnable)
                right_container.addView(progressView)
            } else {
                //双行进度动画样式
                val progressView = createDoubleProgressLayout(context, cardInfo, animList, dynamicPriceEnable)
                right_container.addView(progressView)
            }
            right_width = DensityUtils.dpToPx(context, 135f)
        } else if (cardInfo.finish == true) {
            //完成样式
            if (showStaticCard) {
                //写死最终结果
                val finishView = createFinishLayout(context, cardInfo, dynamicPriceEnable, true)
                right_container.addView(finishView)
            } else {
                // Animated finish: a progress view, picked between one and two rows by the same
                // rule as above, and the finish view are stacked in the same container, and the
                // finish slides in while the progress slides out.
                val caseState = when (cardInfo.progressType) {
                    1 -> if(cardInfo.lastMetric == null) null else (cardInfo.lastMetric == cardInfo.currentMetric)
                    else -> cardInfo.lastProgress == cardInfo.currentProgress
                }

                val progressView = if (caseState == true){
                    //进度样式
                    createProgressLayout(context, cardInfo, animList, dynamicPriceEnable)
                } else {
                    //双行进度动画样式
                    createDoubleProgressLayout(context, cardInfo, animList, dynamicPriceEnable)
                }

                val finishView = createFinishLayout(context, cardInfo, dynamicPriceEnable, false)
                right_container.addView(progressView)
                right_container.addView(finishView)

                // imgAnim and iconAnim stay null when the finish view has no picture or no icon;
                // the slide listener reaches them through ?.run, so those steps are then skipped.
                var imgAnim: ObjectAnimator? = null
                var iconAnim: ObjectAnimator? = null

                // These locals are written in the slide's end callback and read in the icon fade's
                // start callback. The TimeInfo event therefore reports the state at the moment the
                // slide ended, not 300 ms later when the fade begins.
                var isActionResumed = false
                var curFrame = 0

                //图片
                val tv_finish_picture = finishView.findViewById<View>(R.id.reward_card_finish_picture)
                // The picture exists only for finishType null or 0 with a finishPicture. It fades
                // in over 1000 ms, starting 200 ms after the slide starts, then stays for 1200 ms
                // and fades out over 800 ms, ending about 3200 ms after the slide starts. Neither
                // fade is in the animator list; both are started from callbacks.
                if (tv_finish_picture != null) {
                    //延迟 200
                    tv_finish_picture.alpha = 0f
                    imgAnim = ObjectAnimator.ofFloat(tv_finish_picture, View.ALPHA, 0f, 1f)
                    imgAnim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            //图片停留 1200 ms 后淡出
                            val weakReference = WeakReference(tv_finish_picture)
                            tv_finish_picture.postDelayed({
                                val fadeOutAnim = ObjectAnimator.ofFloat(weakReference.get(), View.ALPHA, 1f, 0f)
                                fadeOutAnim.duration = 800
                                fadeOutAnim.start()
                            }, 1200)
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                        override fun onAnimationRepeat(animator: Animator) {
                        }

                    })
                    imgAnim.duration = 1000
                }

                //图标
                val tv_finish_icon = finishView.findViewById<View>(R.id.reward_card_finish_icon)
                if (tv_finish_icon != null) {
                    // Only finishType 1 builds an icon animation, which fades the icon from fully
                    // opaque to transparent over 1000 ms.
                    when(cardInfo.finishType){
                        1 -> {
                            tv_finish_icon.alpha = 1f
                            iconAnim = ObjectAnimator.ofFloat(tv_finish_icon, View.ALPHA, 1f, 0f)
                            iconAnim.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animator: Animator) {
                                    //通知动画开始
                                    val location = IntArray(2)
                                    tv_finish_icon.getLocationInWindow(location)
                                    val timeInfo = TimeInfo()
                                    timeInfo.pattern = location
                                    timeInfo.visible = isActionResumed
                                    timeInfo.count  = curFrame
                                    timeInfo.scale = cardEntity.sumAmount ?: 0.0f
                                    timeInfo.offset = cardInfo.rewardAmount ?: 0.0f
                                    EventBus.getDefault().post(timeInfo)
                                }

                                override fun onAnimationEnd(animator: Animator) {
                                }

                                override fun onAnimationCancel(animator: Animator) {
                                }

                                override fun onAnimationRepeat(animator: Animator) {
                                }

                            })
                            iconAnim.duration = 1000
                        }
                    }

                }

                // This is the same kind of slide as the card flip, but over 70 dp: the finish view
                // rises from 70 dp below while the progress view moves 70 dp up, with the same
                // easing and 500 ms duration.
                val height = DensityUtils.dpToPx(context, 70f).toFloat()
                //加新的动画信息
                val translationIn =
                    ObjectAnimator.ofFloat(
                        finishView, View.TRANSLATION_Y, height,
                        0f
                    )
                val alphaIn = ObjectAnimator.ofFloat(finishView, View.ALPHA, 0f, 1f)
                // The finish view starts fully transparent so that it cannot be seen over the
                // progress view before the slide.
                finishView.alpha = 0f

                val translationOut =
                    ObjectAnimator.ofFloat(
                        progressView, View.TRANSLATION_Y, 0f,
                        -height
                    )

                val animatorSet = AnimatorSet()
                animatorSet.playTogether(translationIn, alphaIn, translationOut)

                // finishType 1 reuses the scroll sound; every other type, null included, gets the
                // finish sound.
                val resourceId = when(cardInfo.finishType){
                    1 -> R.raw.reward_card_scroll
                    else ->  R.raw.reward_card_finish
                }
                animatorSet.addListener(object : RewardAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        if (IncomeCardPresenter.resumed && cancelled) {
                            playSound(context, resourceId)
                        }

                        // The picture fade is started from the slide's start callback rather than
                        // from the list, so it overlaps the slide and the steps queued after it.
                        imgAnim?.run {
                            startDelay = 200//延迟200
                            start()
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {

                        // The progress view is made transparent but stays in the container, unlike
                        // the card flip, which removes the old view.
                        progressView.alpha = 0f

                        // The resumed/cancelled state and frameIndex are read at slide end into
                        // the locals that the icon's start callback places in the TimeInfo.
                        iconAnim?.run {
                            isActionResumed = IncomeCardPresenter.resumed && cancelled
                            curFrame = frameIndex
                            startDelay = 300 //icon动效延迟300
                            start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                animatorSet.interpolator =  PathInterpolatorCompat.create(0.35f, 1.18f, 0.61f, 0.98f)
                animatorSet.duration = 500

                // Entries queued for an animated finish: a 300 ms pause, the 500 ms slide and,
                // when an icon animation exists, a 2000 ms pause. That pause is longer than the
                // icon's 300 ms delay plus its 1000 ms fade.
                val stayAnimator = ValueAnimator.ofInt(0, 10)
                stayAnimator.duration = 300 //阶段时间
                animList.add(stayAnimator)
                animList.add(animatorSet)

                if (iconAnim != null){
                    //为 Action icon 动效预留停留阶段
                    val iconStayAnimator = ValueAnimator.ofInt(0, 10)
                    iconStayAnimator.duration = 2000 //阶段时间
                    animList.add(iconStayAnimator)
                }
            }
            right_width = DensityUtils.dpToPx(context, 135f)
        }

        //可用宽度 = 屏幕宽度 - 布局padding - 图标区域 - 右侧内容宽度，标题与描述不超过该宽度
        var maxContentWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 48f) - picParentWidth - right_width
        val highlight_tag_width = preTitleWidth + titleWidth
        val content_width_desc = subTitleWidth + tagWidth + highlight_tag_width
        // Parts are dropped from the end. First the tag is hidden. If pre-title, title and
        // subtitle still exceed the width, the subtitle is narrowed to what is left. If pre-title
        // and title alone exceed it, the subtitle is hidden and the title narrowed. Example with
        // 393 px and pre 60, title 200, sub 150, tag 80: the sum 490 hides the tag; 410 > 393
        // gives the subtitle 393 − 200 − 60 = 133 px; 260 fits, so the title keeps its width.
        if (content_width_desc > maxContentWidth) {
            tv_tag.visibility = View.GONE
            if (highlight_tag_width + subTitleWidth > maxContentWidth) {
                tv_sub_title.width = maxContentWidth - titleWidth - preTitleWidth
                if (highlight_tag_width > maxContentWidth) {
                    tv_sub_title.visibility = View.GONE
                    tv_title.width = maxContentWidth - preTitleWidth
                }
            }
        }

        // The descriptions now get the real width limit in place of the 120 dp used for measuring.
        tv_desc_one.maxWidth = maxContentWidth
        tv_desc_two.maxWidth = maxContentWidth

        var progressBelowContentPaddingVertical = 0

        // Extra card height for descriptions. With both present, the base is 10 dp, plus 16 dp for
        // each one whose text differs from what TextEllipsizer.ellipsizeToFirstLine returns for
        // maxContentWidth. With one present, it is 10 dp only when that one differs. Example: both
        // present and only the first differs gives 10 + 16 = 26 dp.
        when {
            cardInfo.descOne?.text != null && cardInfo.descTwo?.text != null -> {
                // 两个都存在
                progressBelowContentPaddingVertical = DensityUtils.dpToPx(context, 10f)
                val oneEllipsed = TextEllipsizer.ellipsizeToFirstLine(tv_desc_one, maxContentWidth) // 模拟ellipsize后的文本
                val twoEllipsized = TextEllipsizer.ellipsizeToFirstLine(tv_desc_two, maxContentWidth)

                if (cardInfo.descOne?.text != oneEllipsed) {
                    progressBelowContentPaddingVertical += DensityUtils.dpToPx(context, 16f)
                }
                if (cardInfo.descTwo?.text != twoEllipsized) {
                    progressBelowContentPaddingVertical += DensityUtils.dpToPx(context, 16f)
                }
            }
            cardInfo.descOne?.text != null -> {
                // 只有第一个存在
                val oneEllipsized = TextEllipsizer.ellipsizeToFirstLine(tv_desc_one, maxContentWidth)
                if (cardInfo.descOne?.text != oneEllipsized) {
                    progressBelowContentPaddingVertical = DensityUtils.dpToPx(context, 10f)
                }
            }
            cardInfo.descTwo?.text != null -> {
                // 只有第二个存在
                val twoEllipsized = TextEllipsizer.ellipsizeToFirstLine(tv_desc_two, maxContentWidth)
                if (cardInfo.descTwo?.text != twoEllipsized) {
                    progressBelowContentPaddingVertical = DensityUtils.dpToPx(context, 10f)
                }
            }
        }

        // When no description padding was added, a progress-below-content row that has children
        // still gets 16 dp. The lookup searches the whole card view, so it also finds that row
        // inside a progress view added to right_container.
        if (progressBelowContentPaddingVertical == 0){
            val progressBelowContentLayout = cardView.findViewById<LinearLayout>(R.id.ll_progress_below_content)
            if (progressBelowContentLayout != null && progressBelowContentLayout.childCount > 0){
                val minspace = DensityUtils.dpToPx(context, 16f)
                if (progressBelowContentPaddingVertical < minspace){
                    progressBelowContentPaddingVertical = minspace
                }
            }
        }

        // Type 1 lets the card wrap its content, with 12 dp margins above and below. Any other
        // type, null included, gets a fixed 65 dp plus the padding computed above. Example: 26 dp
        // of padding gives a 91 dp card.
        val background = cardView.findViewById<View>(R.id.card_layout)
        val params = background.layoutParams as RelativeLayout.LayoutParams
        when (cardInfo.type) {
            1 -> {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.topMargin = DensityUtils.dpToPx(context, 12f)
                params.bottomMargin = DensityUtils.dpToPx(context, 12f)
            }
            else -> {
                params.height = DensityUtils.dpToPx(context, 65f) + progressBelowContentPaddingVertical
            }
        }

        background.layoutParams = params
        return cardView
    }

    /**
     * 创建卡片内容区域, 用于显示内容文本与图片
     */
    private fun createContentLayout(
        context: Context,
        cardInfo: CardInfo2,
        cardEntity: CardEntity,
        titleMaxWidth: Int,
        dynamicPriceEnable: Boolean
    ): FrameLayout {
        // Builds the content style. An optional 150 dp picture slot sits at the start of a
        // FrameLayout, and end-aligned text from cardInfo.content is added after it, so it is
        // drawn over the picture. Plain text may take up to three lines and grows into spare title
        // space. When a backgroundColor is set, the text becomes a single-line rounded bubble
        // whose colour follows dark mode.
        val frameLayout = FrameLayout(context)

        if (cardInfo.contentPicture != null) {
            val pictureImageView = ImageView(context)
            pictureImageView.scaleType = ImageView.ScaleType.FIT_START
            Glide.with(DriverApplication.getInstance())
                .load(cardInfo.contentPicture)
                .into(pictureImageView)

            val wrapperLayout = LinearLayout(context)
            wrapperLayout.orientation = LinearLayout.VERTICAL

            val imgParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            wrapperLayout.addView(pictureImageView, imgParams)

            val wrapperParams = FrameLayout.LayoutParams(
                DensityUtils.dpToPx(context, 150f),
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            frameLayout.addView(wrapperLayout, wrapperParams)
        }

        val contentContainer = LinearLayout(context)
        contentContainer.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        contentContainer.orientation = LinearLayout.VERTICAL

        val contentView = GlobalTextView(context)
        contentView.id = R.id.reward_card_content
        contentView.textSize = 14f
        contentView.setGravity(Gravity.END)

        val initWidth = DensityUtils.dpToPx(context, 135f)
        val minWidth = DensityUtils.dpToPx(context, 92f)
        // The text cap grows by two thirds of any titleMaxWidth beyond 135 dp. Example at density
        // 3: titleMaxWidth 458 px gives 405 + 2 × 53 / 3 = 405 + 35 = 440 px, using integer
        // division. A titleMaxWidth under 405 px, including a negative one, keeps 405 px.
        if (titleMaxWidth >= initWidth) {
            contentView.maxWidth = initWidth + 2 * (titleMaxWidth - initWidth) / 3
        } else {
            contentView.maxWidth = initWidth
        }
        contentView.minWidth = minWidth
        contentView.maxLines = 3

        bindTextView(context, contentView, cardInfo.content, dynamicPriceEnable)
        // The bubble style replaces the earlier limits: one centred line, at least 28 dp high,
        // between 92 dp and 135 dp wide, on a 10 dp rounded background.
        if (cardInfo.content?.backgroundColor != null) {
            contentView.gravity = Gravity.CENTER
            contentView.maxLines = 1
            contentView.minHeight = DensityUtils.dpToPx(context, 28f)
            contentView.minWidth = minWidth
            contentView.maxWidth = initWidth
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            // The starting colour follows NightModeChecker at build time and falls back to the
            // light colour when no backgroundDarkColor is given; the DarkModeManager action below
            // recolours it afterwards.
            var contentColor: String? = cardInfo.content?.backgroundColor
            cardInfo.content?.run {
                if (NightModeChecker.isNightMode(context) && this.backgroundDarkColor != null) {
                    contentColor = this.backgroundDarkColor
                }
            }
            AssitHookUtil.setColor(drawable, parseColorOrDefault(contentColor ?: ""))
            drawable.cornerRadius = DensityUtils.dpToPx(context, 10f).toFloat()
            contentView.background = drawable
            // apply only changes the colour when backgroundDarkColor is set, while revert always
            // goes back to backgroundColor. Both recolour the GradientDrawable already set as the
            // background instead of creating a new one.
            DarkModeManager.bindAction(contentView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    cardInfo.content?.run {
                        this.backgroundDarkColor?.let {
                            val drawable = contentView.background as GradientDrawable
                            AssitHookUtil.setColor(drawable, parseColorOrDefault(it))
                        }
                    }
                }
                override fun revert() {
                    run {
                        val drawable = contentView.background as GradientDrawable
                        AssitHookUtil.setColor(drawable, parseColorOrDefault(cardInfo.content?.backgroundColor ?: ""))
                    }
                }
            })
        }

        // A click listener is attached only when contentUrl is non-null; otherwise the text is not
        // clickable from here.
        val contentUrl = cardInfo.contentUrl
        if (contentUrl != null) {
            contentView.setOnClickListener { view -> openUrl(contentUrl, view) }
        }

        contentContainer.addView(contentView)
        frameLayout.addView(contentContainer)

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        frameLayout.layoutParams = layoutParams

        return frameLayout
    }

    /**
     * Passes url to DRouter.build and calls c() on what that returns.
     */
    private fun openUrl(url: String, view: View) {
        DRouter.build(url).c()
    }

    /**
     * Builds the multi-entry style. It uses the same optional 150 dp picture slot as the content
     * style, then adds one text view per contentDesc entry, in a container aligned to the end and
     * centred vertically. A null or 0 contentDescDirection lays the entries in a row; any other
     * value stacks them. A null contentDesc leaves the container empty.
     */
    private fun createTagLayout(
        context: Context,
        cardInfo: CardInfo2,
        cardEntity: CardEntity,
        titleMaxWidth: Int,
        dynamicPriceEnable: Boolean
    ): FrameLayout {
        val layout = FrameLayout(context)

        if (cardInfo.contentPicture != null) {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_START
            Glide.with(DriverApplication.getInstance())
                .load(cardInfo.contentPicture)
                .into(imageView)

            val imageLayout = LinearLayout(context)
            imageLayout.orientation = LinearLayout.VERTICAL

            val imageParams = LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            imageLayout.addView(imageView, imageParams)

            val frameParams = FrameLayout.LayoutParams(
                DensityUtils.dpToPx(context, 150f),
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            layout.addView(imageLayout, frameParams)
        }

        val desc = LinearLayout(context)
        desc.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        val descDirection = cardInfo.contentDescDirection
        if (descDirection != null) {
            if (descDirection == 0) {
                desc.orientation = LinearLayout.HORIZONTAL
            } else {
                desc.orientation = LinearLayout.VERTICAL
            }
        } else {
            desc.orientation = LinearLayout.HORIZONTAL
        }
        cardInfo.contentDesc?.forEach { cInfo ->
            val v = GlobalTextView(context)
            bindTextView(context, v, cInfo, dynamicPriceEnable)
            val lineParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            desc.addView(v, lineParams)
        }
        layout.addView(desc)

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        layout.layoutParams = layoutParams
        return layout
    }

    /**
     * Builds the single progress view from reward_card_progress_layout_new: the current
     * description row, a bar for progressType 0, and any lines below. It always appends one 1000
     * ms pause to animList, on static cards as well.
     */
    private fun createProgressLayout(
        context: Context,
        cardInfo: CardInfo2,
        animList: ArrayList<Animator>,
        dynamicPriceEnable: Boolean
    ): ViewGroup {

        val progressBarView = LayoutInflater.from(context).inflate(R.layout.reward_card_progress_layout_new, null) as LinearLayout

        val ll_current_progress_desc = progressBarView.findViewById<LinearLayout>(R.id.ll_current_progress_desc)
        // progressType 1 draws each currentMetric entry as an icon-and-text row through
        // fillDescLayout. Any other type lays currentProgressContent out in one row, with 3.5 dp
        // left padding before every entry after the first.
        if (cardInfo.progressType == 1){ //1 leftIconText
            cardInfo.currentMetric?.run {
                fillDescLayout(cardInfo, ll_current_progress_desc, this, context, dynamicPriceEnable)
            }
        } else {
            ll_current_progress_desc.orientation = LinearLayout.HORIZONTAL
            if (cardInfo.currentProgressContent != null && cardInfo.currentProgressContent!!.isNotEmpty()) {

                for (i in cardInfo.currentProgressContent!!.indices) {
                    val currentProgressContentView = GlobalTextView(context)
                    bindTextView(context, currentProgressContentView, cardInfo.currentProgressContent!![i], dynamicPriceEnable)
                    if (i != 0) {
                        currentProgressContentView.setPadding(ScreenUtils.dpToPx(3.5f), 0, 0, 0)
                    }
                    ll_current_progress_desc.addView(
                        currentProgressContentView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }
        }
        ll_current_progress_desc.visibility = View.VISIBLE

        if (cardInfo.progressType == 0){  //0 bar
            val progressBackgroundView = progressBarView.findViewById<View>(R.id.progress_background)
            val progressForegroundView = progressBarView.findViewById<View>(R.id.progress_foreground)

            val progressBG = cardInfo.progressBackgroundColor
            val progressFG = cardInfo.progressForegroundColor
            val progressBGDark = cardInfo.progressBackgroundDarkColor
            val progressFGDark = cardInfo.progressForegroundDarkColor
            // The bar is coloured and made visible only when all four light and dark colours are
            // given; otherwise both bar views keep the layout's visibility. Each bar gets its own
            // GradientDrawable, which the dark-mode actions recolour and set again.
            if (progressBG != null && progressFG != null && progressBGDark != null && progressFGDark != null) {
                progressBackgroundView.visibility = View.VISIBLE
                progressForegroundView.visibility = View.VISIBLE
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
                AssitHookUtil.setColor(drawable, parseColorOrDefault(progressBG))
                progressBackgroundView.background = drawable
                DarkModeManager.bindAction(progressBackgroundView, object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        AssitHookUtil.setColor(drawable, parseColorOrDefault(progressBGDark))
                        progressBackgroundView.background = drawable
                    }
                    override fun revert() {
                        AssitHookUtil.setColor(drawable, parseColorOrDefault(progressBG))
                        progressBackgroundView.background = drawable
                    }
                })

                val fdrawable = GradientDrawable()
                fdrawable.shape = GradientDrawable.RECTANGLE
                fdrawable.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
                AssitHookUtil.setColor(fdrawable, parseColorOrDefault(progressFG))
                progressForegroundView.background = fdrawable
                DarkModeManager.bindAction(progressForegroundView, object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        AssitHookUtil.setColor(fdrawable, parseColorOrDefault(progressFGDark))
                        progressForegroundView.background = fdrawable
                    }
                    override fun revert() {
                        AssitHookUtil.setColor(fdrawable, parseColorOrDefault(progressFG))
                        progressForegroundView.background = fdrawable
                    }
                })
            }
            val last = cardInfo.lastProgress
            val current = cardInfo.currentProgress
            val total = cardInfo.currentTotalProgress
            if (last != null && current != null && total != null) {
                val totalWidth = DensityUtils.dpToPx(context, 100f)
                // The foreground width is current/total of a 100 dp track, computed in integers
                // with the multiplication first, and total 0 gives 0. Example at density 3:
                // current 3 and total 5 give 300 × 3 / 5 = 180 px. The width is set even when the
                // colour branch above was skipped.
                val curWidth = if (total != 0) totalWidth * current / total else 0
                val fgparams = progressForegroundView.layoutParams
                fgparams.width = curWidth
                progressForegroundView.layoutParams = fgparams
            }
        }

        val animator = ValueAnimator.ofInt(0, 10)
        animator.duration = 1000
        animList.add(animator)

        val ll_progress_below_content = progressBarView.findViewById<LinearLayout>(R.id.ll_progress_below_content)
        // Lines below the bar are added only for a non-empty list, and only then is the row shown;
        // bindCardItem checks this row's childCount for its 16 dp minimum.
        cardInfo.progressBelowContent?.let {
            if (it.isNotEmpty()){
                it.forEach { item ->
                    val itemView = GlobalTextView(context)
                    bindTextView(context, itemView, item, dynamicPriceEnable)
                    ll_progress_below_content.addView(itemView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                ll_progress_below_content.visibility = View.VISIBLE
            }
        }

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        progressBarView.layoutParams = layoutParams
        return progressBarView
    }

    //leftIconText
    private fun fillDescLayout(
        cardInfo: CardInfo2,
        layout: LinearLayout,
        descGroup: List<MetricInfo>,
        context: Context,
        dynamicPriceEnable: Boolean
    ){
        // Fills layout with one horizontal row per MetricInfo. Each row holds an optional 10 dp
        // icon, loaded with Glide and bound for dark mode, followed by its contentDesc texts, the
        // first of which gets 4 dp start padding. Rows stack vertically and align to the end. The
        // guard checks cardInfo.currentMetric rather than descGroup, so nothing is added when
        // currentMetric is null, even when descGroup is lastMetric.
        if (cardInfo.currentMetric != null){
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.END
            for (index in descGroup.indices){
                val headLayout = LinearLayout(context)
                descGroup[index].icon?.let {
                    val icon = ImageView(context)
                    val iconParams = LinearLayout.LayoutParams(
                        ScreenUtils.dpToPx(10f),
                        ScreenUtils.dpToPx(10f)
                    )
                    iconParams.gravity = Gravity.CENTER_VERTICAL
                    icon.layoutParams = iconParams
                    icon.scaleType = ImageView.ScaleType.FIT_XY
                    Glide.with(DriverApplication.getInstance())
                        .load(it)
                        .into(icon)

                    DarkModeManager.bindAction(icon, ImageViewTarget(icon, descGroup[index].icon, descGroup[index].darkIcon))
                    headLayout.addView(icon)
                }

                descGroup[index].contentDesc?.let { currentProgressContent ->
                    if (currentProgressContent.isNotEmpty()) {

                        for (i in currentProgressContent.indices) {
                            val currentProgressContentView = GlobalTextView(context)
                            currentProgressContentView.setPadding(if (i == 0) ScreenUtils.dpToPx(4f) else 0, 0, 0, 0)
                            bindTextView(context, currentProgressContentView, currentProgressContent[i], dynamicPriceEnable)
                            headLayout.addView(
                                currentProgressContentView,
                                LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            )
                        }
                    }
                }

                layout.addView(
                    headLayout,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )

            }
        }
    }

    /**
     * Builds the two-row progress view, with last values in one row and current values in the
     * other. One 500 ms AnimatorSet crossfades from last to current and, for non-metric types,
     * grows the bar from the last width to the current one. An 800 ms pause and then the set are
     * appended to animList. Both rows are filled even when the crossfade cannot run.
     */
    private fun createDoubleProgressLayout(
        context: Context,
        cardInfo: CardInfo2,
        animList: ArrayList<Animator>,
        dynamicPriceEnable: Boolean
    ): ViewGroup {
        val progressBarView = LayoutInflater.from(context).inflate(R.layout.reward_card_progress_layout_new, null) as LinearLayout

        val ll_last_progress_desc = progressBarView.findViewById<LinearLayout>(R.id.ll_last_progress_desc)
        val ll_current_progress_desc = progressBarView.findViewById<LinearLayout>(R.id.ll_current_progress_desc)
        if (cardInfo.progressType == 1){ //1 leftIconText
            cardInfo.lastMetric?.run {
                fillDescLayout(cardInfo, ll_last_progress_desc, this, context, dynamicPriceEnable)
            }
            cardInfo.currentMetric?.run {
                fillDescLayout(cardInfo, ll_current_progress_desc, this, context, dynamicPriceEnable)
            }
        } else {
            ll_last_progress_desc.orientation = LinearLayout.HORIZONTAL
            ll_current_progress_desc.orientation = LinearLayout.HORIZONTAL
            if (cardInfo.lastProgressContent != null) {
                cardInfo.lastProgressContent?.forEach {
                    val lastProgressContentView = GlobalTextView(context)
                    bindTextView(context, lastProgressContentView, it, dynamicPriceEnable)
                    ll_last_progress_desc.addView(
                        lastProgressContentView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }
            if (cardInfo.currentProgressContent != null) {
                cardInfo.currentProgressContent?.forEach {
                    val currentProgressContentView = GlobalTextView(context)
                    bindTextView(context, currentProgressContentView, it, dynamicPriceEnable)
                    ll_current_progress_desc.addView(
                        currentProgressContentView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }
        }
        //动画
        val set = AnimatorSet()
        // For progressType 1 the crossfade runs only when both metric lists exist; otherwise the
        // rows keep the layout's visibility and alpha, and the set gets no child animator.
        if (cardInfo.progressType == 1){ //1 leftIconText
            if (cardInfo.lastMetric != null && cardInfo.currentMetric != null) {
                ll_last_progress_desc.visibility = View.VISIBLE
                ll_last_progress_desc.alpha = 1f
                ll_current_progress_desc.visibility = View.VISIBLE
                ll_current_progress_desc.alpha = 0f
                val descAlphaAnim = ValueAnimator.ofFloat(0f, 1f)
                descAlphaAnim.addUpdateListener {
                    crossfadeLayouts(ll_last_progress_desc, ll_current_progress_desc, it)
                }
                set.play(descAlphaAnim)
            }
        } else {
            val progressBackgroundView = progressBarView.findViewById<View>(R.id.progress_background)
            val progressForegroundView = progressBarView.findViewById<View>(R.id.progress_foreground)
            val progressBG = cardInfo.progressBackgroundColor
            val progressFG = cardInfo.progressForegroundColor
            val progressBGDark = cardInfo.progressBackgroundDarkColor
            val progressFGDark = cardInfo.progressForegroundDarkColor
            if (progressBG != null && progressFG != null && progressBGDark != null && progressFGDark != null) {
                progressBackgroundView.visibility = View.VISIBLE
                progressForegroundView.visibility = View.VISIBLE
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
                AssitHookUtil.setColor(drawable, parseColorOrDefault(progressBG))
                progressBackgroundView.background = drawable
                DarkModeManager.bindAction(progressBackgroundView, object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        AssitHookUtil.setColor(drawable, parseColorOrDefault(progressBGDark))
                        progressBackgroundView.background = drawable
                    }
                    override fun revert() {
                        AssitHookUtil.setColor(drawable, parseColorOrDefault(progressBG))
                        progressBackgroundView.background = drawable
                    }
                })
                val fdrawable = GradientDrawable()
                fdrawable.shape = GradientDrawable.RECTANGLE
                fdrawable.cornerRadius = DensityUtils.dpToPx(context, 8f).toFloat()
                AssitHookUtil.setColor(fdrawable, parseColorOrDefault(progressFG))
                progressForegroundView.background = fdrawable
                DarkModeManager.bindAction(progressForegroundView, object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        AssitHookUtil.setColor(fdrawable, parseColorOrDefault(progressFGDark))
                        progressForegroundView.background = fdrawable
                    }
                    override fun revert() {
                        AssitHookUtil.setColor(fdrawable, parseColorOrDefault(progressFG))
                        progressForegroundView.background = fdrawable
                    }
                })
            }

            val last = cardInfo.lastProgress
            val current = cardInfo.currentProgress
            val total = cardInfo.currentTotalProgress
            // The bar starts at the last width and the ValueAnimator walks it to the current width
            // while the rows crossfade. Example at density 3: total 10, last 4 and current 7 give
            // 120 px growing to 210 px; total 0 keeps both widths at 0.
            if (last != null && current != null && total != null) {
                ll_last_progress_desc.visibility = View.VISIBLE
                ll_last_progress_desc.alpha = 1f
                ll_current_progress_desc.visibility = View.VISIBLE
                ll_current_progress_desc.alpha = 0f
                val totalWidth = DensityUtils.dpToPx(context, 100f)
                val lastWidth = if (total != 0) totalWidth * last / total else 0

                val fgparams = progressForegroundView.layoutParams
                fgparams.width = lastWidth
                progressForegroundView.layoutParams = fgparams

                val curWidth = if (total != 0) totalWidth * current / total else 0
                val progress = ValueAnimator.ofInt(lastWidth, curWidth)
                progress.addUpdateListener { animation ->
                    updateProgressWidth(progressForegroundView, animation)
                }
                val alphaAnim = ValueAnimator.ofFloat(0f, 1f)
                alphaAnim.addUpdateListener {
                    crossfadeLayoutsReversed(ll_last_progress_desc, ll_current_progress_desc, it)
                }
                set.playTogether(alphaAnim, progress)
            }
        }
        // The set hands its interpolator and 500 ms duration to its children, so the crossfade and
        // the bar growth share one easing and end together.
        set.interpolator =  PathInterpolatorCompat.create(0.35f, 1.18f, 0.61f, 0.98f)
        set.duration = 500

        set.addListener(object : RewardAnimatorListener(){
            override fun onAnimationStart(animation: Animator) {
                // The sound depends on the card: progress_finish when cardInfo.finish is true,
                // otherwise the plain progress sound. It plays only when
                // IncomeCardPresenter.resumed and the listener's cancelled flag are both true.
                if (IncomeCardPresenter.resumed && cancelled) {
                    playSound(context, if (cardInfo.finish == true) R.raw.reward_card_progress_finish else R.raw.reward_card_progress)
                }
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // For this view the list receives the 800 ms pause first, then the 500 ms set.
        val stayAnimator = ValueAnimator.ofInt(0, 10)
        stayAnimator.duration = 800 //阶段时间
        animList.add(stayAnimator)

        animList.add(set)

        val ll_progress_below_content = progressBarView.findViewById<LinearLayout>(R.id.ll_progress_below_content)
        // These are the same below-bar lines as in createProgressLayout: they are added and shown
        // only for a non-empty list.
        cardInfo.progressBelowContent?.let {
            if (it.isNotEmpty()){
                it.forEach { item ->
                    val itemView = GlobalTextView(context)
                    bindTextView(context, itemView, item, dynamicPriceEnable)
                    ll_progress_below_content.addView(itemView,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                ll_progress_below_content.visibility = View.VISIBLE
            }
        }

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        progressBarView.layoutParams = layoutParams
        return progressBarView
    }

    /**
     * Maps the animated value v onto the two rows, giving fromLayout 1 − v and toLayout v.
     * Example: v 0.25 gives alphas 0.75 and 0.25.
     */
    private fun crossfadeLayouts(fromLayout: LinearLayout, toLayout: LinearLayout, animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        fromLayout.alpha = 1f - progress
        toLayout.alpha = progress
    }

    /**
     * Sets the foreground bar's width to the animated Int and assigns the params back so that the
     * view is laid out again at that width.
     */
    private fun updateProgressWidth(progressForegroundView: View, animator: ValueAnimator) {
        val width = animator.animatedValue as Int
        val params = progressForegroundView.layoutParams
        params.width = width
        progressForegroundView.layoutParams = params
    }

    /**
     * Uses the same mapping as crossfadeLayouts, fromLayout 1 − v and toLayout v, and drives the
     * crossfade for the bar type.
     */
    private fun crossfadeLayoutsReversed(fromLayout: LinearLayout, toLayout: LinearLayout, animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        fromLayout.alpha = 1f - progress
        toLayout.alpha = progress
    }

    /**
     * Builds the finish view. finishType null or 0 gets an optional 150 dp picture slot, and
     * finishType 1 on animated cards gets an optional 35 dp icon; the finishDesc lines are stacked
     * at the end. The picture starts at alpha 0, and the ids set on the picture and icon let
     * bindCardItem find them to animate.
     */
    private fun createFinishLayout(context: Context,
                                   cardInfo: CardInfo2,
                                   dynamicPriceEnable: Boolean,
                                   showStaticCard: Boolean
    ): FrameLayout {
        val finishLayout = FrameLayout(context)

        when(cardInfo.finishType){
            null, 0 -> {
                //图片
                cardInfo.finishPicture?.let {
                    val tv_finish_picture = ImageView(context)
                    tv_finish_picture.id = R.id.reward_card_finish_picture
                    tv_finish_picture.scaleType = ImageView.ScaleType.FIT_START
                    tv_finish_picture.alpha = 0f
                    Glide.with(DriverApplication.getInstance())
                        .load(it)
                        .into(tv_finish_picture)

                    val wrapperLayout = LinearLayout(context)
                    wrapperLayout.orientation = LinearLayout.VERTICAL

                    val imgParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    wrapperLayout.addView(tv_finish_picture, imgParams)

                    val wrapperParams = FrameLayout.LayoutParams(
                        DensityUtils.dpToPx(context, 150f),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    finishLayout.addView(wrapperLayout, wrapperParams)
                }

            }
        }

        // A horizontal row aligned to the end holds the optional icon first and then the
        // description column.
        val layout = LinearLayout(context)
        layout.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        layout.orientation = LinearLayout.HORIZONTAL
        when(cardInfo.finishType){
            1 -> {
                // The icon is built only for animated cards, so static cards never get the icon
                // fade or the TimeInfo event it posts.
                if (!showStaticCard){
                    //图标
                    cardInfo.finishIcon?.let {
                        val icon = ImageView(context)
                        icon.id = R.id.reward_card_finish_icon
                        icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        Glide.with(DriverApplication.getInstance())
                            .load(it)
                            .into(icon)
                        val iconLayout = LinearLayout(context)
                        iconLayout.orientation = LinearLayout.VERTICAL
                        val iconParams = LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 35f), DensityUtils.dpToPx(context, 35f))
                        iconParams.marginEnd = DensityUtils.dpToPx(context, 14f)
                        layout.addView(icon, iconParams)
                    }
                }

            }
        }

        val descLayout = LinearLayout(context)
        descLayout.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        descLayout.orientation = LinearLayout.VERTICAL
        //描述
        cardInfo.finishDesc?.forEach {
            val descView = GlobalTextView(context)
            bindTextView(context, descView, it, dynamicPriceEnable)
            val descParam = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Entries that are not equal, by ==, to the last finishDesc entry get a 3 dp top
            // margin; an entry equal to the last one gets none.
            if (it != cardInfo.finishDesc?.last()){
                descParam.topMargin = DensityUtils.dpToPx(context, 3f)
            }
            descLayout.addView(descView, descParam)
        }

        layout.addView(descLayout)
        finishLayout.addView(layout)
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        finishLayout.layoutParams = layoutParams
        return finishLayout
    }

    /**
     * Applies one ContentInfo to a GlobalTextView. A null ContentInfo hides the view. Otherwise
     * the view is shown, and each non-null field replaces the view's current text, size or colour,
     * while null fields leave what the layout or earlier code set.
     */
    fun bindTextView(context: Context, textView: GlobalTextView, cardInfo: ContentInfo?, dynamicPriceEnable: Boolean) {
        if (cardInfo == null) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            if (cardInfo.text != null) {
                textView.text = cardInfo.text
            }
            if (cardInfo.size != null) {
                // size is halved and applied in sp units: a size of 28 gives 14 sp.
                textView.textSize = cardInfo.size!! / 2f
            }
            // A style counts as on only when bold or italic is exactly 1; any other value, null
            // included, counts as off.
            val bold = cardInfo.bold
            val italic = cardInfo.italic
            // GlobalTextView 字体样式：粗斜体 / 粗体 / 斜体 / 常规
            if (bold == 1 && italic == 1) {
                textView.setFontStyle(160)
            } else if (bold == 1) {
                textView.setFontStyle(32)
            } else if (italic == 1) {
                textView.setFontStyle(132)
            } else {
                textView.setFontStyle(4)
            }

            if (cardInfo.color != null) {
                // An unparsable color becomes black through parseColorOrDefault.
                textView.setTextColor(parseColorOrDefault(cardInfo.color!!))
            }
            // The background colour is applied only when the view already has a GradientDrawable
            // background. This path and revert call Color.parseColor directly, so an unparsable
            // backgroundColor throws IllegalArgumentException instead of turning black.
            if (cardInfo.backgroundColor != null && textView.background is GradientDrawable) {
                val drawable = textView.background as GradientDrawable
                AssitHookUtil.setColor(drawable, Color.parseColor(cardInfo.backgroundColor))
            }

            //夜间适配
            DarkModeManager.bindAction(textView, object : DarkModeManager.ViewAction() {
                // apply only touches fields that have a dark value, and revert restores
                // backgroundColor and color, so a field without a dark variant stays unchanged in
                // both directions.
                override fun apply() {
                    cardInfo.run {
                        darkColor?.let {
                            textView.setTextColor(parseColorOrDefault(it))
                        }
                    }
                    cardInfo.run {
                        this.backgroundDarkColor?.let {
                            if (textView.background is GradientDrawable) {
                                val drawable = textView.background as GradientDrawable
                                AssitHookUtil.setColor(drawable, parseColorOrDefault(it))
                            }
                        }
                    }
                }

                override fun revert() {
                    run {
                        cardInfo.run {
                            this.backgroundColor?.let {
                                if (textView.background is GradientDrawable) {
                                    val drawable = textView.background as GradientDrawable
                                    AssitHookUtil.setColor(drawable, Color.parseColor(it))
                                }
                            }
                        }
                        cardInfo.color?.let {
                            textView.setTextColor(parseColorOrDefault(it))
                        }
                    }
                }

            })
        }
    }

    /**
     * 解析颜色字符串，解析失败返回默认黑色
     */
    fun parseColorOrDefault(color: String): Int {
        // Any Exception from Color.parseColor is caught and turned into Color.BLACK; the return
        // inside try leaves the function directly with the parsed value.
        return try {
            return Color.parseColor(color)
        } catch (e: Exception) {
            Color.BLACK
        }
    }

    /**
     * 计算 TextView 实际占用的最大行宽
     * @param textView 需要测量的 TextView
     * @return 实际占用的最大像素宽度
     */
    fun measureMaxLineWidth(textView: TextView): Int {
        // 1. 确保 TextView 已经测量
        textView.measure(0, 0)

        // measure(0, 0) passes UNSPECIFIED specs, so the text is laid out at its natural width,
        // wrapped only by maxWidth or explicit line breaks. The result is the widest line measured
        // by the paint, not the view's measured width, so padding is excluded. Each line spans
        // from the previous line's end to its own end, and empty text yields one empty line and 0.
        val layout = textView.layout
        val lineCount = textView.lineCount
        val originalText = textView.text.toString()

        var maxWidth = 0f

        // 2. 遍历每一行，找出最大的宽度
        for (i in 0 until lineCount) {
            // 获取当前行的结束位置
            val lineEnd = layout.getLineEnd(i)
            // 获取当前行的起始位置
            val lineStart = if (i == 0) 0 else layout.getLineEnd(i - 1)

            // 截取当前行的文本
            val lineText = originalText.substring(lineStart, lineEnd)

            // 使用 Paint.measureText 精确测量这一行文本的像素宽度
            val lineWidth = textView.paint.measureText(lineText)

            // 3. 如果当前行的宽度大于记录的最大宽度，则更新
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth
            }
        }

        return maxWidth.toInt()
    }


}
