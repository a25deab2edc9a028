/*
 * Hosts a draggable bottom sheet (the popup view) inside a CoordinatorLayout and drives it through
 * a CustomBottomBehavior. Construction styles the handle, corner strip and list, then starts the
 * sheet collapsed with a 96dp peek. After layout, the behavior is posted on EventBus so other
 * components can follow the slide. Every measure pass feeds the popup height into
 * updateSheetRatios, which sets the half-expanded ratio and the slide offset where fading starts.
 * The slide callback fades and hides topContainer, and the state callback enables nested scrolling
 * on the list only while the sheet is fully expanded.
 */
package com.didiglobal.driver.home.component.bottomsheet.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.util.StatusBarUtils
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.home.component.bottomsheet.model.BottomBehaviorHolder
import com.didiglobal.driver.home.style.applyElevation
import com.didiglobal.driver.util.DrawableUtil
import com.didiglobal.kotlinext.colorRes
import com.didiglobal.kotlinext.dimen
import com.didiglobal.ui.dpToPx
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus

class GDHomeXPopupV2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {
    val topContainer: LinearLayout
    private val handler: View  //拖塊
    private val popup: View
    private val cornerGap: View // 拖塊下边角圆角View
    val mainList: RecyclerView

    val behavior: CustomBottomBehavior  // 底部behavior，用于控制拖塊部分UI

    val mainListPlaceHolder: View // 主list顶部占位view

    /**
     * Popup height last used by updateSheetRatios. It starts at -1, which no coerced height can
     * equal, so the first measure always computes the ratios.
     */
    var cachedPopupMeasuredHeight: Int

    init {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight()

        setBackgroundResource(android.R.color.transparent)
        inflate(context, R.layout.gd_home_xpopup_v2_layout, this)

        topContainer = findViewById(R.id.top_container)

        handler = findViewById<View>(R.id.handler).apply {
            background = DrawableUtil.createRoundedDrawable(
                    ResourcesCompat.getColor(resources, R.color.gd_home_xpopup_v2_handler_color, null),
                    dpToPx(4f).toFloat()
            )
        }
        popup = findViewById(R.id.popup)
        cornerGap = findViewById<View>(R.id.corner_gap).apply {
            // Radii come in four x/y pairs; the first two pairs get 30dp and the last two stay
            // square.
            val radius = dpToPx(30f).toFloat()
            background = DrawableUtil.createCornerDrawable(
                    ResourcesCompat.getColor(resources, R.color.white, null),
                    floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            )
            applyElevation(dimen(4), colorRes(R.color.gd_home_xpopup_v2_shadow))
        }
        mainList = findViewById<RecyclerView>(R.id.main_list).apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            applyElevation(dimen(4), colorRes(R.color.gd_home_xpopup_v2_shadow))
        }

        val behavior = CustomBottomBehavior()
        (popup.layoutParams as? LayoutParams)?.behavior = behavior
        behavior.apply {
            isHideable = false
            isFitToContents = false
            peekHeight = dpToPx(96f)
            expandedOffset = dpToPx(38f) + statusBarHeight
            state = BottomSheetBehavior.STATE_COLLAPSED
            // 等待布局完成后再通知外部behavior
            post {
                EventBus.getDefault().post(BottomBehaviorHolder(this))
            }
        }
        this.behavior = behavior

        mainListPlaceHolder = findViewById<View>(R.id.main_list_place_holder).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(110f) + statusBarHeight)
        }

        this.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Example: with bottomAlphaRatio 0.446 and slideOffset 0.723, remain = 1 - 0.277 /
                // 0.554 = 0.5, so the container is half transparent; it is opaque up to 0.446 and
                // reaches zero at full expansion.
                val bottomSliderOffset = this@GDHomeXPopupV2.behavior.bottomAlphaRatio
                if (slideOffset <= bottomSliderOffset) {
                    topContainer.alpha = 1f
                } else if (slideOffset >= 1f) {
                    topContainer.alpha = 0f
                } else {
                    // A floor of 0.001 avoids dividing by zero when bottomAlphaRatio is 1.
                    val denominatorDivider = (1f - bottomSliderOffset).coerceAtLeast(0.001f)
                    val remain = 1 - (slideOffset - bottomSliderOffset) / denominatorDivider
                    topContainer.alpha = remain.takeIf { it in 0f..1f } ?: 1f
                }

                // 使topContainer完全隐藏时不再可点击
                if (topContainer.alpha <= 0f && topContainer.visibility == View.VISIBLE) {
                    topContainer.visibility = View.GONE
                } else if (topContainer.alpha > 0f && topContainer.visibility == View.GONE) {
                    topContainer.visibility = View.VISIBLE
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Only the expanded sheet lets the list take part in nested scrolling.
                        // requestLayout makes the behavior lay out the sheet again, where it looks
                        // up its nested scrolling child and skips views that have nested scrolling
                        // off.
                        if (!mainList.isNestedScrollingEnabled) {
                            mainList.isNestedScrollingEnabled = true
                            requestLayout()
                        }
                    }
                    // Collapsed and half-expanded turn nested scrolling off again; the flag check
                    // skips the relayout when it is already off.
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        if (mainList.isNestedScrollingEnabled) {
                            mainList.isNestedScrollingEnabled = false
                            requestLayout()
                        }
                    }
                    else -> {

                    }
                }
            }
        })

        cachedPopupMeasuredHeight = -1
    }

    companion object

    /**
     * Style 1 selects the day colors and every other value selects night colors. The corner strip
     * is recolored only when its background is a GradientDrawable.
     */
    fun setThemeStyle(style: Int) {
        if (style == 1) {
            (cornerGap.background as? GradientDrawable)?.run {
                AssitHookUtil.setColor(this, colorRes(R.color.white))
            }
            mainList.setBackgroundResource(R.drawable.gd_home_xpopup_v2_gradient_bg)
            mainListPlaceHolder.setBackgroundColor(colorRes(R.color.gd_home_xpopup_v2_day_bg_color))
        } else {
            (cornerGap.background as? GradientDrawable)?.run {
                AssitHookUtil.setColor(this, colorRes(R.color.gd_home_xpopup_v2_night_bg_color))
            }
            mainList.setBackgroundResource(R.drawable.gd_home_xpopup_v2_gradient_night_bg)
            mainListPlaceHolder.setBackgroundColor(colorRes(R.color.gd_home_xpopup_v2_night_bg_color))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateSheetRatios()
    }

    private fun updateSheetRatios() {
        // A floor of 100 keeps the ratio finite while the popup still measures 0. An unchanged
        // height returns early.
        val currentMeasuredHeight = popup.measuredHeight.coerceAtLeast(100)

        if (currentMeasuredHeight == cachedPopupMeasuredHeight) {
            return
        }

        cachedPopupMeasuredHeight = currentMeasuredHeight

        // Example at 3 px per dp with a 72 px status bar: a height of 2000 gives 816 / 2000 =
        // 0.408. If 272dp is not below the popup height, both alpha ratios keep their earlier
        // values.
        val designateHalfExpandedHeight = dpToPx(272f).toFloat()
        val halfExpandedRatio = designateHalfExpandedHeight / currentMeasuredHeight
        if (halfExpandedRatio > 0f && halfExpandedRatio < 1f) {
            behavior.setHalfExpandedRatio(halfExpandedRatio)

            // Slide offset at which the sheet reaches the half-expanded height, over the
            // collapsed-to-expanded range. In the example this is (816 - 288) / (2000 - 186 - 288)
            // ≈ 0.346; the result is clamped to 0.2..1, and a non-positive result becomes 1.
            val topSliderOffset = ((designateHalfExpandedHeight - behavior.peekHeight)
                    / (currentMeasuredHeight - behavior.expandedOffset - behavior.peekHeight).coerceAtLeast(1))
                    .let { if (it <= 0f) 1f else it.coerceAtLeast(0.2f).coerceAtMost(1f) }
            behavior.topAlphaRatio = topSliderOffset
            // Fading starts 0.1 beyond that point and never before 0.30, so 0.346 gives 0.446.
            behavior.bottomAlphaRatio =
                    (behavior.topAlphaRatio + 0.1f).coerceAtLeast(0.30f).coerceAtMost(1f)
        }
    }

    fun setBottomBehaviorOnLayoutListener(onLayoutListener: CustomBottomBehavior.OnChildLaidOutListener) {
        behavior.setLayoutListener(onLayoutListener)
    }

    // topAlphaRatio / bottomAlphaRatio：以slideOffset计，控制顶部区域与标题栏渐隐渐显的分界
    class CustomBottomBehavior : BottomSheetBehavior<View>() {
        private var layoutListener: OnChildLaidOutListener? = null
        /**
         * Both ratios are in slideOffset units and stay at 1 until updateSheetRatios sets them;
         * while bottomAlphaRatio is 1, nothing fades before full expansion.
         */
        var topAlphaRatio = 1f
        var bottomAlphaRatio = 1f

        fun setLayoutListener(
                layoutListener: OnChildLaidOutListener?
        ) {
            this.layoutListener = layoutListener
        }

        /**
         * The listener runs on every layout pass, after the superclass has positioned the child,
         * and the superclass result is returned unchanged.
         */
        override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
            return super.onLayoutChild(parent, child, layoutDirection).also {
                layoutListener?.onChildLaidOut(child)
            }
        }

        interface OnChildLaidOutListener {
            fun onChildLaidOut(child: View)
        }
    }
}
