/*
 * A bottom-sheet row that is rebuilt from scratch on every bind. It inflates one of two layouts
 * depending on whether the goal is set, then adds the title, the amount line and the progress bar
 * in code. The shown state lives in the companion object, so every instance shares it. bind writes
 * it, and reset reads and clears it, so each reset reports the last bind since the previous reset,
 * or none.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.bottomsheet.entity.IncomeGoalSection
import com.didiglobal.driver.component.bottomsheet.entity.calculateProgressPercent
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView

/**
 * The travel assistant's income goal row of the bottom sheet: the goal's progress once a goal is
 * set, else the prompt to set one; a tap opens the goal page. [reset] hands the tracking code the
 * state last shown (1 prompt, 2 progress, 0 none) and clears it.
 */
class TravelAssistantView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    companion object {
        const val STATE_NONE = 0
        const val STATE_SET_GOAL = 1
        const val STATE_PROGRESS = 2

        /**
         * Shared by all instances: whichever view bound last decides what reset returns.
         */
        private var shownState = STATE_NONE

        @JvmStatic
        fun reset(): Int {
            // Reading before clearing returns the last shown state exactly once, and a second
            // reset in a row gives STATE_NONE.
            val state = shownState
            shownState = STATE_NONE
            return state
        }
    }

    init {
        orientation = VERTICAL
        val padding = dpToPx(18f)
        setPadding(padding, dpToPx(8f), padding, dpToPx(8f))
    }

    fun bind(section: IncomeGoalSection) {
        // Clearing first lets bind run again on the same view; otherwise each call would stack
        // another content layout.
        removeAllViews()
        val goal = section.incomeGoal
        // A null goal, or hasSet false or null, takes the prompt branch.
        val progressShown = goal?.hasSet == true
        val content = LayoutInflater.from(context).inflate(
            if (progressShown) R.layout.home_bottomsheet_travel_assistant_goal_progress_layout
            else R.layout.home_bottomsheet_travel_assistant_goal_set_layout, this, false) as LinearLayout
        content.addView(GlobalTextView(context).apply {
            textSize = 16f
            text = section.title
        })
        if (progressShown) {
            content.addView(GlobalTextView(context).apply {
                textSize = 14f
                // The !! holds because progressShown is true only when goal is non-null.
                text = "${goal!!.incomeDisplay} / ${goal.goalDisplay}"
            })
            content.addView(ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
                // The bar runs from 0 to 1000, so a value of 455 fills 45.5% of it, and anything
                // above 1000 is capped to a full bar.
                max = 1000
                progress = section.calculateProgressPercent().coerceAtMost(1000)
            })
        }
        addView(content)
        // Set after the content is added, so it names the branch actually built.
        shownState = if (progressShown) STATE_PROGRESS else STATE_SET_GOAL
        // The tap uses the goal captured at this bind; a null or empty pageUrl makes it do
        // nothing.
        setOnClickListener {
            val url = goal?.pageUrl
            if (!TextUtils.isEmpty(url)) {
                WebUtils.openWebView(context, url, false)
            }
        }
    }
}
