/*
 * Renders one receiver row as a rounded card and shows whether its item is verified. Construction
 * inflates the item layout, sets 12dp padding and margins and a fixed height from resources, and
 * registers dark-mode text and background actions. bindData then fills the labels and switches the
 * verify badge, arrow and click handling on isVerified. Taps on an unverified row reach the
 * listener from setPresenter through onDetail. The companion's rounded-rectangle builder supplies
 * both the card background and the badge backgrounds.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickItem
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.core.support.util.TripTracker
import com.garvidor.didi.util.ScreenUtils

/**
 * desc   : 乘客确认弹窗-有收件人子item
 */
class PassengerDeliveryChildView(context: Context) : RelativeLayout(context), PassengerConfirmListener {

    companion object {

        /**
         * The badge drawables below are built anew on each access, so every item gets its own.
         */
        private val CORNER_RADIUS = ScreenUtils.dpToPx(2f).toFloat()

        /**
         * Text color paired with the orange badge background on unverified rows.
         */
        private val ORANGE_TEXT_COLOR = Color.parseColor("#FF8040")
        private val ORANGE_BACKGROUND get() = buildRoundedDrawable(CORNER_RADIUS, Color.parseColor("#FFF0E8"))
        private val GRAY_BACKGROUND get() = buildRoundedDrawable(CORNER_RADIUS, Color.parseColor("#705D53"))

        /**
         * Text color paired with the green badge background on verified rows.
         */
        private val GREEN_TEXT_COLOR = Color.parseColor("#00B99A")
        private val GREEN_BACKGROUND get() = buildRoundedDrawable(CORNER_RADIUS, Color.parseColor("#E4F7F4"))
        private val DARK_GREEN_BACKGROUND get() = buildRoundedDrawable(CORNER_RADIUS, Color.parseColor("#3E524F"))

        private fun buildRoundedDrawable(cornerRadius: Float, color: Int): Drawable {
            // RoundRectShape takes eight radii, an x and y value for each corner, so all four
            // corners get the same curve.
            val outerRadii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius)

            // Null inset and inner radii make the shape a solid rounded rectangle with no hole.
            val roundedShape: Shape = RoundRectShape(outerRadii, null, null)
            val background = ShapeDrawable()
            background.shape = roundedShape
            background.paint.color = color
            background.paint.style = Paint.Style.FILL
            return background
        }
    }

    private lateinit var context: Context
    private lateinit var indexView: TextView
    private lateinit var receiverNameView: TextView
    private lateinit var verifyView: TextView
    private lateinit var arrowView: ImageView

    /**
     * Null until setPresenter is called; the click lambda uses ?. so a tap before that does
     * nothing.
     */
    private var listener: PassengerConfirmContract.OrdersPickListener? = null

    init {
        // Runs during construction, so all child views are found before bindData can be called.
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context

        inflate(context, R.layout.layout_passenger_delivery_item, this)
        val padding = ScreenUtils.dpToPx(12f).toInt()
        setPadding(padding, padding, padding, padding)
        // The height comes from a dimension resource, so rows share one fixed height regardless of
        // their text.
        val height = resources.getDimension(R.dimen.gd_delivery_confirm_child_height).toInt()
        // LinearLayout params match the LinearLayout container this row is added to; only the
        // left, top and right margins are set, so rows are spaced by their top margins.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        params.leftMargin = padding
        params.topMargin = padding
        params.rightMargin = padding
        layoutParams = params

        val cornerRadius = ScreenUtils.dpToPx(12f).toFloat()
        // The card uses a 12dp corner, larger than the 2dp badge corner.
        background = buildRoundedDrawable(cornerRadius, Color.parseColor("#F6F8FA"))

        indexView = findViewById(R.id.package_index)
        receiverNameView = findViewById(R.id.package_receiver_name)
        verifyView = findViewById(R.id.package_verify_text)
        arrowView = findViewById(R.id.package_arrow)

        // Sets both labels to the white color resource and the card to a different rounded fill,
        // merged by combine into one action bound to this view.
        val textActions = listOf<DarkModeManager.ViewAction>(TextColor(indexView, resources.getColor(R.color.white)),
                TextColor(receiverNameView, resources.getColor(R.color.white)),
                PaddedBackground(this, buildRoundedDrawable(cornerRadius, Color.parseColor("#383838"))))
        DarkModeManager.instance.applyViewActions(this, DarkModeManager.combine(textActions))
    }

    fun setPresenter(presenter: PassengerConfirmContract.OrdersPickListener) {
        listener = presenter
    }

    fun bindData(pickItem: OrdersPickItem, isLast: Boolean) {
        // An empty or null index hides the label, but its text is still assigned.
        indexView.visibility = if (TextUtils.isEmpty(pickItem.index)) View.GONE else View.VISIBLE
        indexView.text = pickItem.index
        receiverNameView.text = pickItem.name
        verifyView.visibility = if (TextUtils.isEmpty(pickItem.verifyText)) View.GONE else View.VISIBLE
        verifyView.text = pickItem.verifyText

        // Verified rows hide the arrow and clear the click listener, so a row rebound from
        // unverified to verified stops sending taps.
        if (pickItem.isVerified) {
            verifyView.setTextColor(GREEN_TEXT_COLOR)
            verifyView.background = GREEN_BACKGROUND
            arrowView.visibility = View.GONE
            setOnClickListener(null)
            DarkModeManager.instance.applyViewActions(verifyView,
                    PaddedBackground(verifyView, DARK_GREEN_BACKGROUND))

        } else {
            verifyView.setTextColor(ORANGE_TEXT_COLOR)
            verifyView.background = ORANGE_BACKGROUND
            arrowView.visibility = View.VISIBLE
            // The tap passes this row's item to onDetail first and then records the click with the
            // item's oid.
            setOnClickListener {
                listener?.onDetail(pickItem)
                TripTracker.trackPickupCodeCloseClick(pickItem.oid)
            }

            // Unverified rows register the gray badge as their dark-mode background, in place of
            // the dark green one used for verified rows.
            DarkModeManager.instance.applyViewActions(verifyView,
                    PaddedBackground(verifyView, GRAY_BACKGROUND))
        }
    }

    override fun onConfirmResult(passengerCode: Int, oid: String) {
        
    }

}
