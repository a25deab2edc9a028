package com.didiglobal.driver.component.bottomsheet.subcomponent

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.component.bottomsheet.entity.DemandPanelInfo
import com.didiglobal.driver.component.bottomsheet.entity.IncomeGoalSection
import com.didiglobal.driver.component.bottomsheet.entity.TitleInfo
import com.didiglobal.driver.main.wallet.futureopportunity.view.FuturePeekTipView
import com.didiglobal.homepage.widget.cardview.utils.GsonUtils
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView

/**
 * One view for the sheet's income goal, peak tips and section title items: binding renders every
 * such item of the sheet's data, in the list's order, as its own row (the travel assistant, the
 * peak tips, a title). A reset keeps the rows; [clearViews] drops them when new data comes.
 */
class IncomeCombineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), BottomSheetBinder {

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun bindData(item: BottomSheetResponse.FuncItem, data: BottomSheetResponse.BottomSheetData?) {
        clearViews()
        val items = data?.funcList?.takeIf { it.isNotEmpty() } ?: listOf(item)
        for (func in items) {
            when (func.name) {
                "income_goal" -> addView(TravelAssistantView(context).apply {
                    bind(GsonUtils.INSTANCE.fromJson(func.content, IncomeGoalSection::class.java) ?: IncomeGoalSection())
                })
                "peak_tips" -> addView(FuturePeekTipView(context).apply {
                    bind(GsonUtils.INSTANCE.fromJson(func.content, DemandPanelInfo::class.java), null)
                })
                "section_title" -> addView(GlobalTextView(context).apply {
                    textSize = 18f
                    setFontStyle(32)
                    val padding = dpToPx(18f)
                    setPadding(padding, dpToPx(12f), padding, dpToPx(4f))
                    text = GsonUtils.INSTANCE.fromJson(func.content, TitleInfo::class.java)?.title
                })
            }
        }
    }

    override fun reset() {
    }

    fun clearViews() {
        removeAllViews()
    }
}
