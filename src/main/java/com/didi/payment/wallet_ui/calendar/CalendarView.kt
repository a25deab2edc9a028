/*
 * Shows a calendar as horizontally paged months in a ViewPager2, with a title for the visible
 * month and prev/next arrows that step one page. Page positions count months from the month of
 * min, so position 0 is min's month and the last page is max's month. Dates and positions are
 * converted through the year*12+month difference, computed in the view's time zone and locale. Day
 * taps arrive from each MonthView through the adapter's listener: an enabled day becomes the
 * single selection, and both the old and the new month page are rebound. Changing timeZone rebinds
 * every page.
 */
package com.didi.payment.wallet_ui.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.didi.payment.wallet.global.exts.toDayStart
import com.didi.payment.wallet.global.exts.toMonthEnd
import com.didi.payment.wallet.global.exts.toMonthStart
import com.didiglobal.driver.au.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class CalendarView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val locale: Locale
    private val monthLabelFormat: SimpleDateFormat

    private val ivPrev: ImageView
    private val ivNext: ImageView
    private val tvMonthTitle: TextView
    private val monthViewPager: ViewPager2

    private val adapter: Adapter

    /**
     * Range bounds in epoch millis; setDateRange keeps them in step with the adapter's minDate and
     * maxDate.
     */
    private var min: Long
    private var max: Long

    @ColorInt
    private val dayEnableTextColor: Int

    @ColorInt
    private val dayDisabledTextColor: Int

    @ColorInt
    private val daySelectedTextColor: Int

    @ColorInt
    private val daySelectedBackgroundColor: Int

    var timeZone: TimeZone = TimeZone.getDefault()
        set(value) {
            // Rebinds only on an actual change; each bind hands the zone to its MonthView.
            if (field != value) {
                field = value
                adapter.notifyDataSetChanged()
            }
        }

    init {
        View.inflate(context, R.layout.wallet_ui_calendar_view, this)

        locale = context.resources.configuration.locale
        monthLabelFormat = SimpleDateFormat("MMMM y", locale)

        ivPrev = findViewById(R.id.prev)
        ivNext = findViewById(R.id.next)
        tvMonthTitle = findViewById(R.id.tv_month_name)
        monthViewPager = findViewById(R.id.month_view_pager)

        val ta = context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.CalendarView)
        // attribute indices of the CalendarView styleable
        val minDate = ta.getString(3) ?: CalendarView.DEFAULT_MIN_DATE
        val maxDate = ta.getString(2) ?: CalendarView.DEFAULT_MAX_DATE
        // These strings are parsed as MM/dd/yyyy with only the locale set on the formatter, so
        // they use that formatter's default zone rather than timeZone.
        min = parseDate(minDate)
        max = parseDate(maxDate)
        dayEnableTextColor = ta.getColor(1, Color.BLACK)
        dayDisabledTextColor = ta.getColor(0, Color.parseColor("#FFD4D7D9"))
        daySelectedTextColor = ta.getColor(5, Color.BLACK)
        daySelectedBackgroundColor = ta.getColor(4, Color.parseColor("#FFCA00"))
        ta.recycle()

        // Enabled taps update selectDay before the outside callback runs; disabled taps only
        // report the date and never change the selection.
        adapter = Adapter(min, max, object : MonthView.OnDaySelectedListener {
            override fun onEnableDaySelected(year: Int, month: Int, day: Int) {
                doSelect(year, month, day)
                onEnableDaySelected?.invoke(Triple(year, month, day))
            }

            override fun onDisabledDaySelected(year: Int, month: Int, day: Int) {
                onDisabledDaySelected?.invoke(Triple(year, month, day))
            }

        })
        monthViewPager.adapter = adapter
        monthViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The title month is min plus position months; e.g. with min in January 2000,
                // position 14 gives March 2001.
                val calendar = newCalendar().apply {
                    timeInMillis = min
                    add(Calendar.MONTH, position)
                }
                tvMonthTitle.text = monthLabelFormat.format(calendar.time)
                ivPrev.isEnabled = canMovePrevMonth()
                ivNext.isEnabled = canMoveNextMonth()
            }
        })

        ivPrev.setOnClickListener {
            // Both arrows clamp to [0, itemCount - 1], so taps at either end leave the page
            // unchanged.
            monthViewPager.currentItem = max(0, monthViewPager.currentItem - 1)
        }
        ivNext.setOnClickListener {
            monthViewPager.currentItem = min(adapter.itemCount - 1, monthViewPager.currentItem + 1)
        }
        // Opens on the current month, or on the first or last page when today lies outside the
        // range.
        moveTo(System.currentTimeMillis())
    }

    var onDisabledDaySelected: ((selection: Triple<Int, Int, Int>) -> Unit)? = null
    var onEnableDaySelected: ((selection: Triple<Int, Int, Int>) -> Unit)? = null


    fun setDateRange(minInMills: Long, maxInMills: Long) {
        this.min = minInMills
        this.max = maxInMills
        adapter.setDateRange(minInMills, maxInMills)
        moveTo(System.currentTimeMillis())
        // The title and arrows are refreshed here directly, since a new min changes which month a
        // page index shows even when the index itself stays the same.
        val calendar = newCalendar().apply {
            timeInMillis = min
            add(Calendar.MONTH, monthViewPager.currentItem)
        }
        tvMonthTitle.text = monthLabelFormat.format(calendar.time)
        ivPrev.isEnabled = canMovePrevMonth()
        ivNext.isEnabled = canMoveNextMonth()
    }

    fun select(year: Int, month: Int, day: Int) {
        doSelect(year, month, day)
        // Jumps without animation to the page holding the selected day; only its year and month
        // matter for that.
        moveTo(year, month, day)
    }

    private fun newCalendar(): Calendar = Calendar.getInstance(timeZone, locale)

    private fun canMovePrevMonth(): Boolean = monthViewPager.currentItem > 0

    private fun canMoveNextMonth(): Boolean = monthViewPager.currentItem < adapter.itemCount - 1

    private var selectDay: Triple<Int, Int, Int>? = null

    private fun doSelect(year: Int, month: Int, day: Int) {
        val tmp = newCalendar().apply {
            set(year, month, day)
            toDayStart()
        }
        // Index of the page that showed the previous selection, or -1 when there was none; it is
        // notified so that page rebinds with the new selection.
        val prevMonthIndex = if (selectDay != null) {
            val selectDay = selectDay ?: return
            getMonthIndex(selectDay.first, selectDay.second)
        } else {
            -1
        }
        // The fields are read back from the Calendar, which is lenient by default, so overflowing
        // input is normalized, e.g. (2024, 0, 32) is stored as (2024, 1, 1).
        val newSelectDay = Triple(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH), tmp.get(Calendar.DAY_OF_MONTH))
        val currentMonthIndex = getMonthIndex(newSelectDay.first, newSelectDay.second)
        // selectDay must be updated before the notify calls, because onBindViewHolder reads it.
        selectDay = newSelectDay

        adapter.notifyItemChanged(prevMonthIndex)
        adapter.notifyItemChanged(currentMonthIndex)
    }

    /// utils
    private fun parseDate(date: String): Long {
        return SimpleDateFormat("MM/dd/yyyy", locale).parse(date)?.time
                ?: throw IllegalArgumentException("parseDate $date error")
    }


    /**
     * Maps a year and zero-based month to a page; e.g. year 2001, month 2, with min in January
     * 2000, gives (2001-2000)*12 + 2 - 0 = 14.
     */
    private fun getMonthIndex(year: Int, month: Int): Int {
        val date = newCalendar().also {
            it.set(Calendar.YEAR, year)
            it.set(Calendar.MONTH, month)
            it.toMonthStart()
        }
        return getMonthIndex(date.timeInMillis)
    }

    private fun getMonthIndex(dateInMills: Long): Int {
        val minValue = newCalendar().apply {
            timeInMillis = min
            toMonthStart()
        }
        // Dates before the start of min's month or after the end of max's month return -1, meaning
        // no page.
        if (dateInMills < minValue.timeInMillis) {
            return -1
        }
        val maxValue = newCalendar().apply {
            timeInMillis = max
            toMonthEnd()
        }
        if (dateInMills > maxValue.timeInMillis) {
            return -1
        }
        val calendar = newCalendar()
        calendar.timeInMillis = dateInMills
        return (calendar[Calendar.YEAR] - minValue[Calendar.YEAR]) * 12 + calendar[Calendar.MONTH] - minValue[Calendar.MONTH]
    }

    /**
     * day is not used; the target is the start of the given month.
     */
    private fun moveTo(year: Int, month: Int, day: Int) {
        val target = newCalendar().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            toMonthStart()
        }
        moveTo(target.timeInMillis)
    }

    private fun moveTo(targetDateInMills: Long) {
        when {
            // Anything at or before min opens page 0, and anything at or after max opens the last
            // page; in between, the index is the month difference from min, e.g. min 15 Jan 2000
            // and target 3 Feb 2000 give 1.
            targetDateInMills <= min -> {
                monthViewPager.setCurrentItem(0, false)
            }
            targetDateInMills >= max -> {
                monthViewPager.setCurrentItem(adapter.itemCount - 1, false)
            }
            else -> {
                val calendar = newCalendar().apply {
                    timeInMillis = targetDateInMills
                }
                val minValue = newCalendar().apply {
                    timeInMillis = min
                }
                val index = (calendar[Calendar.YEAR] - minValue[Calendar.YEAR]) * 12 + calendar[Calendar.MONTH] - minValue[Calendar.MONTH]
                monthViewPager.setCurrentItem(index, false)
            }
        }
    }

    /// viewholder
    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val monthView: MonthView = itemView.findViewById(R.id.month_view)
    }

    /**
     * Declared inner so it can read the outer view's timeZone, colors, selectDay and newCalendar
     * while binding.
     */
    private inner class Adapter(
            var minDate: Long,
            var maxDate: Long,
            val listener: MonthView.OnDaySelectedListener
    ) : RecyclerView.Adapter<ViewHolder>() {

        private var months: Int = 0

        init {
            invalidateDateRange()
        }

        fun setDateRange(minDate: Long, maxDate: Long) {
            this.minDate = minDate
            this.maxDate = maxDate
            invalidateDateRange()
            notifyDataSetChanged()
        }

        private fun invalidateDateRange() {
            // Rejects a reversed range; equal bounds give a single page.
            if (maxDate < minDate) {
                throw IllegalArgumentException("minDate must >= minDate")
            }
            val min = newCalendar().also { it.timeInMillis = minDate }
            val max = newCalendar().also { it.timeInMillis = maxDate }
            // Inclusive month count; e.g. the defaults, January 2000 to January 2100, give 100*12
            // + 0 + 1 = 1201 pages.
            months = (max[Calendar.YEAR] - min[Calendar.YEAR]) * 12 + max[Calendar.MONTH] - min[Calendar.MONTH] + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wallet_ui_calendar_month_item, parent, false)
            val monthView = view.findViewById<MonthView>(R.id.month_view)
            // Colors and the listener are set once per created holder, since they are the same for
            // every bind.
            monthView.setColor(dayEnableTextColor, dayDisabledTextColor, daySelectedTextColor, daySelectedBackgroundColor)
            monthView.listener = listener
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val calendar = newCalendar().also {
                it.timeInMillis = minDate
                it.add(Calendar.MONTH, position)
            }
            // Each bind sets the zone, month, range and selection afresh, because a recycled
            // holder may still hold another month's values.
            holder.monthView.timeZone = timeZone
            holder.monthView.setMonthParams(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH], minDate, maxDate
            )
            holder.monthView.setSelectedDay(selectDay)
        }

        override fun getItemCount(): Int = months
    }

    companion object {
        /**
         * Default bounds, in the MM/dd/yyyy form that both parseDate methods expect.
         */
        const val DEFAULT_MIN_DATE = "01/01/2000"
        const val DEFAULT_MAX_DATE = "01/01/2100"
    }
}
