/*
 * Shows a wrapping row of label chips in a Yoga flex layout. Every constructor applies the same
 * row, wrap and start-justified settings, and each add call inflates one item view per label and
 * appends it. An item gets its icon loaded by Glide from a URL and its title text. Its colours
 * come from the label's bgColor string, which tints the title background and fills a separate
 * colour view. The broad variant builds the same item but also switches the whole container to
 * centred justification.
 */
package com.didichuxing.driver.ui.javis

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.order.broad.model.LabelItemForBroad
import com.didiglobal.ui.text.GlobalTextView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaWrap
import com.facebook.yoga.android.YogaLayout

class JavisInfoViewV2 : YogaLayout {

    constructor(context: Context) : super(context) {
        setupLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupLayout()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        setupLayout()
    }

    fun setupLayout() {
        yogaNode.flexDirection = YogaFlexDirection.ROW
        yogaNode.wrap = YogaWrap.WRAP
        yogaNode.justifyContent = YogaJustify.FLEX_START
    }

    /**
     * Appends without removing existing children, so calling it twice shows each label twice; a
     * null list adds nothing.
     */
    fun addLabels(labels: List<NTripInfoResponse.LabelItem>?) {
        if (labels != null) {
            for (item in labels) {
                addView(createItemView(item))
            }
        }
    }

    /**
     * A null list adds nothing and leaves the container's justification unchanged.
     */
    fun addBroadLabels(labels: List<LabelItemForBroad>?,index: Int) {
        if (labels != null) {
            for (item in labels) {
                addView(createBroadItemView(item))
            }
        }

    }

    fun createItemView(item: NTripInfoResponse.LabelItem?): View {
        // Inflated without a parent, so the layout attributes on the item's root are not applied,
        // and addView gives it the container's default layout params.
        val view = inflate(
            context,
            R.layout.layout_javis_info_view_v2_item, null
        )
        val iconView = view.findViewById<ImageView>(R.id.javis_icon)
        val titleTv = view.findViewById<GlobalTextView>(R.id.javis_title)
        val colorView = view.findViewById<View>(R.id.bg_color_view)

        // 设置icon
        if (!TextUtils.isEmpty(item?.iconUrl)) {
            // The application context ties the image request to the app rather than to this view
            // or its activity. A null or empty URL leaves the icon as the layout defines it.
            Glide.with(DriverApplication.getInstance())
                .load(item?.iconUrl)
                .into(iconView)
        }
        //设置背景色
        try {
            // A null background assigned to this non-null type throws, and the catch drops that
            // error just as it drops colour parse errors.
            val drawable: Drawable = titleTv.background
            // mutate keeps the tint from reaching other views that share the same background
            // drawable state.
            val wrapDrawable: Drawable = DrawableCompat.wrap(drawable.mutate())
            // parseColor throws before any colour is applied when bgColor is null or malformed.
            // For example, "#FF5500" colours both views, while "FF5500" changes neither.
            DrawableCompat.setTint(wrapDrawable, Color.parseColor(item?.bgColor))
            colorView.setBackgroundColor(Color.parseColor(item?.bgColor))
        } catch (exception: Exception) {
        }
        // 设置文字
        titleTv.text = item?.title
        return view
    }

    fun createBroadItemView(broad: LabelItemForBroad?): View {
        // Runs for every broad item, so the container stays centred afterwards, also for items
        // later added through addLabels.
        yogaNode.justifyContent = YogaJustify.CENTER
        val view = inflate(
            context,
            R.layout.layout_javis_info_view_v2_item, null
        )
        val iconView = view.findViewById<ImageView>(R.id.javis_icon)
        val colorView = view.findViewById<View>(R.id.bg_color_view)
        val titleTv = view.findViewById<GlobalTextView>(R.id.javis_title)
        // 设置icon
        if (!TextUtils.isEmpty(broad?.iconUrl)) {
            Glide.with(DriverApplication.getInstance())
                .load(broad?.iconUrl)
                .into(iconView)
        }
        // Same colour handling as createItemView: any failure leaves both views with the
        // backgrounds from the layout.
        try {
            //设置背景色
            val drawable: Drawable = titleTv.background
            val wrapDrawable: Drawable = DrawableCompat.wrap(drawable.mutate())
            DrawableCompat.setTint(wrapDrawable, Color.parseColor(broad?.bgColor))
            colorView.setBackgroundColor(Color.parseColor(broad?.bgColor))
        } catch (exception: Exception) {
        }
        // 设置文字
        titleTv.text = broad?.title
        return view
    }
}
