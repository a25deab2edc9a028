/*
 * Shows a scrollable screen of future opportunity details for a chosen day, built from a response
 * that the view model loads. Setup reads the launch extras, binds dark-mode colors, registers
 * observers and then asks the view model to load data for the date index it was given. Each new
 * response clears the content container and rebuilds it in order: a divider, a horizontal strip of
 * day items, and then one view per entry of the response's function list. Tapping a day updates
 * the view model's selected item, and that triggers a reload for the tapped date.
 */
package com.didiglobal.driver.main.wallet.futureopportunity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.DemandPanelInfo
import com.didiglobal.driver.component.bottomsheet.entity.TitleInfo
import com.didiglobal.driver.component.bottomsheet.subcomponent.DemandCurveView
import com.didiglobal.driver.component.bottomsheet.subcomponent.reward.RewardCardView
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.NightModeTarget
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.main.wallet.futureopportunity.b.LoadState
import com.didiglobal.driver.main.wallet.futureopportunity.factory.ViewModelFactoryHolder
import com.didiglobal.driver.main.wallet.futureopportunity.view.FuturePeekTipView
import com.didiglobal.driver.main.wallet.futureopportunity.view.WeekShowItemView
import com.didiglobal.driver.main.wallet.futureopportunity.vm.FutureOpportunityViewModel
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.CustomToast
import com.didichuxing.driver.sdk.log.DriverLogger
import com.garvidor.didi.util.ScreenUtils
import kotlin.properties.Delegates

class FutureOpportunityActivity : RawActivity() {

    /**
     * Outer scroll view; it is the target of the one-time scroll to the peak tips view.
     */
    private lateinit var mRootScrollView: ScrollView
    /**
     * Holds the day item views. A new instance is created on every render that has a date list, so
     * it only ever holds the current render's items.
     */
    private lateinit var mWeekContainer: LinearLayout
    /**
     * Receives every generated view; it is emptied at the start of each render.
     */
    private lateinit var mContentContainerLayout: LinearLayout
    private lateinit var mFutureOpportunityViewModel: FutureOpportunityViewModel
    /**
     * Launch source read from the intent, or -1 when the extra is absent. Reading it before it is
     * set throws, so setup must assign it first. The value 0 asks for a single auto-scroll to the
     * peak tips.
     */
    private var mJumpFutureFrom by Delegates.notNull<Int>()
    /**
     * Date of the last day item picked; it stays null until the user selects one and is then
     * passed to the peak tips view.
     */
    private var mSelectedDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_future_opportunity)
        // Despite its name, this call does all of the screen's setup, and it must run after
        // setContentView so the findViewById lookups succeed.
        onDismiss()
    }

    private fun onDismiss() {
        mJumpFutureFrom = intent.getIntExtra("jump_future_opportunity_from", -1)
        DriverLogger.getInstance().logFile("jump_future_opportunity_from $mJumpFutureFrom")
        OmegaUtil.trackFutureOpportunityShow(mJumpFutureFrom)
        val jumpDataIndex = intent.getStringExtra("jumpDataIndex")
        DriverLogger.getInstance().logFile("jump_date_index $jumpDataIndex")

        lightTitleBar?.setTitle(getString(R.string.GDriver_earning_Out_bound_tqKu))
        mContentContainerLayout = findViewById(R.id.content_container_layout)
        mRootScrollView = findViewById(R.id.root_view)

        DarkModeManager.instance
            .bindAction(lightTitleBar!!, NightModeTarget(lightTitleBar), true)
        DarkModeManager.instance.bindAction(mContentContainerLayout, BackgroundColor(mContentContainerLayout, Color.parseColor("#141414")), true)
        DarkModeManager.instance.bindAction(mRootScrollView, BackgroundColor(mRootScrollView, Color.parseColor("#141414")), true)

        val creator = ViewModelFactoryHolder.INSTANCE.createFactory()
        mFutureOpportunityViewModel = ViewModelProvider(this, creator)
            .get(FutureOpportunityViewModel::class.java)
        // Observers are registered before the first load request, so its result and load state go
        // through the same handlers as later reloads.
        observeViewModel()
        mFutureOpportunityViewModel.loadBottomSheet(jumpDataIndex)

        // The dialog stays up until the first load state arrives, because handleEvent hides it for
        // every state.
        showLoadingDialog()
    }

    private fun observeViewModel() {
        mFutureOpportunityViewModel.run {
            // A picked day is highlighted right away and its date is then reloaded. The reload
            // replaces the whole strip, and the rebuilt strip takes its selection from the
            // response's query index.
            selectedItem.observe(this@FutureOpportunityActivity) {
                updateWeekSelection(it)
                val dataItem = it.mCurrentDataBean
                mSelectedDate = dataItem?.date
                mFutureOpportunityViewModel.loadBottomSheet(mSelectedDate)
            }
            bottomSheetLiveData.observe(this@FutureOpportunityActivity) {
                // Clearing first means repeated responses replace the content instead of stacking
                // under older renders.
                mContentContainerLayout.removeAllViews()
                renderWeekSection(it)
                renderComponents(it)
            }
            stateLiveData.observe(this@FutureOpportunityActivity) {
                handleEvent(it)
            }
        }
    }

    private fun updateWeekSelection(weekShowItemView: WeekShowItemView) {
        // Only the passed view ends up selected, and every other day item is deselected, so at
        // most one item is highlighted.
        for (i in 0 until mWeekContainer.childCount) {
            (mWeekContainer.getChildAt(i) as? WeekShowItemView)?.let {
                it.isSelected = it == weekShowItemView
            }
        }
    }

    private fun renderWeekSection(bottomSheetResponse: BottomSheetResponse) {
        // The divider and the strip are built only when a date list is present. Without one, no
        // day views are added, and the container from an earlier render is left detached.
        bottomSheetResponse.data?.dataList?.let {
            val context = this@FutureOpportunityActivity

            val line = View(context)
            line.setBackgroundColor(Color.parseColor("#D8D8D8"))
            mContentContainerLayout.addView(line, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f)))

            val week = HorizontalScrollView(context)
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            week.setBackgroundColor(mContentContainerLayout.resources.getColor(R.color.white))
            week.isHorizontalScrollBarEnabled = false
            DarkModeManager.instance.bindAction(line, BackgroundColor(line, getColor(R.color.driver_color_common_bold_black)), true)
            DarkModeManager.instance.bindAction(week, BackgroundColor(week, getColor(R.color.driver_color_common_bold_black)), true)
            mWeekContainer = LinearLayout(context)
            week.addView(mWeekContainer, layoutParams)
            mContentContainerLayout.addView(week, layoutParams)
        }

        val todayIndex = bottomSheetResponse.data?.todayIndex
        val queryDateIndex = bottomSheetResponse.data?.queryDateIndex
        bottomSheetResponse.data?.dataList?.let { dateList ->
            dateList.forEachIndexed { index, dataItem ->
                val weekView = WeekShowItemView(this@FutureOpportunityActivity)
                mWeekContainer.addView(weekView)
                // addView without params gave the view the LinearLayout's default params, so this
                // cast holds and the margins can be set in place.
                val layoutParams = weekView.layoutParams as LinearLayout.LayoutParams
                layoutParams.rightMargin = ScreenUtils.dpToPx(14f)
                // Every item gets a 14dp right margin and only the first also gets a 14dp left
                // margin, so for three items the gaps read 14, item, 14, item, 14, item, 14.
                layoutParams.leftMargin = ScreenUtils.dpToPx(if (index == 0) 14f else 0f)
                layoutParams.topMargin = ScreenUtils.dpToPx(10f)
                layoutParams.bottomMargin = ScreenUtils.dpToPx(10f)
                layoutParams.gravity = Gravity.CENTER
                weekView.bind(dataItem, mFutureOpportunityViewModel)
                // The queried day takes priority over today. With todayIndex 0 and queryDateIndex
                // 2, item 2 is selected and item 0 gets the brand color. If both are 2, item 2 is
                // only selected.
                if (queryDateIndex != null && index == queryDateIndex) {
                    weekView.isSelected = true
                } else if (todayIndex != null && index == todayIndex) {
                    weekView.applyBrandColor()
                }
            }
        }
    }

    private fun renderComponents(bottomSheetResponse: BottomSheetResponse) {
        // The order of the function list sets the vertical order of the views. Each entry's
        // content is either parsed into a typed model here or handed as the whole item to the
        // target view.
        bottomSheetResponse.data?.funcList?.forEach {
            when (it.name) {
                "peak_tips" -> {
                    val demandPanelInfo = GsonUtils.INSTANCE.fromJson<DemandPanelInfo>(
                        it.content,
                        DemandPanelInfo::class.java
                    )
                    addPeekTips(demandPanelInfo)
                }
                "section_title" -> {
                    val titleInfo = GsonUtils.INSTANCE.fromJson<TitleInfo>(
                        it.content,
                        TitleInfo::class.java
                    )
                    addSectionTitle(titleInfo)
                }
                "demand_curve" -> addDemandCurve(it)
                "income_goal" -> {
                }
                "reward_card" -> addRewardCard(it)
                else -> {
                    // Unrecognized names are logged with this fixed message and skipped, so a new
                    // name adds nothing until a branch handles it.
                    DriverLogger.getInstance().logFile("updatePeekTipView error")
                }
            }
        }
    }

    private fun handleEvent(loadState: LoadState) {
        // Any state hides the loading dialog. Only error and fail states with a non-empty message
        // show a toast, and every other state just dismisses the dialog.
        hideLoadingDialog()
        if (loadState is LoadState.LoadError) {
            if (!TextUtils.isEmpty(loadState.errMsg)) {
                CustomToast.displayToast(this@FutureOpportunityActivity, loadState.errMsg!!, 2, DarkModeManager.instance.shouldApplyDarkMode())
            }
        } else if (loadState is LoadState.LoadFail) {
            if (!TextUtils.isEmpty(loadState.errMsg)) {
                CustomToast.displayToast(this@FutureOpportunityActivity, loadState.errMsg!!, 2, DarkModeManager.instance.shouldApplyDarkMode())
            }
        }
    }

    private fun addPeekTips(demandPanelInfo: DemandPanelInfo?) {
        // A null parse result adds nothing, and the auto-scroll check below is skipped as well.
        demandPanelInfo?.let {
            val futurePeekTipView = FuturePeekTipView(this)
            futurePeekTipView.bind(it, mSelectedDate)
            futurePeekTipView.id = R.id.future_opportunity_peek_tips
            mContentContainerLayout.addView(futurePeekTipView)
            OmegaUtil.trackDetailModuleShow()
            // This branch runs only when the screen was opened with source 0. The flag is set to
            // -1 inside the posted block, so later renders of the peak tips do not scroll again.
            if (mJumpFutureFrom == 0) {
                // Posting defers the measurement until after the pending layout pass, when the new
                // view has a position on screen.
                mRootScrollView.post {
                    val location = IntArray(2)
                    futurePeekTipView.getLocationOnScreen(location)
                    // The view's screen Y coordinate is used directly as the scroll target.
                    val distanceY = location[1]
                    mRootScrollView.smoothScrollTo(0, distanceY)
                    mJumpFutureFrom = -1
                }
            }
        }
    }

    private fun addSectionTitle(titleInfo: TitleInfo?) {
        titleInfo?.let {
            val sectionTitle = GlobalTextView(this)
            sectionTitle.setFontStyle(32)
            sectionTitle.setTextColor(Color.parseColor("#333333"))
            sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            sectionTitle.visibility =
                if (TextUtils.isEmpty(it.title)) View.GONE else View.VISIBLE
            sectionTitle.text = it.title
            sectionTitle.id = R.id.future_opportunity_section_title
            sectionTitle.setBackgroundColor(Color.WHITE)
            sectionTitle.setPadding(ScreenUtils.dpToPx(20f), ScreenUtils.dpToPx(24f), 0, 0)
            // In dark mode, the background and text colors are swapped together through one
            // combined action.
            DarkModeManager.instance.bindAction(sectionTitle, DarkModeManager.combine(listOf(BackgroundColor(sectionTitle, getColor(R.color.driver_color_common_bold_black)), TextColor(sectionTitle, getColor(R.color.driver_color_common_light_gray)))), true)
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = ScreenUtils.dpToPx(12f)
            // The WRAP_CONTENT width above is overridden here, so the title spans the full row and
            // its white background fills the width.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mContentContainerLayout.addView(sectionTitle, layoutParams)
        }
    }

    private fun addDemandCurve(funcItem: BottomSheetResponse.FuncItem) {
        val demandCurveView = DemandCurveView(this)
        demandCurveView.id = R.id.demand_curve_view
        // reset() is called only when dark mode is active, and before the data is bound.
        if (DarkModeManager.instance.shouldApplyDarkMode()) {
            demandCurveView.reset()
        }
        demandCurveView.bindData(funcItem, null)
        // The strip above already shows dates, so this view's own date header is hidden.
        demandCurveView.setDateHeaderVisible(false)
        demandCurveView.setBackgroundColor(Color.WHITE)
        // The padding is 20dp on the left and 24dp at the top and bottom, matching the section
        // title's left and top padding.
        demandCurveView.setPadding(ScreenUtils.dpToPx(20f), ScreenUtils.dpToPx(24f), 0, ScreenUtils.dpToPx(24f))
        DarkModeManager.instance.bindAction(demandCurveView, BackgroundColor(demandCurveView, getColor(R.color.driver_color_common_bold_black)), true)
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = ScreenUtils.dpToPx(12f)
        OmegaUtil.trackDemandCurveShow()
        mContentContainerLayout.addView(demandCurveView, layoutParams)
    }

    private fun addRewardCard(funcItem: BottomSheetResponse.FuncItem) {
        val rewardCardView =  RewardCardView(this)
        // home is set to false, the tag is set to a fixed string, and the view is bound with the
        // whole function item.
        rewardCardView.home = false
        rewardCardView.id = R.id.reward_card_view
        rewardCardView.setBackgroundColor(Color.WHITE)
        rewardCardView.setPadding(0, ScreenUtils.dpToPx(24f), 0, ScreenUtils.dpToPx(12f))
        rewardCardView.bindData(funcItem, null)
        rewardCardView.tag = "reward_card_belong_future_opportunity"
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = ScreenUtils.dpToPx(12f)
        OmegaUtil.trackRewardShow()
        mContentContainerLayout.addView(rewardCardView, layoutParams)
    }

    /**
     * Returns true for the base class. Setup relies on lightTitleBar being non-null through the !!
     * in its dark-mode binding.
     */
    override fun useLightTitleBar() = true
}
