/*
 * Shows a home income-card section that is either a goal-progress card or a prompt to set a goal,
 * chosen by whether the driver has set an income goal. bind parses the item's JSON content into
 * IncomeGoalData, fills the optional title, then hands off to bindContent, which clears the
 * content container, fills one of two layouts and records a numeric goalState. The click listener
 * is attached in bindContent, so a click opens that bind's page URL and reports the goalState from
 * the most recent bind. Day and night styling comes from DarkModeManager registrations plus
 * night-mode checks made at bind time.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.incomegoal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.incomecard.model.FunctionItem
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse
import com.didiglobal.driver.home.component.incomecard.model.IncomeGoalData
import com.didiglobal.driver.home.component.incomecard.subcompoent.IncomeSubComponent
import com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew.RewardCardRenderer
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.driver.util.DrawableUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.kotlinext.colorRes
import com.didiglobal.kotlinext.dp
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView

class IncomeGoalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IncomeSubComponent {

    private val titleView: GlobalTextView
    private val contentLayout: LinearLayout

    /**
     * Written only by bindContent and read by onContentClick: 0 means no goal set, 1 means isMeet
     * with current progress below total, 2 means not isMeet, and 3 means isMeet with current
     * progress at or above total.
     */
    private var goalState = 0

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Inflating with this as root attaches the layout directly, so title and content are
        // looked up on the returned root.
        val view = LayoutInflater.from(context).inflate(R.layout.home_incomecardsheet_incomegoal_card_layout, this)
        id = R.id.income_goal_card_view
        titleView = view.findViewById(R.id.title)
        contentLayout = view.findViewById(R.id.income_goal_content)

        // The day background is set directly, while the night drawable goes to DarkModeManager so
        // it can be swapped in when dark mode applies.
        val bgColor = R.color.gd_home_income_card_content_card_day_bg_color.colorRes()
        val background = DrawableUtil.createRoundedDrawable(bgColor, dpToPx(24f))
        this.background = background

        val darkThemeDrawable = DrawableUtil.createRoundedDrawable(
            R.color.gd_home_income_card_content_card_night_bg_color.colorRes(),
            dpToPx(24f)
        )
        DarkModeManager.instance.registerViewAction(this, PaddedBackground(this, darkThemeDrawable))

        ViewElevation.applyElevation(this, 4.dp, R.color.gd_home_xpopup_v2_shadow.colorRes())
    }

    /**
     * The tracked state is whatever the last bindContent computed, not a fresh reading of the
     * data.
     */
    private fun onContentClick(incomeGoalData: IncomeGoalData) {
        WebUtils.openWebView(context, incomeGoalData.pageUrl, false)
        HomeOmegaUtil.trackIncomeGoalClick(goalState)
    }

    /**
     * Left empty, so the card only changes when bind is called again.
     */
    override fun refresh() {
    }

    private fun bindContent(incomeGoalData: IncomeGoalData) {
        // Clearing first keeps a rebind from stacking a second card under the first, so the
        // container holds one card at a time.
        if (contentLayout.childCount != 0) {
            contentLayout.removeAllViews()
        }
        if (incomeGoalData.isHasSet) {
            bindProgressCard(incomeGoalData)
            // For example isMeet with current 120 and total 100 gives 3, with current 80 gives 1,
            // and isMeet false gives 2 whatever the progress.
            goalState = if (incomeGoalData.isMeet) {
                if (incomeGoalData.currentProgress >= incomeGoalData.totalProgress) {
                    // finish goal
                    3
                } else {
                    1
                }
            } else {
                2
            }
        } else {
            bindSetGoalCard(incomeGoalData)
            goalState = 0
        }
        // The listener captures this bind's data and is replaced on every rebind.
        contentLayout.setOnClickListener {
            onContentClick(incomeGoalData)
        }
    }

    private fun bindProgressCard(incomeGoalData: IncomeGoalData) {
        val contentView = ViewFactoryWrapper.getInstance().createView(context, contentLayout, R.layout.home_incomecardsheet_incomegoal_card_progress_layout)
        val incomeTitleView = contentView.findViewById<TextView>(R.id.income_title)
        val tipsView = contentView.findViewById<TextView>(R.id.tips)
        val incomeContentView = contentView.findViewById<TextView>(R.id.income_content)
        val incomeGoalView = contentView.findViewById<TextView>(R.id.income_goal)
        val goalIconIv = contentView.findViewById<ImageView>(R.id.goal_icon)
        val pbgIv = contentView.findViewById<View>(R.id.progress_background)
        val pfrIv = contentView.findViewById<View>(R.id.progress_foreground)

        // Night mode is read once here and not registered with DarkModeManager, so these track
        // drawables keep their look until the next bind.
        if (NightModeChecker.isNightMode(context)) {
            pbgIv.background = context.getDrawable(R.drawable.bg_reward_card_progress_round_corner_new_dark)
        } else {
            pbgIv.background = context.getDrawable(R.drawable.bg_reward_card_progress_round_corner_new)
        }

        if (NightModeChecker.isNightMode(context)) {
            pfrIv.background = context.getDrawable(R.drawable.bg_reward_card_progress_front_round_corner_dark)
        } else {
            pfrIv.background = context.getDrawable(R.drawable.bg_reward_card_progress_front_round_corner_light)
        }

        incomeTitleView.text = incomeGoalData.subTitle
        tipsView.text = incomeGoalData.content
        incomeContentView.text = incomeGoalData.currentAmount
        incomeGoalView.text = incomeGoalData.totalAmount

        // Scales a 100dp track by current/total, e.g. 30 of 120 gives 25dp. The ratio is
        // clamped to 0..1, so progress above total gives a full 100dp bar.
        val ratio = (incomeGoalData.currentProgress.toDouble() / incomeGoalData.totalProgress).coerceIn(0.0, 1.0)
        // With total 0 and current 0 the division is NaN, which coerceIn passes through, so it is
        // mapped to a 0px bar; current 5 with total 0 gives infinity, clamped to 1.0, which is a
        // full bar.
        val width = (DensityUtils.dpToPx(context, 100f) * (if (ratio.isNaN()) 0.0 else ratio)).toInt()
        val params = pfrIv.layoutParams
        params.width = width
        pfrIv.layoutParams = params

        // Loading through the application instance ties the request to the app rather than to the
        // screen hosting this view; the placeholder shows until the icon arrives or if it fails.
        Glide.with(DriverApplication.getInstance())
            .load(incomeGoalData.icon)
            .placeholder(R.drawable.home_bottomsheet_goal_lag_progress)
            .into(goalIconIv)
    }

    /**
     * Used when no goal is set, so it shows only the text and icon, with no amounts or bar.
     */
    private fun bindSetGoalCard(incomeGoalData: IncomeGoalData) {
        val contentView = ViewFactoryWrapper.getInstance().createView(context, contentLayout, R.layout.home_incomecardsheet_incomegoal_card_set_goal_layout)
        val titleTv = contentView.findViewById<TextView>(R.id.title)
        val contentTv = contentView.findViewById<TextView>(R.id.content)
        val iconIv = contentView.findViewById<ImageView>(R.id.icon)

        titleTv.text = incomeGoalData.subTitle
        contentTv.text = incomeGoalData.content
        Glide.with(DriverApplication.getInstance())
            .load(incomeGoalData.icon)
            .placeholder(R.drawable.bottomsheet_icon_target_arrow)
            .into(iconIv)
    }

    override fun bind(functionItem: FunctionItem, data: IncomeCardResponse.IncomeCardListData?) {
        val incomeGoalData = GsonUtils.INSTANCE.fromJson(functionItem.content, IncomeGoalData::class.java)
        // When title is null the title view is left as the layout inflated it.
        if (incomeGoalData.title != null) {
            titleView.visibility = VISIBLE
            titleView.text = incomeGoalData.title
            // Dark mode turns the title white and reverting restores the light color parsed from
            // the hex string.
            DarkModeManager.instance.registerViewAction(titleView, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    titleView.setTextColor(resources.getColor(R.color.white))
                }

                override fun revert() {
                    titleView.setTextColor(RewardCardRenderer.parseColorOrDefault("#333333"))
                }

            })
        }
        // Content binding runs last, so goalState and the click target always match the data
        // parsed in this call.
        bindContent(incomeGoalData)
    }
}
