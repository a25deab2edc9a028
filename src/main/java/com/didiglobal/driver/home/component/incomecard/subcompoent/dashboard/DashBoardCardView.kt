/*
 * A rounded card for the income sheet that presents dashboard items in a RecyclerView grid. The
 * card is styled once in init: day background, dark-mode background and title colour, elevation,
 * and an edit button that opens the dashboard edit route. bind takes the dashboard data from the
 * response, fills the titles and picks a column count, then installs a fresh DashBoardAdapter with
 * that count. bind also records the items' menu ids as comma-separated text. The exposure-tracking
 * callback registered in init reads that text, so it stays empty until bind has seen a non-empty
 * list.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.dashboard

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.incomecard.model.DashBoardData
import com.didiglobal.driver.home.component.incomecard.model.FunctionItem
import com.didiglobal.driver.home.component.incomecard.model.IncomeCardResponse
import com.didiglobal.driver.home.component.incomecard.subcompoent.IncomeSubComponent
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.driver.util.DrawableUtil
import com.didiglobal.kotlinext.colorRes
import com.didiglobal.kotlinext.dp
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView

class DashBoardCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IncomeSubComponent {

    private val operateLayout: View
    private val titleView: GlobalTextView
    private val rightTitleView: GlobalTextView
    private val cardList: RecyclerView
    private val editButton: ImageView
    /**
     * Comma-joined menuIds written by bind and read by the exposure callback; it ends with a
     * trailing comma until that callback trims it.
     */
    private var itemIds = ""

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layout = LayoutInflater.from(context).inflate(R.layout.home_incomecardsheet_dashboard_card_layout, this)

        id = R.id.dash_board_card_view

        operateLayout = layout.findViewById(R.id.operate_layout)
        titleView = layout.findViewById(R.id.title)
        editButton = layout.findViewById(R.id.edit)
        rightTitleView = layout.findViewById(R.id.right_title)
        cardList = layout.findViewById(R.id.ll_card_list)

        editButton.setOnClickListener{
            // 跳转到编辑页面
            DRouter.build("unidriver://dashboard/edit").start()
            HomeOmegaUtil.trackEarningDashboardSettingsClick()
        }

        val dayBgColor: Int =  colorRes(R.color.gd_home_income_card_content_card_day_bg_color)
        // The day background is applied directly, and the night drawable is handed to
        // DarkModeManager to swap in.
        background = DrawableUtil.createRoundedDrawable(dayBgColor, dpToPx(24f))

        val nightModeBackgroundDrawable: Drawable =
                DrawableUtil.createRoundedDrawable(colorRes(R.color.gd_home_income_card_content_card_night_bg_color), dpToPx(24f))

        DarkModeManager.instance.addViewAction(this, DarkModeManager.combine(listOf<DarkModeManager.ViewAction>(
                PaddedBackground(this, nightModeBackgroundDrawable),
                TextColor(titleView, this.resources.getColor(R.color.oc_color_CCCCCC)))))

        ViewElevation.applyElevation(this, dp(4), colorRes(R.color.gd_home_xpopup_v2_shadow))

        // When the callback runs, "12,34," becomes "12,34"; the trimmed value is stored back, so
        // later calls leave it unchanged.
        HomeOmegaUtil.trackEarningDashboardCardExposure(this){
            val param = HashMap<String,String>(1)
            // 去掉最后一个逗号
            itemIds = itemIds.trimEnd(',')
            param["item_id"] = itemIds
            param
        }
    }

    override fun bind(functionItem: FunctionItem, data: IncomeCardResponse.IncomeCardListData?) {
        val dashBoardData = data?.getDashBoardData()

        val list = dashBoardData?.items

        // A missing or empty list leaves the card's previous content and ids untouched.
        if (dashBoardData != null && list!=null && list.isNotEmpty()) {
            bindCardData(dashBoardData)
            // Reset before appending so that rebinding does not accumulate ids from earlier lists.
            itemIds = ""
            list.forEach {
                itemIds = "$itemIds${it.menuId.toString()},"
            }
        }
    }


    private fun bindCardData(data: DashBoardData) {

        // An empty title or right text keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(data.title)) {
            titleView.text = data.title
        }

        if (!TextUtils.isEmpty(data.rightText)) {
            rightTitleView.text = data.rightText
        }
        // The listener is replaced on every bind so that it uses the latest walletEntryUrl.
        rightTitleView.setOnClickListener {
            DRouter.build(data.walletEntryUrl).start(context)
            HomeOmegaUtil.trackEarningDashboardEarningsClick()
        }


        // 不超过6个、偶数且不被3整除时2列,仅1个时1列,其余3列
        val size = data.items!!.size
        // size 2 or 4 gives 2 columns; 6 is divisible by 3 and 8 exceeds 6, so both give 3; 5
        // gives 3; size 1 gets 3 here and is then overridden below.
        var spanCount:Int = when {
            size<=6 && size%2==0 && size%3!=0 -> 2
            else -> 3
        }

        if(size==1)spanCount = 1

        cardList.layoutManager = GridLayoutManager(context,spanCount).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        // The same spanCount goes to the adapter so that its divider rule matches the grid rows.
        cardList.adapter = DashBoardAdapter(context,data.items!!,spanCount)

    }

    /**
     * No-op; content changes only through bind.
     */
    override fun refresh() {}
}
