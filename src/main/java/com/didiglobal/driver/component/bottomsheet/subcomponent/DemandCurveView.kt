/*
 * Bottom-sheet card that shows a city's demand curve for today and tomorrow. bindData parses the
 * item's JSON content into a DemandCurveSection and skips work when it equals the last one bound.
 * Otherwise bindSection fills the title, city, two tabs, two histograms and a list of description
 * lines. The histograms sit in a ViewFlipper, and tapping the unchecked tab flips between them
 * with a slide-and-fade whose direction follows layout direction. reset switches title and city
 * colors through DarkModeManager and enables dark-mode colors for description lines created by
 * later binds.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.ViewFlipper
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.DemandCurveSection
import com.didiglobal.driver.component.bottomsheet.widget.DemandCurveHistogramView
import com.didiglobal.driver.component.bottomsheet.widget.DemandCurveTitleView
import com.didiglobal.driver.component.bottomsheet.widget.OutsideListStyleTextView
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.kotlinext.getColorRes
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView
import com.google.gson.JsonElement

class DemandCurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BottomSheetBinder {

    private lateinit var titleView: GlobalTextView
    private lateinit var cityView: GlobalTextView
    private lateinit var dateHeaderView: View
    private lateinit var todayTab: DemandCurveTitleView
    private lateinit var tomorrowTab: DemandCurveTitleView
    private lateinit var todayHistogram: DemandCurveHistogramView
    private lateinit var tomorrowHistogram: DemandCurveHistogramView
    private lateinit var descContainer: ViewGroup
    private lateinit var flipper: ViewFlipper

    /**
     * Set only by reset and never cleared; description lines built before reset get no dark-mode
     * color action.
     */
    private var textColorEnabled = false
    /**
     * Null until the first bind; compared with == in bindData and replaced only after a bind
     * finishes.
     */
    private var lastInfo: DemandCurveSection? = null

    init {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search this view's children.
        val root = LayoutInflater.from(context).inflate(R.layout.home_bottomsheet_demand_curve_layout, this)

        id = R.id.demand_curve_view
        orientation = VERTICAL
        // Fills width with 18dp margins on both sides and wraps content height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = dpToPx(18f)
            marginEnd = dpToPx(18f)
        }

        titleView = root.findViewById(R.id.title)
        cityView = root.findViewById(R.id.city)
        flipper = root.findViewById(R.id.viewFlipper)
        dateHeaderView = root.findViewById(R.id.date_header)
        todayTab = root.findViewById(R.id.today)
        // Today starts checked, so a first tap on today is ignored by onTodayClicked.
        todayTab.setChecked(true)
        tomorrowTab = root.findViewById(R.id.tomorrow)
        todayTab.setOnClickListener(::onTodayClicked)
        tomorrowTab.setOnClickListener(::onTomorrowClicked)
        todayHistogram = root.findViewById(R.id.today_histogram)
        tomorrowHistogram = root.findViewById(R.id.tomorrow_histogram)
        descContainer = root.findViewById(R.id.desc_container)
    }

    /**
     * Returns early when the tab is already checked, so repeated taps neither flip again nor send
     * another tracking event; the event sends 0 for today and 1 for tomorrow.
     */
    private fun onTodayClicked(view: View) {
        if (todayTab.isChecked()) {
            return
        }

        todayTab.setChecked(true)
        tomorrowTab.setChecked(false)
        animateToToday()
        OmegaUtil.trackDemandCurveDateClick(0)
    }

    private fun onTomorrowClicked(view: View) {
        if (tomorrowTab.isChecked()) {
            return
        }

        todayTab.setChecked(false)
        tomorrowTab.setChecked(true)
        animateToTomorrow()
        OmegaUtil.trackDemandCurveDateClick(1)
    }

    fun setDateHeaderVisible(visible: Boolean) {
        dateHeaderView.setVisible(visible)
    }

    /**
     * Passes !isRtl as the direction flag. In LTR, createSlideAnimation gets true, so the new view
     * slides in from +w/2 and the old view slides out to -w/2. animateToToday passes isRtl and
     * mirrors this.
     */
    private fun animateToTomorrow() {
        val isRtl = ResourceUtils.isRtl()

        flipper.inAnimation = createSlideAnimation(true, !isRtl)
        flipper.outAnimation = createSlideAnimation(false, !isRtl)
        flipper.showNext()
    }

    private fun animateToToday() {
        val isRtl = ResourceUtils.isRtl()

        flipper.inAnimation = createSlideAnimation(true, isRtl)
        flipper.outAnimation = createSlideAnimation(false, isRtl)
        flipper.showPrevious()
    }

    private fun createSlideAnimation(isIn: Boolean, isRtl: Boolean): Animation {
        // The value is half of the flipper's measured width and is used as the horizontal
        // distance, for example 300px for a 600px-wide flipper.
        val height = flipper.measuredWidth * 0.5f
        val slideDirection = if (isRtl) 1 else -1

        // The set shares one interpolator, and the 400 ms duration set below applies to both the
        // translate and the alpha child.
        val set = AnimationSet(true)
        // 滑入与滑出的方向相反
        val translate = TranslateAnimation(
            if (isIn) height * slideDirection else 0f,
            if (isIn) 0f else -height * slideDirection,
            0f,
            0f
        )
        set.addAnimation(translate)
        val alpha = AlphaAnimation(
            if (isIn) 0f else 1f,
            if (isIn) 1f else 0f
        )
        set.addAnimation(alpha)
        set.duration = 400
        return set
    }

    /**
     * The title is always set. With no demandCurve, nothing else changes. With fewer than two
     * curves, only the city changes, and the tabs, histograms and description lines keep their
     * previous content. Index 0 feeds today and index 1 feeds tomorrow; any further entries are
     * ignored.
     */
    private fun bindSection(section: DemandCurveSection) {
        titleView.text = section.title
        section.demandCurve?.also { curve ->
            cityView.text = curve.cityName

            if (curve.curveList.size < 2) {
                return
            }

            val today = curve.curveList[0]
            val tomorrow = curve.curveList[1]

            todayTab.text = today.desc
            todayHistogram.setData(today.points, today.currentIndex)

            tomorrowTab.text = tomorrow.desc
            tomorrowHistogram.setData(tomorrow.points, tomorrow.currentIndex)

            descContainer.run {
                // Clears the old lines first so they do not pile up across binds.
                removeAllViews()

                curve.descList.forEach {
                    addView(
                        OutsideListStyleTextView(this@DemandCurveView.context).apply {
                            setText(it)
                            if (textColorEnabled) {
                                // A color action is registered for each line only after reset has
                                // enabled textColorEnabled.
                                DarkModeManager.applyViewAction(this, object : DarkModeManager.ViewAction() {
                                    override fun apply() {
                                        this@apply.setTextColor(resources.getColor(R.color.driver_color_common_medium_gray))
                                    }

                                    override fun revert() {
                                        this@apply.setTextColor(resources.getColor(R.color.color_666666))
                                    }
                                })
                            }
                        }
                    )
                }
            }
        }
    }

    override fun bindData(func: BottomSheetResponse.FuncItem, entity: BottomSheetResponse.BottomSheetData?) {
        // func.content must be a JsonElement, or the cast throws.
        val info = GsonUtils.INSTANCE.fromJson(func.content as JsonElement, DemandCurveSection::class.java)
        // An equal section skips both the rebind and the show tracking event, so the event fires
        // once per distinct section.
        if (info == lastInfo) {
            return
        }

        bindSection(info)

        OmegaUtil.trackIncomeDemandCurveShow()

        // Stored only after binding and tracking, so a throw during binding leaves the previous
        // value in place.
        lastInfo = info
    }

    /**
     * Sets textColorEnabled permanently to true; it affects only description lines added by later
     * bindSection calls, not lines already shown.
     */
    override fun reset() {
        textColorEnabled = true
        DarkModeManager.applyViewAction(this, object : DarkModeManager.ViewAction() {
            override fun apply() {
                titleView.setTextColor(getColorRes(R.color.white))
                cityView.setTextColor(getColorRes(R.color.white_alpha_40))
            }

            override fun revert() {
                titleView.setTextColor(getColorRes(R.color.driver_color_common_bold_black))
                cityView.setTextColor(getColorRes(R.color.driver_color_common_medium_black))
            }
        })
    }
}
