/*
 * Shows a non-cancelable bottom popup that summarizes the current serving order and closes itself
 * six seconds later. All the work happens in the constructor: it reads the order from
 * OrderServingClient, fills the passenger, grab info and address fields, shows the popup and
 * starts a ButtonCountdownTimer that rewrites the confirm button text every second. In grab info
 * values the number is marked by braces, and fillGrabInfo splits that number from the surrounding
 * unit text. The popup closes when the button is tapped or when the timer finishes.
 */
package com.didi.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.FragmentUtils
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButton
import com.global.didi.elvish.ElvishFormatter

class GrabMatchDialog @Throws(Exception::class) constructor() {
    /**
     * The countdown length in milliseconds: 6000 gives an initial count of 6 seconds.
     */
    private val timeout: Long = 6000L
    private val popup: BottomPopupWindow

    init {
        // Construction alone inflates, fills and shows the popup, so callers must handle the
        // Exception the constructor declares.
        val context: Context = RawActivity.getMainActivity()
        popup = BottomPopupWindow(context)
        val view: View = LayoutInflater.from(context).inflate(R.layout.grab_match_successfully_dialog_layout, null)

        val starText = view.findViewById<TextView>(R.id.trip_picker_item_psg_star)
        val frequentText = view.findViewById<TextView>(R.id.trip_picker_item_frequent)
        val priceLayout = view.findViewById<View>(R.id.trip_picker_item_price_layout)
        val priceTitle = view.findViewById<TextView>(R.id.trip_picker_item_price_title)
        val priceText = view.findViewById<TextView>(R.id.trip_picker_item_price)
        val priceUnit = view.findViewById<TextView>(R.id.trip_picker_item_price_symbol)
        val startDistLayout = view.findViewById<View>(R.id.trip_picker_item_start_distance_layout)
        val startDistTitle = view.findViewById<TextView>(R.id.trip_picker_item_start_distance_title)
        val startDistText = view.findViewById<TextView>(R.id.trip_picker_item_start_distance)
        val startDistUnit = view.findViewById<TextView>(R.id.trip_picker_item_start_distance_symbol)
        val eTaLayout = view.findViewById<View>(R.id.trip_picker_item_estimate_time_layout)
        val eTaTitle = view.findViewById<TextView>(R.id.trip_picker_item_estimate_time_title)
        val eTaText = view.findViewById<TextView>(R.id.trip_picker_item_estimate_time)
        val eTaUnit = view.findViewById<TextView>(R.id.trip_picker_item_estimate_time_symbol)
        val fromAddrText = view.findViewById<TextView>(R.id.trip_picker_item_from_addr)
        val toAddrText = view.findViewById<TextView>(R.id.trip_picker_item_to_addr)
        val startDestDistText = view.findViewById<TextView>(R.id.trip_picker_item_start_dest_dist)

        // Values are read once at construction, so later changes to the order do not update the
        // popup.
        val data = OrderServingClient.getCurrentServingOrder()
        starText.text = data.passenger_info.star_level
        frequentText.text = data.passenger_info.travel_frequency

        // Grab info is positional: index 0 fills price, 1 fills start distance and 2 fills ETA.
        // Layouts with no matching entry keep their inflated visibility.
        if (!FragmentUtils.isEmptyValue(data.grab_info)) {
            fillGrabInfo(priceLayout, priceTitle, priceText, priceUnit, data.grab_info!![0])
            if (data.grab_info.size >= 2) {
                fillGrabInfo(startDistLayout, startDistTitle, startDistText, startDistUnit, data.grab_info[1])
            }
            if (data.grab_info.size >= 3) {
                fillGrabInfo(eTaLayout, eTaTitle, eTaText, eTaUnit, data.grab_info[2])
            }
        }

        fromAddrText.text = data.mFromName
        toAddrText.text = data.mToName
        val startDestDist: String? = data.start_dest_distance
        // Braces are stripped, so for example "{12} km" becomes "12 km".
        startDestDistText.text = startDestDist?.replace("{", "")?.replace("}", "")
        val button = view.findViewById<GlobalButton>(R.id.confirm_bt)
        button.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
        button.setOnClickListener { popup.dismiss() }
        val text = TextUtil.getString(R.string.GDriver_choice__Mjpm)
        // Matches from an opening brace through a double closing brace, so a placeholder such as
        // "{{n}}" is replaced as a whole.
        val replaceRegex = Regex("\\{[^}]*\\}\\}")
        // The first text shows the full 6 seconds before any tick arrives.
        button.text = replaceRegex.replace(text, ElvishFormatter.getInstance().format((timeout / 1000).toInt(), false))
        // The timer keeps the raw template and regex, so each tick replaces the placeholder in the
        // original text instead of in the already replaced text.
        val timer = ButtonCountdownTimer(button, text, replaceRegex, this, timeout)
        popup.setTitleWithAction(true, TextUtil.getString(R.string.GDriver_choice__TFoC), false)
        popup.setContentView(view)
        popup.setCancelable(false)
        popup.show()
        // The timer starts only after show, so the countdown runs while the popup is visible.
        timer.start()
    }

    /**
     * Fills one info block and makes its title and layout visible. It returns the extracted
     * number, or returns null and leaves the block untouched when grabInfo is null.
     */
    private fun fillGrabInfo(infoLayout: View, title: TextView, amount: TextView?,
                             unit: TextView, grabInfo: NOrderInfo.GrabInfo?): String? {
        if (grabInfo == null) {
            return null
        }
        val titleStr: String? = grabInfo.title
        title.text = titleStr
        title.visibility = View.VISIBLE
        var amountStr = ""
        var unitStr = ""
        val infoStr: String = grabInfo.value
        var numberStart = false
        // Characters inside braces build the amount and all other characters build the unit. For
        // example, "{3.5}km" gives amount "3.5" and unit "km", and "{1}a{2}" gives amount "12" and
        // unit "a".
        for (c in infoStr.toCharArray()) {
            if ('{' == c) {
                numberStart = true
            }
            if (numberStart && '}' == c) {
                numberStart = false
            }
            // The brace characters themselves are never copied into either part.
            if (!('{' == c || '}' == c)) {
                if (numberStart) {
                    amountStr += c
                } else {
                    unitStr += c
                }
            }
        }
        amount?.text = amountStr
        unit.text = unitStr
        infoLayout.visibility = View.VISIBLE
        return amountStr
    }

    /**
     * Shows the same popup again without restarting the timer.
     */
    fun show() {
        popup.show()
    }

    /**
     * Ticks every 1000 ms for the given timeout and writes the remaining seconds into the button
     * text.
     */
    class ButtonCountdownTimer(private val button: GlobalButton,
                               private val text: String, private val replaceRegex: Regex, private val dialog: GrabMatchDialog,    // 超时时间（单位: ms）
                               timeout: Long) : com.didiglobal.driver.util.CountdownTimer(timeout, 1000) {

        /**
         * Integer division rounds the seconds down, so for example 5400 ms left shows 5.
         */
        override fun onTick(millisUntilFinished: Long) {
            button.text = replaceRegex.replace(text,
                    ElvishFormatter.getInstance().format((millisUntilFinished / 1000).toInt(), false))
        }

        /**
         * Dismisses the outer dialog's popup when time runs out, even if the user never taps the
         * button.
         */
        override fun onFinish() {
            dialog.popup.dismiss()
        }
    }
}
