/*
 * Shows bottom popups for a quick on/off switch that arrives with pulled order data, plus a popup
 * that shows only tips. showQuickSwitchIfEnabled checks that the host activity is still alive,
 * that the response has a quick_switch and that a local first-show flag is set, then hands off to
 * showSwitchDialog. That dialog stacks an inflated switch row, a divider and a tips text. Tapping
 * the icon flips a local checked state through toggleSwitchIcon, and the confirm button passes
 * that state to onSwitchConfirm. showTipsDialog reuses the same button and tips styling without
 * the switch.
 */
package com.didi.gsui.economy.trippicker.manager

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.didi.gsui.economy.EconomyLocalConfig
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.ResourceExt
import com.didiglobal.service_api.toggle.flag.IntValue
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.util.ScreenUtils
import org.greenrobot.eventbus.EventBus

object TripPickerSwitchDialog {

    fun showQuickSwitchIfEnabled(context: Context, data: NPullOrdersResponse.OrderData?) {
        // A destroyed or finishing Activity gets no popup. Any other Context passes this check.
        if (context is Activity && (context.isDestroyed || context.isFinishing)) return
        val quickSwitch = data?.quick_switch
        val i = EconomyLocalConfig.instance.isFirstShowSwitchDialog()
        // Both conditions must hold: data or its quick_switch being null, or the flag being false,
        // shows nothing.
        if (quickSwitch != null && i) {
            showSwitchDialog(context, quickSwitch)
        }
    }

    private fun showSwitchDialog(context: Context, qs: NPullOrdersResponse.QuickSwitch) {
        // This local var is captured by both click lambdas. The confirm lambda reads its value at
        // click time, so it sees every toggle made on the icon.
        var checked = qs.value == 1
        // This is the starting state, kept fixed so onSwitchConfirm can tell whether the user
        // changed anything.
        val initialChecked = qs.value == 1
        var window = BottomPopupWindow(context, DarkModeManager.shouldApplyDarkMode())
        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
        builder.withButton1Config(
            TextUtil.getString(R.string.GDriver_access_know_BZfW),
            View.OnClickListener { v -> onSwitchConfirm(window, initialChecked, checked, context, v) })
        builder.withUnionStyle(0)
        builder.withTextButtonStyle(2)

        var contentView: View?
        contentView = LinearLayout(context)
        contentView.setOrientation(LinearLayout.VERTICAL)
        // Passing contentView as the root attaches the inflated row as its first child, so the
        // findViewById lookups below search inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_trip_picker_switch_item, contentView)
        val view = View(context)
        view.setBackgroundColor(context.getResources().getColor(R.color.driver_color_common_background))
        if (DarkModeManager.shouldApplyDarkMode()) {

            // In dark mode this fixed colour replaces the resource background just set.
            view.setBackgroundColor(Color.parseColor("#141414"))
        }
        // A full-width divider 1px tall.
        contentView?.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1))
        val tipsTv = GlobalTextView(context)
        tipsTv.setTextSize(16f)
        tipsTv.setGravity(Gravity.LEFT or Gravity.START)
        tipsTv.setText(buildTipsText(qs))
        tipsTv.setFontStyle(4)
        tipsTv.setPadding(ScreenUtils.dpToPx(16f), 0, ScreenUtils.dpToPx(16f), 0)
        tipsTv.setTextColor(context.getResources().getColor(R.color.color_gray_e))
        tipsTv.setTextColor(if (DarkModeManager.shouldApplyDarkMode()) ResourceExt.getColor(
            R.color.driver_color_common_light_gray
        ) else context.getResources().getColor(R.color.color_gray_e))
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        contentView?.addView(tipsTv, params)
        if (contentView != null) {
            val tripPickerItemSwitchName =
                contentView.findViewById<GlobalTextView>(R.id.trip_picker_item_switch_name)
            val tripPickerItemSwitchIcon =
                contentView.findViewById<ImageView>(R.id.trip_picker_item_switch_icon)
            val tripPickerItemSwitchDesc =
                contentView.findViewById<GlobalTextView>(R.id.trip_picker_item_switch_desc)
            val tripPickerItemSwitchWarningIc =
                contentView.findViewById<ImageView>(R.id.trip_picker_item_switch_warning_ic)
            val tripPickerItemSwitchLayout =
                contentView.findViewById<LinearLayout>(R.id.trip_picker_item_switch_layout)
            tripPickerItemSwitchName.setText(qs.name)
            // Only the name and icon of the inflated row are used here; the description and
            // warning icon stay hidden.
            tripPickerItemSwitchDesc.setVisibility(View.GONE)
            tripPickerItemSwitchWarningIc.setVisibility(View.GONE)
            if (checked) {
                tripPickerItemSwitchIcon.setImageResource(R.drawable.ic_trip_picker_on)
            } else {
                tripPickerItemSwitchIcon.setImageResource(R.drawable.ic_trip_picker_off)
            }
            // Each tap stores the returned state back into checked, so repeated taps alternate on,
            // off, on.
            tripPickerItemSwitchIcon.setOnClickListener { _ ->
                checked =
                    toggleSwitchIcon(checked, tripPickerItemSwitchIcon)
            }
            if (DarkModeManager.shouldApplyDarkMode()) {
                tripPickerItemSwitchName.setTextColor(
                    ResourceExt.getColor(
                        R.color.driver_color_common_light_gray
                    )
                )
                tripPickerItemSwitchDesc.setTextColor(
                    ResourceExt.getColor(
                        R.color.driver_color_common_medium_gray
                    )
                )
                tripPickerItemSwitchLayout.setBackgroundColor(
                    ResourceExt.getColor(R.color.driver_color_common_bold_black)
                )
                // The switch_item_lighting image is tinted only in dark mode, where it takes the
                // same light gray as the name.
                val viewById = contentView.findViewById<ImageView>(R.id.switch_item_lighting)
                viewById.setColorFilter(
                    ResourceExt.getColor(
                        R.color.driver_color_common_light_gray
                    )
                )
            }
        }

        // Without a title, no title row is set and the window opens with only content and the
        // button.
        if (qs.title != null) {
                  window.setTitleWithAction(true, qs.title, false);
        }
        window.setContentView(contentView)
        window.setButton(builder.build())
        // The window is made non-cancelable; the confirm button is the path that runs
        // onSwitchConfirm.
        window.setCancelable(false)
        window.show()
        // The tracking call runs right after show, once per dialog that is built.
        TripPickerTracker.trackQuickAccessPopupSwitch()
    }

    /**
     * Dismisses the window first, then acts on the final switch state. For example, starting at 1
     * and toggled once gives checked false, so IntValue(0) is posted and "off" is tracked.
     */
    private fun onSwitchConfirm(
        window: BottomPopupWindow,
        initialChecked: Boolean,
        checked: Boolean,
        context: Context,
        v: View
    ) {
        window.dismiss()
        if (initialChecked != checked) {
            EventBus.getDefault().post(IntValue(if (checked) 1 else 0))
        } else {
            showQuickSwitchIfEnabled(context, null)
        }
        // The first-show flag is reset whether or not the value changed.
        EconomyLocalConfig.instance.resetFirstShowSwitchDialog()
        TripPickerTracker.trackQuickAccessPopupConfirmClick(if (checked) "on" else "off")
    }

    /**
     * Flips the state and swaps the drawable to match. For example, false becomes true and shows
     * ic_trip_picker_on. The caller must store the returned value.
     */
    private fun toggleSwitchIcon(
        checked: Boolean,
        tripPickerItemSwitchIcon: ImageView
    ): Boolean {
        var checked = checked
        checked = !checked
        if (checked) {
            tripPickerItemSwitchIcon.setImageResource(R.drawable.ic_trip_picker_on)
        } else {
            tripPickerItemSwitchIcon.setImageResource(R.drawable.ic_trip_picker_off)
        }
        return checked
    }

    /**
     * qs may be null. The popup then shows an empty tips text and no title.
     */
    fun showTipsDialog(context: Context, qs: NPullOrdersResponse.QuickSwitch?) {
        var window = BottomPopupWindow(context, DarkModeManager.shouldApplyDarkMode())
        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
        builder.withButton1Config(
            TextUtil.getString(R.string.GDriver_access_know_BZfW),
            View.OnClickListener { v -> onTipsConfirm(window, v) })
        builder.withUnionStyle(0)
        builder.withTextButtonStyle(2)
        val tipsTv = GlobalTextView(context)
        tipsTv.setTextSize(16f)
        tipsTv.setGravity(Gravity.LEFT or Gravity.START)
        tipsTv.setText(buildTipsText(qs))
        tipsTv.setFontStyle(4)
        tipsTv.setPadding(ScreenUtils.dpToPx(16f), 0, ScreenUtils.dpToPx(16f), 0)
        tipsTv.setTextColor(if (DarkModeManager.shouldApplyDarkMode()) ResourceExt.getColor(
            R.color.driver_color_common_light_gray
        ) else context.getResources().getColor(R.color.color_gray_e))
        if (qs != null) {
            if (qs.title != null) {
                window.setTitleWithAction(true, qs.title, false);
            }
        }
        window.setContentView(tipsTv)
        window.setButton(builder.build())
        window.setCancelable(false)
        window.show()
    }

    /**
     * Closing the tips popup also resets the first-show flag, the same as the switch dialog's
     * confirm.
     */
    private fun onTipsConfirm(window: BottomPopupWindow, v: View) {
        window.dismiss()
        EconomyLocalConfig.instance.resetFirstShowSwitchDialog()
    }

    /**
     * Puts a newline before every tip, so ["a", "b"] becomes "\na\nb". A null qs or a null tips
     * list gives "".
     */
    private fun buildTipsText(qs: NPullOrdersResponse.QuickSwitch?): String {
        var result = ""
        if (qs != null && qs.tips != null) {
            for (tip in qs.tips) {
                result += "\n" + tip
            }
        }
        return result
    }
}
