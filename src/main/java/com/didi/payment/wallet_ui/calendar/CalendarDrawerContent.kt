/*
 * Hosts a CalendarView inside a panel with a close icon and a confirm button, and connects them to
 * a WalletDialog. config (or configDate, for only the range and selection) sets the date range,
 * the initial selection and the callbacks. Taps on enabled days update the stored selection, which
 * the confirm button later reads. The panel itself is transparent, while its inner content gets a
 * white background with only the top corners rounded. Set timeZone before configuring, because the
 * default range bounds are parsed in the calendar's zone.
 */
package com.didi.payment.wallet_ui.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.didi.payment.wallet_ui.WalletButton
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import java.text.SimpleDateFormat
import java.util.TimeZone

class CalendarDrawerContent @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    private val ivClose: ImageView
    private val calendarView: CalendarView
    private val btnConfirm: WalletButton

    init {
        View.inflate(context, R.layout.wallet_ui_calendar_drawer, this)

        ivClose = findViewById(R.id.iv_close)
        calendarView = findViewById(R.id.calendar_view)
        btnConfirm = findViewById(R.id.btn_confirm)

        setBackground(ColorDrawable(Color.TRANSPARENT))

        (findViewById<View>(R.id.cl_content)).apply {
            val bg = GradientDrawable()
            AssitHookUtil.setColor(bg, Color.WHITE)
            // GradientDrawable radii come in x/y pairs clockwise from the top-left, so the four
            // radius values round the top-left and top-right corners and the zeros keep the bottom
            // corners square.
            bg.cornerRadii = floatArrayOf(WalletDialog.radius, WalletDialog.radius, WalletDialog.radius, WalletDialog.radius, 0f, 0f, 0f, 0f)
            setBackground(bg)
        }
    }

    /**
     * Last date picked, as (year, zero-based month as in Calendar.MONTH, day of month); null means
     * nothing has been picked, and then confirm just closes the dialog.
     */
    private var selected: Triple<Int, Int, Int>? = null
    private var dateChecker: ((view: CalendarDrawerContent, selectedDate: Triple<Int, Int, Int>) -> Boolean)? = null

    fun configDate(
            selected: Triple<Int, Int, Int>? = null,
            startTimeInMills: Long? = null,
            endTimeInMills: Long? = null
    ) {
        this.selected = selected
        calendarView.setDateRange(
                startTimeInMills ?: parseDate(CalendarView.DEFAULT_MIN_DATE),
                endTimeInMills ?: parseDate(CalendarView.DEFAULT_MAX_DATE)
        )
        // Selecting must come after setDateRange, because setDateRange moves the pager to the
        // current month; select then moves it to the selected month instead.
        if (selected != null) {
            calendarView.select(selected.first, selected.second, selected.third)
        }
    }


    internal fun config(
            dialog: WalletDialog,
            allowClose: Boolean = true,
            confirmText: CharSequence? = null,
            selected: Triple<Int, Int, Int>? = null,
            startTimeInMills: Long? = null,
            endTimeInMills: Long? = null,
            onDisabledDateSelected: ((selectedTime: Triple<Int, Int, Int>) -> Unit)? = null,
            onEnableDateSelected: ((selectedDate: Triple<Int, Int, Int>) -> Unit)? = null,
            onDateConfirmed: ((selectedDate: Triple<Int, Int, Int>) -> Unit)? = null,
            dateChecker: ((view: CalendarDrawerContent, selectedDate: Triple<Int, Int, Int>) -> Boolean)? = null
    ) {
        ivClose.visibility = if (allowClose) View.VISIBLE else View.GONE
        ivClose.setOnClickListener { dialog.dismiss() }
        this.selected = selected
        calendarView.setDateRange(
                startTimeInMills ?: parseDate(CalendarView.DEFAULT_MIN_DATE),
                endTimeInMills ?: parseDate(CalendarView.DEFAULT_MAX_DATE)
        )
        if (selected != null) {
            calendarView.select(selected.first, selected.second, selected.third)
        }
        calendarView.onDisabledDaySelected = onDisabledDateSelected
        // Wraps the caller's callback so the stored selection follows each enabled-day tap;
        // disabled-day taps pass straight through and leave the selection unchanged.
        calendarView.onEnableDaySelected = {
            this.selected = it
            onEnableDateSelected?.invoke(it)
        }
        btnConfirm.setText(confirmText)
        // With no selection the dialog closes without any callback.
        btnConfirm.setOnClickListener {
            val selectedTime = this.selected
            if (selectedTime != null) {
                // onDateConfirmed runs and the dialog closes only when dateChecker is absent or
                // returns true; a false result keeps the dialog open with the selection intact.
                if (dateChecker == null || dateChecker.invoke(this, selectedTime)) {
                    onDateConfirmed?.invoke(selectedTime)
                    dialog.dismiss()
                }
            } else {
                dialog.dismiss()
            }
        }
        this.dateChecker = dateChecker
    }

    /**
     * Parsing in the calendar's time zone makes each bound the start of that day in that zone,
     * e.g. "01/01/2000" becomes the instant 1 January 2000 begins there; a null parse result
     * becomes an IllegalArgumentException.
     */
    private fun parseDate(date: String): Long {
        val formatter = SimpleDateFormat("MM/dd/yyyy")
        formatter.timeZone = calendarView.timeZone
        return formatter.parse(date)?.time ?: throw IllegalArgumentException("parseDate $date error")
    }

    var timeZone: TimeZone
        get() = calendarView.timeZone
        set(value) {
            calendarView.timeZone = value
        }
}
