package com.didi.payment.wallet_ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.didi.payment.wallet_ui.calendar.CalendarDrawerContent
import com.didi.payment.wallet_ui.wheel.OptionLinkWheelBuilder
import java.util.TimeZone

/**
 * The wallet's dialogs: a drawer at the bottom of the screen (or in its middle), on a white card
 * with rounded corners over a dimmed shadow.
 */
open class WalletDialog(context: Context) : Dialog(context) {

    private var gravityBottom = true
    private var titleAlphaEnable: Int? = null

    override fun setContentView(view: View) {
        val card = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = if (gravityBottom) floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            else FloatArray(8) { radius }
        }
        if (view.background == null) view.background = card
        view.clipToOutline = true
        super.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        titleAlphaEnable?.let { (view as? WalletDrawerContent)?.fadeTitleOver(it) }
    }

    private fun place(gravityBottom: Boolean, shadowBackInvalid: Boolean, titleAlphaEnable: Int?): WalletDialog {
        this.gravityBottom = gravityBottom
        this.titleAlphaEnable = titleAlphaEnable
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(if (gravityBottom) Gravity.BOTTOM else Gravity.CENTER)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The shadow behind the drawer is left out when it is marked invalid.
            if (shadowBackInvalid) it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return this
    }

    companion object {
        /** The corner radius of the drawer's card, in pixels (16dp). */
        @JvmField
        val radius: Float = 16 * Resources.getSystem().displayMetrics.density

        /** A dialog in the middle of the screen, for a system message. */
        @JvmStatic
        fun createSystem(context: Context, cancelable: Boolean = true): WalletDialog = WalletDialog(context).apply {
            setCancelable(cancelable)
            place(false, false, null)
        }

        /** A popup in the middle of the screen for an operation's picture ([WalletOperationContent]). */
        @JvmStatic
        @JvmOverloads
        fun createOperation(context: Context, cancelable: Boolean = true): WalletDialog = WalletDialog(context).apply {
            setCancelable(cancelable)
            place(false, false, null)
        }

        /** An empty drawer; the caller sets its content. [titleAlphaEnable]: see [configDrawer]. */
        @JvmStatic
        @JvmOverloads
        fun createDrawer(
            context: Context,
            cancelable: Boolean = true,
            closeOnTouchOutside: Boolean = true,
            titleAlphaEnable: Int? = null
        ): WalletDialog = WalletDialog(context).apply {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(closeOnTouchOutside)
            place(true, false, titleAlphaEnable)
        }

        /**
         * A drawer that shows the content that [builder] makes: at the bottom of the screen, or in
         * its middle when not [gravityBottom]; without the dimmed shadow when [shadowBackInvalid];
         * with [titleAlphaEnable] (dp), the title fades out as the content scrolls that far.
         */
        @JvmStatic
        @JvmOverloads
        fun configDrawer(
            context: Context,
            builder: WalletDrawerContent.Builder,
            gravityBottom: Boolean = true,
            shadowBackInvalid: Boolean = false,
            titleAlphaEnable: Int? = null,
            cancelable: Boolean = true,
            closeOnTouchOutside: Boolean = true
        ): WalletDialog = WalletDialog(context).apply {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(closeOnTouchOutside)
            place(gravityBottom, shadowBackInvalid, titleAlphaEnable)
            setContentView(builder.build(context))
        }

        /** A drawer that holds the linked wheels of [builder]; its clicks close it when they answer true. */
        @JvmStatic
        @JvmOverloads
        fun configLinkageOptionWheel(
            context: Context,
            builder: OptionLinkWheelBuilder,
            gravityBottom: Boolean = true,
            shadowBackInvalid: Boolean = false,
            titleAlphaEnable: Int? = null
        ): WalletDialog = WalletDialog(context).apply {
            place(gravityBottom, shadowBackInvalid, titleAlphaEnable)
            setContentView(builder.build(context) { dismiss() })
        }

        /**
         * A drawer with a calendar of the days from [startTimeInMills] to [endTimeInMills] (in [timeZone]), [selected]
         * preset; its confirm hands the chosen day to [onDateConfirmed] once [dateChecker] accepts it (see
         * [CalendarDrawerContent.config]).
         */
        @JvmStatic
        fun configCalendarDrawer(
            context: Context,
            allowClose: Boolean = true,
            confirmText: CharSequence? = null,
            selected: Triple<Int, Int, Int>? = null,
            startTimeInMills: Long? = null,
            endTimeInMills: Long? = null,
            onDisabledDateSelected: ((selectedTime: Triple<Int, Int, Int>) -> Unit)? = null,
            onEnableDateSelected: ((selectedDate: Triple<Int, Int, Int>) -> Unit)? = null,
            onDateConfirmed: ((selectedDate: Triple<Int, Int, Int>) -> Unit)? = null,
            dateChecker: ((view: CalendarDrawerContent, selectedDate: Triple<Int, Int, Int>) -> Boolean)? = null,
            timeZone: TimeZone = TimeZone.getDefault()
        ): WalletDialog = WalletDialog(context).apply {
            place(true, false, null)
            val content = CalendarDrawerContent(context)
            // Before config, so that the default bounds are read in the zone.
            content.timeZone = timeZone
            content.config(
                this, allowClose, confirmText, selected, startTimeInMills, endTimeInMills,
                onDisabledDateSelected, onEnableDateSelected, onDateConfirmed, dateChecker
            )
            setContentView(content)
        }
    }
}
