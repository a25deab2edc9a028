/*
 * Hosts a bottom sheet inside a CoordinatorLayout, with a top container above it and a dimming
 * mask as this view's own background. The sheet's behavior is set to a CustomBottomBehavior before
 * BottomSheetBehavior.from reads it, so the exposed behavior is that subclass. As the sheet
 * slides, the top container fades out and the mask fades in. The half-expanded ratio comes from
 * the collapse height divided by the sheet's measured height, so it is recomputed after every
 * measure pass and whenever the collapse height changes. The theme and header methods only recolor
 * or swap child views.
 */
package com.didiglobal.home.xpopup

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior

class GDHomeXPopup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CoordinatorLayout(context, attrs, defStyleAttr) {

    companion object {

        const val HANDLER_STYLE_DAY = 0x01

        const val HANDLER_STYLE_NIGHT = 0x02
    }

    /**
     * Last valid ratio from updateHalfExpandedRatio, kept so it can be restored when half-expanded
     * is re-enabled; 0 means none has been computed yet.
     */
    private var halfExpandedRatio: Float = 0.0f

    var defaultHandlerStyle = HANDLER_STYLE_DAY
        private set

    /**
     * BottomSheetBehavior rejects ratios outside the open range (0, 1), so disabling uses 0.01
     * rather than 0, and re-enabling falls back to 0.5 if no ratio has been measured.
     */
    var disableHalfExpanded = false
        set(value) {
            if (value) {
                behavior.halfExpandedRatio = 0.01f
            } else {
                if (halfExpandedRatio > 0) {
                    behavior.halfExpandedRatio = halfExpandedRatio
                } else {
                    behavior.halfExpandedRatio = 0.5f
                }
            }
            field = value
        }

    /**
     * 收起高度
     */
    private var collapseHeight = resources.getDimension(R.dimen.gd_home_collapse_height)

    val topContainer: FrameLayout
    private val handler: View
    private val popup: View
    val headerContainer: FrameLayout
    private val cornerGap: View
    val mainList: RecyclerView
    val behavior: BottomSheetBehavior<View>

    init {
        setBackgroundColor(resources.getColor(R.color.gd_home_xpopup_mask))
        // The mask starts fully transparent to match the collapsed starting state; onSlide raises
        // it as the sheet opens.
        background.alpha = 0 //init start 0
        View.inflate(context, R.layout.gd_home_xpopup_layout, this)
        topContainer = findViewById(R.id.top_container)
        handler = findViewById(R.id.handler)
        popup = findViewById(R.id.popup)
        headerContainer = findViewById(R.id.header_container)
        cornerGap = findViewById(R.id.corner_gap)
        mainList = findViewById(R.id.main_list)
        val popupParams = popup.layoutParams as LayoutParams
        // Must run before BottomSheetBehavior.from, which returns whatever behavior the layout
        // params hold.
        popupParams.behavior = CustomBottomBehavior()
        behavior = BottomSheetBehavior.from(popup)
        behavior.isHideable = false
        // With fit-to-contents off, the sheet also has a half-expanded state, which the ratio
        // logic below configures.
        behavior.isFitToContents = false
        behavior.setPeekHeight(resources.getDimension(R.dimen.gd_home_xpopup_min_height).toInt())
        behavior.setExpandedOffset(resources.getDimension(R.dimen.gd_home_xpopup_top_offset_minus_shadow_height).toInt())
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Nothing changes below half open, and the fade is complete at fully expanded; in
                // between it is linear, e.g. slideOffset 0.75 gives top alpha 0.5 and mask alpha
                // 255 - 127 = 128.
                if (slideOffset < 0.5f) {
                    topContainer.alpha = 1f
                    background.alpha = 0
                } else if (slideOffset >= 1) {
                    topContainer.alpha = 0f
                    background.alpha = 255
                } else {
                    val alpha = 1 - (slideOffset - 0.5f) / 0.5f
                    topContainer.alpha = alpha
                    background.alpha = 255 - (alpha * 255).toInt()
                }
                // Visibility is only switched when it would actually change, and GONE takes the
                // faded container out of layout and drawing.
                if (topContainer.alpha <= 0 && topContainer.visibility == View.VISIBLE) {
                    topContainer.visibility = View.GONE
                } else if (topContainer.alpha > 0 && topContainer.visibility == View.GONE) {
                    topContainer.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Only HANDLER_STYLE_NIGHT picks the light handle; any other value, including unknown ones,
     * picks the dark handle.
     */
    fun setHandlerStyle(handlerStyle: Int) {
        when (handlerStyle) {
            HANDLER_STYLE_NIGHT -> {
                handler.setBackgroundResource(R.drawable.gd_home_xpopup_handler_light)
            }
            else -> {
                handler.setBackgroundResource(R.drawable.gd_home_xpopup_handler_dark)
            }
        }
    }

    /**
     * Any value other than HANDLER_STYLE_DAY is treated as night. This records defaultHandlerStyle
     * but does not change the handle drawable; callers use setHandlerStyle for that. The corner
     * gap background must be a GradientDrawable, or the cast throws.
     */
    fun setThemeStyle(style: Int) {
        when (style) {
            HANDLER_STYLE_DAY -> {
                defaultHandlerStyle = HANDLER_STYLE_DAY
                val color = context.resources.getColor(R.color.gd_home_xpopup_day_bg_color)
                AssitHookUtil.setColor(cornerGap.background as GradientDrawable, color)
                mainList.setBackgroundColor(color)
            }
            else -> {
                defaultHandlerStyle = HANDLER_STYLE_NIGHT
                val color = context.resources.getColor(R.color.gd_home_xpopup_night_bg_color)
                AssitHookUtil.setColor(cornerGap.background as GradientDrawable, color)
                mainList.setBackgroundColor(color)
            }
        }
    }

    fun setHeaderColor(color: Int) {
        val background = headerContainer.background as GradientDrawable
        AssitHookUtil.setColor(background, color)
    }

    /**
     * Replaces any previous header, so the container holds at most the one view added here.
     */
    fun showHeader(header: View, color: Int) {
        headerContainer.removeAllViews()
        headerContainer.visibility = VISIBLE
        headerContainer.addView(header)
        val background = headerContainer.background as GradientDrawable
        AssitHookUtil.setColor(background, color)
    }

    fun hideHeader() {
        headerContainer.removeAllViews()
        headerContainer.visibility = GONE
    }

    /**
     * Non-positive heights are ignored. If the sheet has not been measured yet, the ratio is
     * rejected here and applied on the next onMeasure.
     */
    fun setCollapseHeight(height: Float) {
        if (height > 0) {
            collapseHeight = height
            updateHalfExpandedRatio()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateHalfExpandedRatio()
    }

    private fun updateHalfExpandedRatio() {
        // For example, a collapse height of 300 plus 20 over a measured height of 1600 gives 0.2.
        // A measured height of 0 gives Infinity or NaN, which the range check rejects.
        val ratio = (collapseHeight + resources.getDimension(R.dimen.gd_home_xpopup_min_height_add_shadow_height)) * 1.0f / popup.measuredHeight
        if (ratio > 0 && ratio < 1) {
            halfExpandedRatio = ratio
            // The ratio is stored even while half-expanded is disabled, so clearing the flag can
            // restore it.
            if (!disableHalfExpanded) {
                behavior.halfExpandedRatio = ratio
            }
        }
    }

    fun setBottomBehaviorOnLayoutListener(listener: CustomBottomBehavior.LayoutListener) {
        // The listener is only attached when the behavior is the CustomBottomBehavior installed in
        // init.
        if (behavior is CustomBottomBehavior) {
            behavior.setLayoutListener(listener)
        }
    }

    class CustomBottomBehavior : BottomSheetBehavior<View>() {
        private var layoutListener: LayoutListener? = null

        interface LayoutListener {
            fun onChildLaidOut(child: View?)
        }

        fun setLayoutListener(layoutListener: LayoutListener?) {
            this.layoutListener = layoutListener
        }

        /**
         * super runs first so the listener sees the child already positioned by the sheet; the
         * result of super is returned unchanged.
         */
        override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
            val onLayoutChild = super.onLayoutChild(parent, child, layoutDirection)
            if (layoutListener != null) {
                layoutListener!!.onChildLaidOut(child)
            }
            return onLayoutChild
        }
    }

}
