/*
 * Shows a bottom popup confirming that an order was grabbed, filled from the current serving
 * order's grab-success info. The constructor finds every view, hides the second and third address
 * rows, registers dark-mode view actions, and then binds the order tag, extra fees, price, declare
 * banner and up to three map points. A six-second countdown rewrites the confirm button label each
 * tick and dismisses the popup when it finishes. The popup opens from the constructor itself;
 * show() only reopens the same window.
 */
package com.didi.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.didi.ui.view.OrderTagFlowContainer
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundDrawable
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.CountdownTimer
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.getColor
import com.didiglobal.kotlinext.getDrawable
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButton
import com.global.didi.elvish.CurrencyFormatter.DistanceFormatter

class GrabSuccessDialog {

    /**
     * Six seconds in milliseconds; it sets both the first button label (6000 / 1000 = 6) and the
     * timer's total length.
     */
    private val countdownMillis = 6000L

    private val dialog: BottomPopupWindow

    private val itemContent: LinearLayout
    private val orderTagView: GlobalTextView

    private val declareIcon: ImageView
    private val declareText: GlobalTextView
    private val priceText: GlobalTextView

    private val extraTagContainer: OrderTagFlowContainer


    /**
     * Up to three address rows, each with a text and a point icon, joined by dotted lines. Row one
     * is always laid out; rows two and three start hidden.
     */
    private var addressInfo: RelativeLayout
    private var address1Text: GlobalTextView
    private var point1Icon: ImageView
    private var line1: View
    private var address2Text: GlobalTextView
    private var point2Icon: ImageView
    private var line2: View
    private var address3Text: GlobalTextView
    private var point3Icon: ImageView

    private val confirmButton: GlobalButton

    /**
     * Every view field must be assigned before applyTheme and showGrabSuccess run, because both
     * read these fields.
     */
    init {
        val context = RawActivity.getMainActivity()
        dialog = BottomPopupWindow(context, DarkModeManager.getInstance().shouldApplyDarkMode())
        // Inflated with no parent; the popup receives it later through setContentView.
        val contentView = LayoutInflater.from(context).inflate(R.layout.grab_match_successfully_dialog_layout_v2, null)

        itemContent = contentView.findViewById(R.id.grab_item_content)
        orderTagView = contentView.findViewById(R.id.order_tag)

        declareIcon = contentView.findViewById(R.id.grab_declare_icon)
        declareText = contentView.findViewById(R.id.grab_declare_text)
        declareText.setFontStyle(160)

        priceText = contentView.findViewById(R.id.price_info)
        priceText.setFontStyle(32)

        extraTagContainer = contentView.findViewById(R.id.extra_tag)


        addressInfo = contentView.findViewById(R.id.addressInfo)

        address1Text = contentView.findViewById(R.id.grab_item_t1_addr)
        point1Icon = contentView.findViewById(R.id.grab_item_point1_icon)

        line1 = contentView.findViewById(R.id.grab_line1)
        // Rows two and three are hidden here so that bindMapPoints only needs to reveal the rows
        // that have a point.
        line1.setVisibility(View.GONE)
        address2Text = contentView.findViewById(R.id.grab_item_t2_addr)
        address2Text.setVisibility(View.GONE)
        point2Icon = contentView.findViewById(R.id.grab_item_point2_icon)
        point2Icon.setVisibility(View.GONE)

        line2 = contentView.findViewById(R.id.grab_line2)
        line2.setVisibility(View.GONE)
        address3Text = contentView.findViewById(R.id.grab_item_t3_addr)
        address3Text.setVisibility(View.GONE)
        point3Icon = contentView.findViewById(R.id.grab_item_point3_icon)
        point3Icon.setVisibility(View.GONE)
        confirmButton = contentView.findViewById(R.id.confirm_bt)
        confirmButton.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)

        // Theming runs before binding, so colors set during binding (for example the declare font
        // color) are applied after the dark-mode colors set at this moment.
        applyTheme(contentView)
        showGrabSuccess(context, contentView)
    }

    /**
     * Builds one combined dark-mode action from fixed view, color and drawable pairs, plus a
     * custom action for views whose light look must be restored explicitly.
     */
    private fun applyTheme(view: View) {
        DarkModeManager.getInstance().applyViewActions(view, DarkModeManager.combine(listOf(
                BackgroundDrawable(itemContent, getDrawable(R.drawable.bg_grab_matching_dialog_dark)!!),
                TextColor(priceText, getColor(R.color.white)),
                TextColor(declareText, getColor(R.color.color_FFC87C)),
                TextColor(address1Text, getColor(R.color.color_CACACB)),
                TextColor(address2Text, getColor(R.color.color_CACACB)),
                TextColor(address3Text, getColor(R.color.color_CACACB)),
                BackgroundDrawable(line1, getDrawable(R.drawable.bg_serving_item_dotted_line_dark)!!),
                BackgroundDrawable(line2, getDrawable(R.drawable.bg_serving_item_dotted_line_dark)!!),
                object : DarkModeManager.ViewAction() {
                    // In dark mode, this swaps the tag background and text color and applies the
                    // dark main button style.
                    override fun apply() {
                        orderTagView.setBackgroundResource(R.drawable.bg_serving_order_tag_dark)
                        orderTagView.setTextColor(getColor(R.color.color_CACACB))
                        confirmButton.applyButtonStyle(true, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                    }

                    // Restores the light tag resources and the default main button style.
                    override fun revert() {
                        orderTagView.setBackgroundResource(R.drawable.bg_serving_order_tag)
                        orderTagView.setTextColor(getColor(R.color.color_4D4D4D))
                        confirmButton.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                    }
                }
        )), true)
    }

    private fun showGrabSuccess(context: Context, contentView: View) {
        val servingOrder = OrderServingClient.getCurrentServingOrder()
        val grabSuccessInfo = servingOrder.grabSuccessInfo
        // When the serving order has no grab-success info, nothing is bound, no content view is
        // attached and the popup is not shown.
        if (grabSuccessInfo != null) {
            bindOrderInfo(grabSuccessInfo)
            bindDeclareInfo(context, grabSuccessInfo)
            bindMapPoints(context, grabSuccessInfo)
            confirmButton.setOnClickListener { dialog.dismiss() }

            val buttonText = TextUtil.getString(R.string.GDriver_choice__Mjpm)
            // replaces the {{...}} placeholder with the remaining seconds
            val regex = Regex("\\{[^}]*\\}\\}")
            // Sets the label before the first tick, so the button shows the full 6 seconds as soon
            // as it appears.
            confirmButton.text = regex.replace(
                    buttonText,
                    DistanceFormatter.getInstance().format(
                            (countdownMillis / 1000).toInt(),
                            false
                    )
            )

            // Ticks once per second for countdownMillis; each tick and the finish callback run
            // against the same regex and template string.
            val timer = object : CountdownTimer(countdownMillis, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 5400 ms remaining shows as 5.
                    confirmButton.text = regex.replace(
                            buttonText, DistanceFormatter.getInstance().format(
                            (millisUntilFinished / 1000).toInt(), false
                    ))
                }

                // The popup closes automatically when the countdown ends, even if the driver never
                // presses the button.
                override fun onFinish() {
                    dialog.dismiss()
                }
            }

            dialog.setTitleWithAction(
                    true,
                    TextUtil.getString(R.string.GDriver_choice__TFoC),
                    false
            )
            dialog.setContentView(contentView)
            // Not cancelable, so the popup can only close through the confirm button or the timer.
            dialog.setCancelable(false)

            dialog.show()
            // The timer starts after show(), so the countdown matches what the driver sees on
            // screen.
            timer.start()
        }
    }

    /**
     * A blank tag hides the tag view, and an empty or null fee list hides the fee container. The
     * price text changes only when both priceInfo and totalIncome are present; otherwise it keeps
     * its layout text.
     */
    private fun bindOrderInfo(info: NOrderInfo.GrabSuccessInfo) {
        //order tage
        if (!TextUtil.isBlank(info.orderTag)) {
            orderTagView.visibility = View.VISIBLE
            orderTagView.text = info.orderTag
        } else {
            orderTagView.visibility = View.GONE
        }
        //extra fee list
        if ((info.extraFeeList.isNullOrEmpty())) {
            extraTagContainer.visibility = View.GONE
        } else {
            extraTagContainer.visibility = View.VISIBLE
            extraTagContainer.showExtraFees(info.extraFeeList)
        }
        info.priceInfo?.let { priceInfo ->
            priceInfo.totalIncome?.let { totalIncome ->
                priceText.text = totalIncome.title
            }
        }
    }

    /**
     * With no declare info, both the icon and the text are hidden. Otherwise the title and icon
     * each hide independently when their value is blank.
     */
    private fun bindDeclareInfo(context: Context, info: NOrderInfo.GrabSuccessInfo) {
        if (info.declareInfo != null) {
            if (TextUtil.isBlank(info.declareInfo.title)) {
                declareText.visibility = View.GONE
            } else {
                declareText.visibility = View.VISIBLE
                declareText.text = info.declareInfo.title
                if (!TextUtil.isBlank(info.declareInfo.fontColor)) {
                    // Only a non-blank server color overrides the color currently on the text.
                    TextUtil.setTextColorFromString(declareText, info.declareInfo.fontColor)
                }
            }
            if (TextUtil.isBlank(info.declareInfo.iconUrl)) {
                declareIcon.visibility = View.GONE
            } else {
                declareIcon.visibility = View.VISIBLE
                // Loads with the application instance rather than the passed context.
                Glide.with(DriverApplication.getInstance())
                        .load(info.declareInfo.iconUrl)
                        .into(declareIcon)
            }
        } else {
            declareIcon.visibility = View.GONE
            declareText.visibility = View.GONE
        }
    }

    /**
     * An absent or empty point list hides the whole address block.
     */
    private fun bindMapPoints(context: Context, info: NOrderInfo.GrabSuccessInfo) {
        if (info.mapInfo?.mapPoints.isNullOrEmpty() || info.mapInfo?.mapPoints?.size ?: 0 <= 0) {
            addressInfo.visibility = View.GONE
        } else {
            addressInfo.visibility = View.VISIBLE
            // Only indices 0 to 2 are bound, and any further points are ignored. A null entry at
            // index 1 or 2 leaves that row and its line hidden, because visibility changes only
            // inside the let.
            info.mapInfo?.mapPoints?.forEachIndexed { index: Int, mapPoints: NOrderInfo.MapPoints? ->
                when (index) {
                    0 -> mapPoints?.let {
                        bindAddressPoint(context, address1Text, point1Icon, it)
                    }
                    1 -> mapPoints?.let {
                        line1.visibility = View.VISIBLE
                        address2Text.visibility = View.VISIBLE
                        point2Icon.visibility = View.VISIBLE
                        bindAddressPoint(context, address2Text, point2Icon, it)
                    }
                    2 -> mapPoints?.let {
                        line2.visibility = View.VISIBLE
                        address3Text.visibility = View.VISIBLE
                        point3Icon.visibility = View.VISIBLE
                        bindAddressPoint(context, address3Text, point3Icon,it)
                    }
                }
            }
        }
    }

    /**
     * Formats one point's address as a bold, theme-colored title followed by a plain description,
     * optionally ending with a risk icon.
     */
    private fun bindAddressPoint(context: Context, addressView: GlobalTextView, pointIcon: ImageView, points: NOrderInfo.MapPoints) {
        addressView.setFontStyle(4)
        // The remote icon is loaded only when both the light and dark URLs are present; otherwise
        // the layout's icon stays.
        if (!TextUtil.isBlank(points.iconUrlLight) && !TextUtil.isBlank(points.iconUrlDark)) {
            val iconUrl = if (DarkModeManager.getInstance().shouldApplyDarkMode()) {
                points.iconUrlDark
            } else {
                points.iconUrlLight
            }
            Glide.with(DriverApplication.getInstance()).load(iconUrl).into(pointIcon)
        }
        // For title "A" and description "B", fullAddress is "A B". With a blank title it becomes "
        // B", still starting with the space.
        val addressTitle = if (!TextUtil.isBlank(points.addressTitle)) points.addressTitle else ""
        val addressDesc = if (!TextUtil.isBlank(points.addressDesc)) " " + points.addressDesc else ""
        val fullAddress = addressTitle + addressDesc
        val span = SpannableString(fullAddress)
        if (!TextUtil.isBlank(addressTitle)) {
            // The color is chosen once, when the point is bound, from the dark-mode state at that
            // moment.
            val color = if (DarkModeManager.getInstance().shouldApplyDarkMode()) Color.WHITE else Color.BLACK
            span.setSpan(
                    ForegroundColorSpan(color), 0,
                    addressTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                    StyleSpan(Typeface.BOLD), 0,
                    addressTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // fullAddress is non-blank here, so its length is at least one and length - 1 is a valid
        // index.
        if (!TextUtil.isBlank(fullAddress) && !TextUtil.isBlank(points.dangerIcon)) {
            val length = fullAddress.length
            val playBitmap = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_serving_point_risk, null)
            if (playBitmap != null) {
                // Fixed 60 by 60 pixel bounds, because ImageSpan needs bounds to draw.
                playBitmap.setBounds(0,0, 60, 60)
                // The image replaces the last character. For "A B" the span covers index 2, so "B"
                // is drawn as the icon.
                span.setSpan(
                        ImageSpan(playBitmap),
                        length - 1, length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        addressView.text = span
    }

    /**
     * Reopens the same popup. The constructor already shows it when grab info exists.
     */
    fun show() {
        dialog.show()
    }
}
