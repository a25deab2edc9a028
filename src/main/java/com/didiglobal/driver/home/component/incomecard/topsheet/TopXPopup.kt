/*
 * Builds a top sheet popup inside a CoordinatorLayout. Init inflates the layout, looks up the
 * handle, popup, masks and list, and then installs a CustomBottomBehavior on the popup that is
 * collapsed and not draggable. setCollapseHeight works out a half-expanded ratio.
 * disableHalfExpanded either applies that ratio to the behavior or replaces it with a near-zero
 * value. Handle colors follow setThemeStyle, and night drawables are registered with
 * DarkModeManager.
 */
package com.didiglobal.driver.home.component.incomecard.topsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageDrawable
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.garvidor.didi.util.ScreenUtils

internal class TopXPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {
    val handlerbg: View
    private val handler: View
    private val popup: View
    val topMask: ImageView
    val bottomMask: ImageView
    private val maskAlpha = 0.3f
    val mainList: RecyclerView
    val behavior: TopSheetBehavior<View>
    fun getDefaultHandlerStyle(): Int {
        return 1
    }
    /**
     * Style 2 picks the light handle drawables, and any other value picks the dark ones.
     */
    fun setHandlerStyle(style: Int) {
        if (style == 2) {
            handler.setBackgroundResource(R.drawable.gd_home_incomecard_handler_light)
            handlerbg.setBackgroundResource(R.drawable.top_xpopup_handler_bg_light)
        } else {
            handler.setBackgroundResource(R.drawable.gd_home_incomecard_handler_dark)
            handlerbg.setBackgroundResource(R.drawable.top_xpopup_handler_bg_dark)
        }
    }

    /**
     * 背景为浅色时，使用深色配色方案
     * 背景为深色时，使用浅色配色方案
     */
    fun setThemeStyle(style: Int) {
        // Theme 1 maps to handle style 2, and every other theme maps to style 1.
        if (style == 1) {
            setHandlerStyle(2)
        } else {
            setHandlerStyle(1)
        }
    }

    /**
     * The height is held to at most 80% of the screen, whatever the parent offers. For a 2000 px
     * screen, the children get at most 1600 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                (ScreenUtils.getScreenHeight() * 0.8).toInt(),
                View.MeasureSpec.AT_MOST
            )
        )
    }
    /**
     * This is the last valid ratio from updateHalfExpandedRatio. It is kept even while half
     * expansion is disabled, so re-enabling can restore it, and 0 means no ratio has been worked
     * out yet.
     */
    var halfExpandedRatio = 0f

    private fun updateHalfExpandedRatio() {
        // As an example, a 100 px dimension plus a 200 px collapse height over a 1000 px popup
        // gives 0.3. Before the popup is measured the divisor is 0, so the result is infinite and
        // the range check drops it.
        val ratio =
            (resources.getDimension(R.dimen.gd_home_xpopup_min_height_add_shadow_height) + collapseHeight) * 1f / popup.measuredHeight
        if (ratio > 0 && ratio < 1) {
            halfExpandedRatio = ratio
            if (!disableHalfExpanded) {
                behavior.halfExpandedRatio = halfExpandedRatio
            }
        }
    }

    /**
     * 禁止半展开
     */
    var disableHalfExpanded = true
        set(disableHalfExpanded) {
            if (disableHalfExpanded) {
                //设置成接近于0的值没有半展开的过程，相当于禁止了半展开
                behavior.halfExpandedRatio = 0.01f
            } else if (halfExpandedRatio > 0) {
                behavior.halfExpandedRatio = halfExpandedRatio
            } else {
                behavior.halfExpandedRatio = 0.01f
            }
            field = disableHalfExpanded
        }
    private var collapseHeight = 0f

    fun setCollapseHeight(collapseHeight: Float) {
        // Heights of zero or below are ignored, so the previous height and ratio are kept.
        if (collapseHeight > 0) {
            this.collapseHeight = collapseHeight
            updateHalfExpandedRatio()
        }
    }

    fun setBottomBehaviorOnLayoutListener(callback: CustomBottomBehavior.OnLayoutListener) {
        (behavior as? CustomBottomBehavior)?.setOnLayoutListener(callback)
    }

    /**
     * This behavior calls an optional listener after the superclass has laid out the child, so the
     * listener sees the child in its new position. The superclass result is returned unchanged.
     */
    class CustomBottomBehavior : TopSheetBehavior<View>() {
        private var callback: OnLayoutListener? = null
        fun setOnLayoutListener(callback: OnLayoutListener?) {
            this.callback = callback
        }

        override fun onLayoutChild(
            parent: CoordinatorLayout, child: View, layoutDirection: Int
        ): Boolean {
            val result = super.onLayoutChild(parent, child, layoutDirection)
            if (callback != null) {
                callback!!.onLayout(child)
            }
            return result
        }

        interface OnLayoutListener {
            fun onLayout(view: View?)
        }
    }

    init {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(resources.getColor(R.color.gd_home_xpopup_mask))
        setBackgroundResource(android.R.color.transparent)
        // Inflation has to come before the lookups below, or they would find no views.
        inflate(context, R.layout.top_xpopup_layout, this)
        handler = findViewById(R.id.handler)
        handlerbg = findViewById(R.id.handler_layout)
        popup = findViewById(R.id.popup)
        topMask = findViewById(R.id.topMask)
        bottomMask = findViewById(R.id.bottom_mask)
        topMask.alpha = 0f
        bottomMask.alpha = 0f
        mainList = findViewById(R.id.main_list)
        setThemeStyle(1)
        DarkModeManager.instance.applyViews(this,
            DarkModeManager.createConfig(listOf(
                PaddedBackground(popup,
                    context.resources.getDrawable(R.drawable.bg_incomecard_round_night)),
                ImageDrawable(topMask, context.resources.getDrawable(R.drawable.incomecard_topmask_night)),
                PaddedBackground(handlerbg,
                    context.resources.getDrawable(R.drawable.top_xpopup_handler_bg_dark)),
                PaddedBackground(handler, context.resources.getDrawable(R.drawable.gd_home_incomecard_handler_dark)))))
        (popup.layoutParams as LayoutParams).behavior = CustomBottomBehavior()
        // The CustomBottomBehavior was set on the popup's layout params just above, before
        // TopSheetBehavior.from reads the popup's behavior.
        behavior = TopSheetBehavior.from(popup)
        behavior.setDraggable(false)
        behavior.setExpandedOffset(0)
        // The sheet starts collapsed, and the same state is recorded in TopSheetManager so both
        // agree from the start.
        behavior.state = TopSheetBehavior.STATE_COLLAPSED
        TopSheetManager.instance.setState(TopSheetBehavior.STATE_COLLAPSED)
    }

    companion object
}
