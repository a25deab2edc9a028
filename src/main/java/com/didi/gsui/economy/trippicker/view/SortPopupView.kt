/*
 * Builds and shows a drop-down popup of sort choices, one row per choice with a label and a radio
 * indicator, and highlights the current choice. The companion keeps at most one open PopupWindow
 * in currentPopup. show opens it below the anchor, or only closes it when one is already open, and
 * every dismissal path clears the field. Tapping a row checks its radio button, and the button's
 * listener posts a SortDataHolder on the default EventBus, closes the popup and records the choice
 * with TripPickerTracker.
 */
package com.didi.gsui.economy.trippicker.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.trippicker.event.SortDataHolder
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didi.gsui.economy.trippicker.model.SortWayModel
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.kotlinext.getColor
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus

/**
 * 排序方式选择弹窗
 */
class SortPopupView(context: Context) : FrameLayout(context) {

    /**
     * Holds the option rows, stacked vertically in the order addSortOption is called.
     */
    private lateinit var container: LinearLayout

    init {
        setLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.setBackgroundResource(R.drawable.bg_filter_popup_view)

        DarkModeManager.addViewAction(container,
            object : DarkModeManager.ViewAction() {
                override fun apply() {
                    val bg = resources.getDrawable(R.drawable.bg_filter_popup_view)
                    // SRC_ATOP keeps the drawable's shape and alpha but paints it in the bold
                    // black colour while dark mode applies; revert restores the plain resource.
                    bg.setColorFilter(
                        resources.getColor(R.color.driver_color_common_bold_black),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    container.background = bg
                }

                override fun revert() {
                    container.setBackgroundResource(R.drawable.bg_filter_popup_view)
                }
            }, true
        )
        val containerParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(container, containerParams)
        // The mask sits below the rows and has no listener of its own, so taps on it reach this
        // view's click listener and close the popup.
        val mask = FrameLayout(context)
        val maskParams = LayoutParams(LayoutParams.MATCH_PARENT, 6000)
        addView(mask, maskParams)

        // Taps that no row handles land here and dismiss the popup.
        setOnClickListener(OnClickListener { v -> dismissPopup(v) })
    }

    private fun addSortOption(
        option: NPullOrdersResponse.SortData?,
        current: NPullOrdersResponse.SortData,
        isLast: Boolean
    ) {
        val p16 = ScreenUtils.dpToPx(16f)
        val h60 = ScreenUtils.dpToPx(60f)


        val mContext = this.context

        val rootFrame = FrameLayout(mContext)
        var tvTextColor: Int
        // Selection is matched by value; a null option matches only when current.value is also
        // null.
        val isSelected = current.value == option?.value

        val tvText = GlobalTextView(mContext)
        tvText.textSize = 16f
        tvText.setFontStyle(8)
        if (isSelected) {
            tvTextColor = ThemeAttrUtils.getColor(
                tvText.context,
                R.attr.driver_color_secondary_blue
            )
        } else {
            tvTextColor = (tvText.context.resources.getColor(R.color.driver_color_common_bold_black))
        }
        tvText.setTextColor(tvTextColor)
        // Only unselected labels get the light gray in dark mode; the selected label keeps the
        // blue.
        if (!isSelected) {
            DarkModeManager
                .addViewAction(tvText, TextColor(tvText, getColor(R.color.driver_color_common_light_gray)), true)
        }
        tvText.setText(option?.key)
        val tvLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        tvLayoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        tvLayoutParams.leftMargin = p16
        rootFrame.addView(tvText, tvLayoutParams)

        val radioButton = RadioButton(getContext())
        // Removing the button drawable leaves the selector background, sized 16dp square, as the
        // only indicator.
        radioButton.setButtonDrawable(null)
        radioButton.setChecked(isSelected)
        radioButton.setBackgroundResource(R.drawable.ic_trip_pick_sort_pop_selector)


        val rbLayoutParams = LayoutParams(p16, p16)
        rbLayoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        rbLayoutParams.rightMargin = p16
        rootFrame.addView(radioButton, rbLayoutParams)

        // Every row but the last gets a 1px divider along its bottom edge.
        if (!isLast) { // Divider line
            val mContext = getContext()
            val view = View(mContext)
            val resources = view.context.resources
            val color = resources.getColor(R.color.driver_color_common_background)
            view.setBackgroundColor(color)
            val lp =
                LayoutParams(LayoutParams.MATCH_PARENT, 1)
            lp.gravity = Gravity.BOTTOM
            DarkModeManager.addViewAction(view, BackgroundColor(view, Color.parseColor("#141414")), true)
            rootFrame.addView(view, lp)
        }

        val rootLayoutParams =
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h60)
        container.addView(rootFrame, rootLayoutParams)

        // Setting a button to the state it already has does not fire this listener, so tapping the
        // selected row changes nothing and the popup stays open.
        radioButton.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onSortSelected(
                option,
                buttonView,
                isChecked
            )
        })

        // Row taps go through the radio button, so the listener above handles both the row and the
        // button.
        rootFrame.setOnClickListener(OnClickListener { v -> onRowClicked(radioButton, v) })
    }


    companion object {
        /**
         * Lives in the companion, so every show call sees the one open popup.
         */
        private var currentPopup: PopupWindow? = null

        private fun dismissPopup(v: View) {
            if (currentPopup != null) {
                currentPopup!!.dismiss()
            }
            currentPopup = null
        }

        private fun onSortSelected(
            item: NPullOrdersResponse.SortData?,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // Subscribers get the chosen SortData, which may be null, before the popup closes.
            EventBus.getDefault().post(SortDataHolder(item))
            if (currentPopup != null) {
                currentPopup!!.dismiss()
            }
            currentPopup = null
            TripPickerTracker.trackRankTypeClick(item?.key,item?.value)
        }

        private fun onRowClicked(radioButton: RadioButton, v: View) {
            radioButton.isChecked = true
        }

        /**
         * Errors from dismiss are swallowed and the field is still cleared, so the next show call
         * opens a new popup.
         */
        fun dismissCurrent() {
            val popup = currentPopup
            if (popup != null) {
                try {
                    popup.dismiss()
                } catch (e: Exception) {
                }
            }
            currentPopup = null
        }

        fun show(context: Context, anchor: View, sortWay: SortWayModel?) {
            // With no sort choices nothing is shown.
            if (sortWay == null || sortWay.sortList.isNullOrEmpty()) return

            // Works as a toggle: a call while a popup is open only closes it.
            if (currentPopup != null) {
                dismissCurrent()
                return
            }
            TripPickerTracker.trackRankClick()
            val view = SortPopupView(context)
            val current: NPullOrdersResponse.SortData =
                sortWay.defaultSort ?: sortWay.sortList.get(0)

            for (i in 0 until sortWay.sortList.size) {
                view.addSortOption(sortWay.sortList.get(i), current, i == sortWay.sortList.size - 1)
            }

            val popup = PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popup.setOutsideTouchable(false)
            // The mask colour fills the popup background behind the rows.
            popup.setBackgroundDrawable(ColorDrawable(context.resources.getColor(R.color.driver_color_common_mask)))
            popup.showAsDropDown(anchor)
            // Stored after showing, so the next show call closes this popup rather than opening a
            // second one.
            currentPopup = popup
        }
    }
}
