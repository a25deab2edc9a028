/*
 * Draws one calendar month as a grid of seven columns and up to six rows below a row of week
 * labels, and turns taps on that grid back into day numbers. The private calendar holds the shown
 * year and month. setMonthParams and the timeZone setter change it, and both drawing and hit
 * testing read the weekday of that month's start from it to place day 1. onMeasure asks for room
 * for six rows, onLayout scales the desired sizes to the space actually given, and onDraw and
 * getDayAtLocation use those scaled sizes with the same row formula. A tap is reported to the
 * listener as enabled or disabled against minDate and maxDate, but the selection circle only moves
 * when setSelectedDay is called.
 */
package com.didi.payment.wallet_ui.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet.global.exts.toDayEnd
import com.didi.payment.wallet.global.exts.toDayStart
import com.didi.payment.wallet.global.exts.toMonthStart
import com.global.didi.elvish.CurrencyFormatter
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The JvmOverloads constructors give the (Context, AttributeSet) form that layout inflation uses.
 */
class MonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val DAYS_IN_WEEK = 7
        /**
         * Six rows fit any month: a 31-day month whose day 1 sits in the last column fills cells 6
         * to 36, ending in the sixth row.
         */
        private const val MAX_WEEKS_IN_MONTH = 6
    }

    /**
     * Receives every tap that lands on a day cell, whether that day is enabled or not.
     */
    var listener: OnDaySelectedListener? = null
    /**
     * Inclusive bounds in epoch milliseconds; assigning them directly does not redraw, while
     * setMonthParams does.
     */
    var minDate: Long? = null
    var maxDate: Long? = null
    /**
     * Holds year, zero-based Calendar.MONTH value and day of month, and is only non-null for a day
     * in the shown month.
     */
    private var selectedDay: Triple<Int, Int, Int>? = null
    /**
     * These desired sizes are the base values; onLayout scales them into the mutable fields below,
     * which drawing and hit testing use.
     */
    private val desiredMonthHeight = UiUtils.intSize(0)
    private val desiredDayOfWeekHeight = UiUtils.intSize(36)
    private val desiredDayHeight = UiUtils.intSize(40)
    private val desiredCellWidth = UiUtils.intSize(44)
    private val desiredDaySelectorRadius = UiUtils.intSize(20)
    private val desiredRowPadding = UiUtils.intSize(28)
    private val locale = context.resources.configuration.locale
    var timeZone: TimeZone? = TimeZone.getDefault()
        set(value) {
            if (field != value) {
                field = value
                // Year and month are read before the zone changes because the same instant can
                // fall in another month in the new zone; setting them back keeps the shown month.
                val shownYear = year
                val shownMonth = month
                calendar.timeZone = value
                calendar.set(Calendar.YEAR, shownYear)
                calendar.set(Calendar.MONTH, shownMonth)
                calendar.toMonthStart()
                invalidate()
            }
        }
    /**
     * Helpers build a fresh calendar in the current zone and locale each time, so the shown
     * calendar is left as it is.
     */
    private fun newCalendar(): Calendar = Calendar.getInstance(timeZone, locale)
    private val calendar: Calendar = newCalendar().apply { toMonthStart() }
    val year: Int
        get() = calendar.get(Calendar.YEAR)
    val month: Int
        get() = calendar.get(Calendar.MONTH)
    /**
     * The year is always set, but a month outside 0..11 is ignored, so (2024, 12) changes only the
     * year. minDate and maxDate are replaced, so omitting them clears both bounds.
     */
    fun setMonthParams(year: Int, month: Int, minDate: Long? = null, maxDate: Long? = null) {
        val calendar = calendar
        calendar.set(Calendar.YEAR, year)
        if (month >= Calendar.JANUARY && month <= Calendar.DECEMBER) {
            calendar.set(Calendar.MONTH, month)
        }
        this.minDate = minDate
        this.maxDate = maxDate
        invalidate()
    }

    internal fun setSelectedDay(triple: Triple<Int, Int, Int>? = null) {
        // The check uses the shown year and month, so setMonthParams must come first; a date from
        // another month clears the selection.
        selectedDay = if (triple != null && year == triple.first && month == triple.second) {
            triple
        } else {
            null
        }
        invalidate()
    }

    /**
     * selectedColor draws the selected day's number and backgroundColor fills the circle behind
     * it.
     */
    internal fun setColor(enabledColor: Int, disabledColor: Int, selectedColor: Int, backgroundColor: Int) {
        dayEnabledPaint.color = enabledColor
        dayDisabledPaint.color = disabledColor
        daySelectedPaint.color = selectedColor
        dayBackgroundPaint.color = backgroundColor
        invalidate()
    }

    private var monthHeight = desiredMonthHeight
    private var dayOfWeekHeight = desiredDayOfWeekHeight
    private var dayHeight = desiredDayHeight
    private var dayWidth = desiredCellWidth
    private var daySelectorRadius = desiredDaySelectorRadius
    private var rowPadding = desiredRowPadding
    /**
     * Start at -1 so the first layout never matches and always computes the scaled sizes.
     */
    private var paddedWidth = -1
    private var paddedHeight = -1
    /**
     * One label per column, the numbers 1 to 7 run through the formatter; label 0 sits over column
     * 0, the same column getDayOffset gives to Sunday.
     */
    private val weekLabels: Array<String> = Array(DAYS_IN_WEEK) {
        when (it) {
            in 0 until DAYS_IN_WEEK -> CurrencyFormatter.DistanceFormatter.getInstance()
                .format(it + 1)
            else -> ""
        }
    }
    private val weekPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = UiUtils.floatSize(28)
        textAlign = Paint.Align.CENTER
        color = Color.parseColor("#FF919599")
    }
    private val dayEnabledPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = UiUtils.floatSize(28)
        textAlign = Paint.Align.CENTER
        color = Color.BLACK
        isFakeBoldText = true
    }
    private val dayDisabledPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = UiUtils.floatSize(28)
        textAlign = Paint.Align.CENTER
        color = Color.parseColor("#FFD4D7D9")
        isFakeBoldText = true
    }
    private val daySelectedPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = UiUtils.floatSize(28)
        textAlign = Paint.Align.CENTER
        color = Color.BLACK
        isFakeBoldText = true
    }
    private val dayBackgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
        color  = Color.YELLOW
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Six full rows are requested, each with its row padding, whatever the month needs, so the
        // requested height is the same for every month.
        val preferredHeight = desiredDayHeight * MAX_WEEKS_IN_MONTH +
                desiredDayOfWeekHeight + desiredMonthHeight +
                paddingBottom + paddingTop + desiredRowPadding * MAX_WEEKS_IN_MONTH
        val preferredWidth = desiredCellWidth * DAYS_IN_WEEK + paddingStart + paddingEnd
        setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec),
            resolveSize(preferredHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!changed) {
            return
        }
        val w = right - left - paddingLeft - paddingRight
        val h = bottom - top - paddingTop - paddingBottom

        if (w == paddedWidth || h == paddedHeight) {
            return
        }

        // The stored padded size also bounds hit testing in getDayAtLocation.
        paddedWidth = w
        paddedHeight = h

        val preferredHeight = measuredHeight - paddingTop - paddingBottom
        // Every height scales by the laid-out padded height over the measured one: 333 px against
        // 444 gives 0.75, so a 40 px dayHeight becomes 30 and a 28 px rowPadding becomes 21.
        val ratio = h.toFloat() / preferredHeight.toFloat()
        monthHeight = (desiredMonthHeight * ratio).roundToInt()
        // Truncated rather than rounded: at a ratio of 0.9, 36 px gives 32.4 and becomes 32.
        dayOfWeekHeight = (desiredDayOfWeekHeight * ratio).toInt()

        // Columns share the padded width evenly: 308 px gives 44 per column.
        dayWidth = (paddedWidth.toFloat() / DAYS_IN_WEEK).roundToInt()
        dayHeight = (desiredDayHeight * ratio).roundToInt()
        rowPadding = (desiredRowPadding * ratio).roundToInt()

        val hSelectorRadius = dayWidth / 2
        val vSelectorRadius = dayHeight / 2 + paddingBottom
        // The radius is the desired size, capped so the circle stays within its cell.
        daySelectorRadius = min(desiredDaySelectorRadius, min(hSelectorRadius, vSelectorRadius))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        val left = paddingLeft
        val top = paddingTop
        // Shifting by the padding lets both draw helpers work in padded coordinates; the second
        // translate restores the canvas.
        canvas.translate(left.toFloat(), top.toFloat())
        drawWeekLabel(canvas)
        drawDays(canvas)
        canvas.translate(-left.toFloat(), -top.toFloat())
    }

    private fun drawWeekLabel(canvas: Canvas) {
        val textHeight = monthHeight + dayOfWeekHeight / 2
        // Ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline until the glyphs are centred on textHeight.
        val baseline = textHeight.toFloat() - (weekPaint.descent() + weekPaint.ascent()) / 2f
        for (i in weekLabels.indices) {
            canvas.drawText(weekLabels[i], dayWidth.toFloat() / 2 + dayWidth * i,
                baseline, weekPaint)
        }
    }

    private fun drawDays(canvas: Canvas) {
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dayOffset = getDayOffset()
        var day = 1
        while (day <= daysInMonth) {
            // With a month starting on Wednesday the offset is 3: day 1 is cell 3 (row 0, column
            // 3) and day 5 is cell 7 (row 1, column 0).
            val cell = dayOffset + day - 1
            val column = cell % DAYS_IN_WEEK
            val row = cell / DAYS_IN_WEEK
            // Selection is tested first, so a selected day keeps the selected colour even when it
            // lies outside minDate and maxDate.
            val paint = when {
                isSelectedDay(year, month, day) -> daySelectedPaint
                isDateEnabled(year, month, day) -> dayEnabledPaint
                else -> dayDisabledPaint
            }

            if (isSelectedDay(year, month, day)) {
                canvas.drawCircle(
                    column * dayWidth + dayWidth * 0.5f,
                    monthHeight + dayOfWeekHeight + row * dayHeight + dayHeight * 0.5f +
                            (row + 1) * rowPadding,
                    daySelectorRadius.toFloat(), dayBackgroundPaint)
            }

            canvas.drawText(day.toString(),
                column * dayWidth + dayWidth * 0.5f,
                monthHeight + dayOfWeekHeight + row * dayHeight + dayHeight * 0.5f +
                        (row + 1) * rowPadding -
                        (paint.descent() + paint.ascent()) / 2,
                paint)

            day++
        }
    }

    private fun isSelectedDay(year: Int, month: Int, day: Int) = selectedDay?.let {
        it.first == year && it.second == month && it.third == day
    } ?: false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)
        // Adding 0.5 before truncating rounds a non-negative coordinate to the nearest pixel.
        val x = (event.x + 0.5f).toInt()
        val y = (event.y + 0.5f).toInt()
        return when (event.action) {
            // Claiming down and move keeps the gesture with this view, so the up event arrives
            // here.
            MotionEvent.ACTION_DOWN -> true
            MotionEvent.ACTION_MOVE -> true
            MotionEvent.ACTION_UP -> {
                val day = getDayAtLocation(x, y)
                if (day != -1) {
                    if (isDateEnabled(year, month, day)) {
                        // Only the listener is told; selectedDay changes only through
                        // setSelectedDay.
                        listener?.onEnableDaySelected(year, month, day)
                    } else {
                        listener?.onDisabledDaySelected(year, month, day)
                    }
                }
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    private fun getDayOffset() = getFirstDayInWeek()

    private fun getFirstDayInWeek(): Int {
        // A copy of the shown instant is used so the shown calendar is not modified.
        // Calendar.SUNDAY is 1, so Sunday gives offset 0 and column 0 whatever the locale's first
        // weekday.
        return newCalendar().apply{
            timeInMillis = calendar.timeInMillis
            toMonthStart()
        }[Calendar.DAY_OF_WEEK] - 1
    }

    private fun getDayAtLocation(x: Int, y: Int): Int {
        val paddedX = x - paddingLeft
        if (paddedX < 0 || paddedX >= paddedWidth) {
            return -1
        }
        val headerHeight = monthHeight + dayOfWeekHeight
        val paddedY = y - paddingTop
        if (paddedY < headerHeight || paddedY >= paddedHeight) {
            return -1
        }
        // Each band is dayHeight plus rowPadding tall. With a 36 px header, 28 px padding and 40
        // px rows, padded y 80 gives row 0.
        val row = (paddedY - headerHeight) / (dayHeight + rowPadding)
        if (row < 0) {
            return -1
        }
        val column = paddedX * DAYS_IN_WEEK / paddedWidth
        // rowTop includes paddingTop because it is compared with the raw y. It rejects taps in the
        // padding above a cell: row 0 spans padded 64 to 104, so padded y 50 returns -1.
        val rowTop = paddingTop + headerHeight + (row + 1) * rowPadding + row * dayHeight
        if (y < rowTop || y > rowTop + dayHeight) {
            return -1
        }
        // Empty leading and trailing cells map outside 1..month length: with offset 3, column 1 in
        // row 0 gives day -1 and is rejected.
        val day = column + row * DAYS_IN_WEEK + 1 - getDayOffset()
        if (day < 1 || day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return -1
        }
        return day
    }

    private fun isDateEnabled(year: Int, month: Int, day: Int): Boolean {
        // Each bound goes through dayStartMillis or dayEndMillis and the date through dateToTime,
        // so all three use the same helpers in the view's time zone. Both comparisons are
        // inclusive, and with no bounds every day is enabled.
        val min = minDate?.let { dayStartMillis(it) }
        val max = maxDate?.let { dayEndMillis(it) }
        if (min == null && max == null) {
            return true
        }
        val time = dateToTime(year, month, day)
        if (min != null && max != null) {
            if (min <= time && time <= max) {
                return true
            }
        } else if (min != null) {
            if (min <= time) {
                return true
            }
        } else if (max != null) {
            if (time <= max) {
                return true
            }
        } else {
            return false
        }
        return false
    }

    private fun dayStartMillis(time: Long): Long {
        return newCalendar().apply{
            timeInMillis = time
        }.toDayStart()
    }

    private fun dayEndMillis(time: Long): Long {
        return newCalendar().apply{
            timeInMillis = time
        }.toDayEnd()
    }

    private fun dateToTime(year: Int, month: Int, day: Int): Long {
        // The fresh calendar starts at the current moment, so any field other than year, month and
        // day comes from now until toDayStart is applied.
        return newCalendar().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }.toDayStart()
    }

    /**
     * Month arguments are zero-based Calendar.MONTH values, the same as the year and month
     * properties.
     */
    interface OnDaySelectedListener {
        fun onEnableDaySelected(year: Int, month: Int, dayOfMonth: Int)
        fun onDisabledDaySelected(year: Int, month: Int, dayOfMonth: Int)
    }
}
