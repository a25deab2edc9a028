/*
 * Renders an hourly-pay bottom-sheet card. bindData parses the item's JSON content into a
 * BottomSheetResponse2, and bindContent fills the header, earnings, current-period, task-progress
 * and duty sections from it before calling applyTheme. The parsed response is kept in content, so
 * applyTheme can recolor every section again whenever the dark-mode action registered in reset
 * changes isDarkMode. Task rows are reused child views of taskProcessCard, while the duty section
 * has exactly two fixed slots. While attached, the view also listens on EventBus so it can log
 * bottom-sheet state changes.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.BoolIntHolder
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse2
import com.didiglobal.driver.component.bottomsheet.subcomponent.buyout.TimesBuyoutTaskView
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.util.HighlightSpanUtil
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.kotlinext.setDividerColor
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TimesBuyoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), BottomSheetBinder {

    /**
     * Holds the last response given to bindContent. applyTheme reads it, so a theme change
     * repaints the latest data; it stays null until the first bind.
     */
    private var content: BottomSheetResponse2? = null

    /**
     * Asset names for LottieCompositionFactory.fromAssetSync. The black and white files are used
     * for taskStatus 0 in light and dark mode; the green, orange and red files are used for
     * taskStatus 1, 2 and 3.
     */
    private val blackHourGlassAnim = "lottie_global_static_hour_glass_black.json"
    private val whiteHourGlassAnim = "lottie_global_static_hour_glass_white.json"
    private val greenHourGlassAnim = "lottie_global_hour_glass_green.json"
    private val orangeHourGlassAnim = "lottie_global_hour_glass_orange.json"
    private val redHourGlassAnim = "lottie_global_hour_glass_red.json"

    /**
     * This block must stay above the findViewById property initializers below. Kotlin runs
     * initializers in declaration order, so the layout has to be inflated into this view before
     * those lookups run.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_times_buyout_layout, this)
        orientation = VERTICAL
        // Fills the parent's width, wraps its height and keeps a 12dp margin on the left and
        // right.
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(ScreenUtils.dpToPx(12f), 0, ScreenUtils.dpToPx(12f), 0)
        layoutParams = params
    }

    private val headCard: RelativeLayout = findViewById(R.id.head_card)
    private val hourGlass: LottieAnimationView = findViewById(R.id.hour_glass)
    private val timekeepingStatusText: GlobalTextView = findViewById(R.id.timekeeping_status_text)
    private val moreInfoText: GlobalTextView = findViewById(R.id.more_info_text)
    private val moreInfoArrow: ImageView = findViewById(R.id.more_info_arrow)
    private val timekeepingStatusTips: GlobalTextView = findViewById(R.id.timekeeping_status_tips)

    private val accumulatedTime: GlobalTextView = findViewById(R.id.accumulated_time)
    private val accumulatedSalary: GlobalTextView = findViewById(R.id.accumulated_salary)
    private val accumulatedSalaryArrow: ImageView = findViewById(R.id.accumulated_salary_arrow)
    private val splitLine: View = findViewById(R.id.split_line)
    private val currentPeriod: GlobalTextView = findViewById(R.id.current_period)
    private val peakPeriodTagLayout: LinearLayout = findViewById(R.id.peak_period_tag_ll)
    private val peakPeriodTagText: GlobalTextView = findViewById(R.id.peak_period_tag_text)
    private val hourlySalary: GlobalTextView = findViewById(R.id.hourly_salary)
    private val hourlySalaryArrow: ImageView = findViewById(R.id.hourly_salary_arrow)
    private val taskProcessTitle: GlobalTextView = findViewById(R.id.task_process_title)
    private val taskProcessBubble: LinearLayout = findViewById(R.id.task_process_bubble_ll)
    private val bubbleInnerIcon: ImageView = findViewById(R.id.bubble_inner_icon)
    private val bubbleInnerText: GlobalTextView = findViewById(R.id.bubble_inner_text)
    private val taskProcessCard: LinearLayout = findViewById(R.id.task_process_card_ll)
    private val dutyProcessCard: RelativeLayout = findViewById(R.id.duty_process_card_rl)
    private val dutyImage: ImageView = findViewById(R.id.duty_image)
    private val dutyTopText: GlobalTextView = findViewById(R.id.duty_top_text)
    private val dutyMiddleText: GlobalTextView = findViewById(R.id.duty_middle_text)
    private val dutyBottomText: GlobalTextView = findViewById(R.id.duty_bottom_text)

    private val splitLine2: View = findViewById(R.id.split_line2)

    private val dutyImage2: ImageView = findViewById(R.id.duty_image2)
    private val dutyTopText2: GlobalTextView = findViewById(R.id.duty_top_text2)
    private val dutyMiddleText2: GlobalTextView = findViewById(R.id.duty_middle_text2)
    private val dutyBottomText2: GlobalTextView = findViewById(R.id.duty_bottom_text2)

    /**
     * Registration is tied to the window lifecycle so the subscriber is removed when the view
     * leaves the window; the register and unregister calls must stay paired.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Maps the holder's count to a tracking label: 3 logs "expanded", 4 logs "collapsed" and 6
     * logs "half_expanded". Any other count is ignored.
     */
    @Subscribe
    fun onBottomSheetStateAction(actionHolder: BoolIntHolder) {
        when (actionHolder.count) {
            3 -> {
                OmegaUtil.trackPayByHourProgressClick("expanded")
            }
            4 -> {
                OmegaUtil.trackPayByHourProgressClick("collapsed")
            }
            6 -> {
                OmegaUtil.trackPayByHourProgressClick("half_expanded")
            }
        }
    }

    override fun bindData(bsFunctionItem: BottomSheetResponse.FuncItem, item: BottomSheetResponse.BottomSheetData?) {
        // The card's data arrives as a JSON string in bsFunctionItem.content and is parsed into
        // BottomSheetResponse2 before anything is bound.
        val data = GsonUtils.INSTANCE.fromJson(bsFunctionItem.content, BottomSheetResponse2::class.java)
        bindContent(data)
    }

    override fun reset() {
        // Registers this view with DarkModeManager. apply and revert only set isDarkMode and rerun
        // applyTheme, so colors are recomputed from the stored content and not from a fresh bind.
        DarkModeManager.instance.bindAction(this, object : DarkModeManager.ViewAction() {
            override fun apply() {
                isDarkMode = true
                this@TimesBuyoutView.applyTheme()
            }

            override fun revert() {
                isDarkMode = false
                this@TimesBuyoutView.applyTheme()
            }
        })
    }

    private fun bindContent(data: BottomSheetResponse2) {
        // Stored first so that the applyTheme call at the end of this method, and any later theme
        // change, works on this same data.
        content = data

        timekeepingStatusText.text = data.title

        //规则详情
        moreInfoText.text = data.ruleDetail?.title
        // The text and its arrow share one action: open the rule-detail URL in a web view and log
        // the same click. The URL comes from the data captured at bind time.
        moreInfoText.setOnClickListener {
            WebUtils.openWebView(context, data.ruleDetail?.url, false)
            OmegaUtil.trackTimeOfUseMoreClick()
        }
        moreInfoArrow.setOnClickListener {
            WebUtils.openWebView(context, data.ruleDetail?.url, false)
            OmegaUtil.trackTimeOfUseMoreClick()
        }

        timekeepingStatusTips.text = data.subTitle

        //累计收益
        setColoredText(accumulatedTime, data.time)
        accumulatedSalary.text = data.money
        // The salary text and its arrow both open the earnings-detail URL and log the income
        // click.
        accumulatedSalary.setOnClickListener {
            WebUtils.openWebView(context, data.detail?.url, false)
            OmegaUtil.trackPayByHourIncomeClick()
        }
        accumulatedSalaryArrow.setOnClickListener {
            WebUtils.openWebView(context, data.detail?.url, false)
            OmegaUtil.trackPayByHourIncomeClick()
        }

        //本时段计费
        currentPeriod.text = data.curTimePeriod?.name
        val text = data.curTimePeriod?.peakText
        // The peak tag is shown only when peakText has at least one character; null or empty hides
        // the whole tag layout.
        if (text.isNullOrEmpty()) {
            peakPeriodTagLayout.visibility = View.GONE
        } else {
            peakPeriodTagLayout.visibility = View.VISIBLE
            peakPeriodTagText.text = text //忙时价格
        }
        hourlySalary.text = data.curTimePeriod?.value
        // Both the hourly rate and its arrow open the current period's URL and log the wage click.
        hourlySalary.setOnClickListener {
            WebUtils.openWebView(context, data.curTimePeriod?.url, false)
            OmegaUtil.trackPayByHourWageClick()
        }
        hourlySalaryArrow.setOnClickListener {
            WebUtils.openWebView(context, data.curTimePeriod?.url, false)
            OmegaUtil.trackPayByHourWageClick()
        }

        //任务进度
        taskProcessTitle.text = data.process?.title
        //气泡
        val bubble = data.process?.bubbling
        // The bubble is shown only when the process has a bubbling object. Its background goes
        // through createBackground, so a bad bgColor falls back to the light gray fill.
        if (bubble != null) {
            taskProcessBubble.visibility = View.VISIBLE
            taskProcessBubble.background = createBackground(bubble.bgColor)
            ImageLoader.loadImage(context, bubbleInnerIcon, bubble.iconUrl)
            bubbleInnerText.text = bubble.title
            TextUtil.setTextColorFromString(bubbleInnerText, bubble.textColor)
            // The show event is logged on every bind in which a bubble is present, not only the
            // first time.
            OmegaUtil.trackPayByHourBubbleShow(bubble.title)
        } else {
            taskProcessBubble.visibility = View.GONE
        }

        //任务
        val taskList = data.process?.taskList?.filterNotNull()
        // Null entries are filtered out first, so list indices match the child rows that are
        // built.
        if (taskList != null && taskList.isNotEmpty()) {
            taskProcessCard.visibility = View.VISIBLE
            //移除多于taskList的子view
            for (index in taskProcessCard.childCount downTo taskList.size + 1) {
                // Removes children from the end until the child count equals the list size. For
                // example, 5 existing rows and 3 tasks removes the children at 4 and then 3. After
                // this, every existing child is reused in order.
                taskProcessCard.removeViewAt(index - 1)
            }
            // j advances together with i, so it is always equal to i. Indices below childCount
            // reuse a kept row; higher ones inflate a new row from the task layout.
            var j = -1
            for (i in taskList.indices) {
                var childView: View
                if (++j < taskProcessCard.childCount) {
                    childView = taskProcessCard.getChildAt(j)
                } else {
                    childView = LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_times_buyout_task_layout, null)
                }
                // Every row after the first gets a 23dp top margin to space it from the row above;
                // the first row keeps the params it already has.
                if (j > 0) {
                    val layoutParams = LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.topMargin = ScreenUtils.dpToPx(23f)
                    childView.layoutParams = layoutParams
                }
                val image = childView.findViewById<TimesBuyoutTaskView>(R.id.task_image)
                val name = childView.findViewById<GlobalTextView>(R.id.task_name)
                val process = childView.findViewById<GlobalTextView>(R.id.task_process_text)

                ImageLoader.loadImage(context, image, taskList[i].iconUrl)
                name.text = taskList[i].title

                // Builds a string such as "3/{5km}" from now, target and unit, with the target and
                // unit inside braces. applyTheme rebuilds the same string, so the two formats must
                // stay identical.
                val str = "${taskList[i].now}/{${taskList[i].target}${taskList[i].unit ?: ""}}"
                setColoredText(process, str)

                try {
                    // The progress ring angle is now / target * 360. For example, now 3 and target
                    // 4 give 270 degrees.
                    var arc = taskList[i].now!!.toFloat() / taskList[i].target!!.toFloat() * 360f
                    // A result that is not below 360 resets to 0. This covers a completed task
                    // (4/4 gives 360), a zero target (Infinity or NaN) and any value over target.
                    if (!(arc < 360f)) {
                        arc = 0f
                    }
                    // A null now or target throws at the non-null assertion, and a failed number
                    // conversion also throws; the catch shows an empty ring in both cases.
                    image.setNewArcAngle(arc)
                } catch (e: Exception) {
                    image.setNewArcAngle(0f)
                }

                // Only rows inflated in this pass are added. Reused rows are already children, so
                // re-adding them is skipped.
                if (j >= taskProcessCard.childCount) {
                    taskProcessCard.addView(childView)
                }
            }

        }

        //值班
        val dutyList = data.process?.dutyList?.filterNotNull()
        if (dutyList != null && dutyList.isNotEmpty()) {
            dutyProcessCard.visibility = View.VISIBLE

            // Only the first two duty entries are shown; index 0 fills the first slot, index 1
            // fills the second, and later entries are ignored.
            for (i in dutyList.indices) {
                if (i == 0) {
                    ImageLoader.loadImage(context, dutyImage, dutyList[i].iconUrl)
                    dutyTopText.text = dutyList[i].topText
                    dutyMiddleText.text = dutyList[i].middleText
                    dutyBottomText.text = dutyList[i].bottomText
                    val color = dutyList[i].middleTextColor
                    // The top text and the server's middleTextColor exclude each other. With no
                    // color the top text is visible; with a color it is hidden and applyTheme
                    // paints the middle text in that color.
                    if (color.isNullOrEmpty()) {
                        dutyTopText.visibility = View.VISIBLE
                    } else {
                        dutyTopText.visibility = View.GONE
                    }
                } else if (i == 1) {
                    // Second slot, with the same rules as the first: a non-empty middleTextColor
                    // hides dutyTopText2.
                    ImageLoader.loadImage(context, dutyImage2, dutyList[i].iconUrl)
                    dutyTopText2.text = dutyList[i].topText
                    dutyMiddleText2.text = dutyList[i].middleText
                    dutyBottomText2.text = dutyList[i].bottomText
                    val color = dutyList[i].middleTextColor
                    if (color.isNullOrEmpty()) {
                        dutyTopText2.visibility = View.VISIBLE
                    } else {
                        dutyTopText2.visibility = View.GONE
                    }
                }
            }
        } else {
            dutyProcessCard.visibility = View.GONE
        }

        // Applies colors after all views are filled, because applyTheme recolors the task rows and
        // duty texts created above.
        applyTheme()
    }

    /**
     * Starts false and is changed only by the dark-mode action registered in reset.
     */
    private var isDarkMode = false

    /**
     * Reapplies every color from isDarkMode and content. With content still null, the list and
     * header branches all do nothing and only the static colors are set.
     */
    private fun applyTheme() {
        // Dark mode uses darker dividers and #2B2B2B card fills; light mode uses #F5F5F5 fills and
        // dark gray text.
        if (isDarkMode) {
            splitLine.setDividerColor(Color.parseColor("#29000000"))
            splitLine2.setDividerColor(Color.parseColor("#29000000"))
            taskProcessCard.background = createBackground("#2B2B2B")
            dutyProcessCard.background = createBackground("#2B2B2B")

            TextUtil.setTextColorFromString(moreInfoText, "#AAAAAA")
            TextUtil.setTextColorFromString(timekeepingStatusTips, "#AAAAAA")
            TextUtil.setTextColorFromString(accumulatedSalary, "#FFFFFF")
            TextUtil.setTextColorFromString(currentPeriod, "#AAAAAA")
            TextUtil.setTextColorFromString(hourlySalary, "#AAAAAA")
            TextUtil.setTextColorFromString(taskProcessTitle, "#FFFFFF")
            TextUtil.setTextColorFromString(dutyTopText, "#AAAAAA")
            TextUtil.setTextColorFromString(dutyMiddleText, "#FFFFFF")
            TextUtil.setTextColorFromString(dutyBottomText, "#AAAAAA")
            TextUtil.setTextColorFromString(dutyTopText2, "#AAAAAA")
            TextUtil.setTextColorFromString(dutyMiddleText2, "#FFFFFF")
            TextUtil.setTextColorFromString(dutyBottomText2, "#AAAAAA")

        } else {
            splitLine.setDividerColor(Color.parseColor("#14000000"))
            splitLine2.setDividerColor(Color.parseColor("#14000000"))
            taskProcessCard.background = createBackground("#F5F5F5")
            dutyProcessCard.background = createBackground("#F5F5F5")

            TextUtil.setTextColorFromString(moreInfoText, "#999999")
            TextUtil.setTextColorFromString(timekeepingStatusTips, "#333333")
            TextUtil.setTextColorFromString(accumulatedSalary, "#333333")
            TextUtil.setTextColorFromString(currentPeriod, "#333333")
            TextUtil.setTextColorFromString(hourlySalary, "#333333")
            TextUtil.setTextColorFromString(taskProcessTitle, "#333333")
            TextUtil.setTextColorFromString(dutyTopText, "#999999")
            TextUtil.setTextColorFromString(dutyMiddleText, "#333333")
            TextUtil.setTextColorFromString(dutyBottomText, "#999999")
            TextUtil.setTextColorFromString(dutyTopText2, "#999999")
            TextUtil.setTextColorFromString(dutyMiddleText2, "#333333")
            TextUtil.setTextColorFromString(dutyBottomText2, "#999999")
        }

        // Rebuilt here because setColoredText chooses its base and highlight colors from
        // isDarkMode.
        setColoredText(accumulatedTime, content?.time)

        // Visits the children by the same filtered indices used in bindContent, so child i belongs
        // to task i. The safe calls skip a missing child.
        val taskList = content?.process?.taskList?.filterNotNull()
        if (taskList != null && taskList.isNotEmpty()) {
            for (i in taskList.indices) {
                val child = taskProcessCard.getChildAt(i)
                val taskName = child?.findViewById<GlobalTextView>(R.id.task_name)
                if (isDarkMode) {
                    TextUtil.setTextColorFromString(taskName, "#FFFFFF")
                } else {
                    TextUtil.setTextColorFromString(taskName, "#333333")
                }
                val processText = child?.findViewById<GlobalTextView>(R.id.task_process_text)
                val str = "${taskList[i].now}/{${taskList[i].target}${taskList[i].unit ?: ""}}"
                if (processText != null) {
                    setColoredText(processText, str)
                }
            }
        }

        // Resolves the middle text color of the two duty slots: a server color wins in both modes,
        // and otherwise white is used in dark mode and #333333 in light mode.
        val dutyList = content?.process?.dutyList?.filterNotNull()
        if (dutyList != null && dutyList.isNotEmpty()) {
            for (i in dutyList.indices) {
                if (i == 0) {
                    val color = dutyList[i].middleTextColor
                    if (color.isNullOrEmpty()) {
                        if (isDarkMode) {
                            TextUtil.setTextColorFromString(dutyMiddleText, "#FFFFFF")
                        } else {
                            TextUtil.setTextColorFromString(dutyMiddleText, "#333333")
                        }
                    } else {
                        TextUtil.setTextColorFromString(dutyMiddleText, dutyList[i].middleTextColor)
                    }
                } else if (i == 1) {
                    val color = dutyList[i].middleTextColor
                    if (color.isNullOrEmpty()) {
                        if (isDarkMode) {
                            TextUtil.setTextColorFromString(dutyMiddleText2, "#FFFFFF")
                        } else {
                            TextUtil.setTextColorFromString(dutyMiddleText2, "#333333")
                        }
                    } else {
                        TextUtil.setTextColorFromString(dutyMiddleText2, dutyList[i].middleTextColor)
                    }
                }
            }
        }

        //背景与动画
        if (content?.taskStatus == 0) {
            // taskStatus 0 gets a static hourglass and a neutral header that follows the mode.
            if (isDarkMode) {
                loadAnimation(whiteHourGlassAnim)
                TextUtil.setTextColorFromString(timekeepingStatusText, "#FFFFFF")
                headCard.background = createBackground("#2B2B2B")
            } else {
                loadAnimation(blackHourGlassAnim)
                TextUtil.setTextColorFromString(timekeepingStatusText, "#333333")
                headCard.background = createBackground("#F5F5F5")
            }
        } else {
            // This branch also runs for null or unknown statuses. An unknown status keeps the
            // previous animation but still applies the server's text color and background.
            val data = content
            if (data != null) {
                when (data.taskStatus) {
                    1 -> {
                        loadAnimation(greenHourGlassAnim)
                    }
                    2 -> {
                        loadAnimation(orangeHourGlassAnim)
                    }
                    3 -> {
                        loadAnimation(redHourGlassAnim)
                    }
                }
                // The header text always uses headCardTextColor here, even in dark mode. In dark
                // mode only the background is forced to #2B2B2B.
                TextUtil.setTextColorFromString(timekeepingStatusText, data.headCardTextColor)
                if (isDarkMode) {
                    headCard.background = createBackground("#2B2B2B")
                } else {
                    headCard.background = createBackground(data.headCardBgColor)
                }
            }
        }

    }

    /**
     * Sets the view's base text color and passes the text with a secondary color to
     * HighlightSpanUtil. Dark mode uses white with #AAAAAA, and light mode uses #333333 with
     * #999999.
     */
    private fun setColoredText(view: TextView, str: String?) {
        if (isDarkMode) {
            TextUtil.setTextColorFromString(view, "#FFFFFF")
            view.text = HighlightSpanUtil.createSpanWithColorName(str, view.textSize.toInt(), "#AAAAAA")
        } else {
            TextUtil.setTextColorFromString(view, "#333333")
            view.text = HighlightSpanUtil.createSpanWithColorName(str, view.textSize.toInt(), "#999999")
        }
    }

    private fun loadAnimation(anim: String) {
        // The asset is loaded synchronously on the calling thread. value is null when loading
        // fails, and then the current composition stays in place.
        val c = LottieCompositionFactory.fromAssetSync(context, anim).value
        if (c != null) {
            hourGlass.setComposition(c)
        }
        // Runs even when loading failed, so the previous composition plays again.
        hourGlass.playAnimation()
    }

    /**
     * Returns a rectangle with 12dp rounded corners filled with the given color.
     */
    private fun createBackground(color: String?): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = ScreenUtils.dpToPx(12f).toFloat()
            // A null or unparseable color string throws inside Color.parseColor. The catch then
            // fills the shape with #F5F5F5, the same as the light-mode card background.
            try {
                AssitHookUtil.setColor(this, Color.parseColor(color))
            } catch (e: Exception) {
                AssitHookUtil.setColor(this, Color.parseColor("#F5F5F5"))
            }

        }
    }
}
