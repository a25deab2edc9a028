/*
 * Shows a GlobalTipsView as a popup beside an anchor, above or below it at the start, center or
 * end, mirrored for RTL. A show call does nothing when the text is empty. Otherwise it posts to
 * the anchor, measures the tip and sizes the window. It then runs a layout callback that computes
 * screen coordinates, turns the arrow toward the anchor and shows the window at alpha 0. A second
 * post repeats the callback with the laid-out size and makes the tip opaque, so any shift is
 * corrected before it can be seen. A tap anywhere on the tip runs the caller's listener, then
 * dismisses.
 */
package com.didiglobal.ui.tips

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.GravityCompat

/**
 * 全局提示 PopupWindow
 */
@Suppress("unused")
class TipsPopupWindow internal constructor(context: Context) : PopupWindow(context) {

    private val tipsView: GlobalTipsView = GlobalTipsView(context)

    init {
        contentView = tipsView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With a transparent background only the bubble path shows. Disabling clipping lets the
        // window extend past the screen, since the computed coordinates are not clamped.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isClippingEnabled = false
    }

    fun setText(text: String?) {
        tipsView.setText(text)
    }

    @JvmOverloads
    fun setOnTipClickListener(listener: View.OnClickListener? = null) {
        // hideSelf is false here, so the close icon shows. A null listener still dismisses on tap.
        tipsView.setCloseAction(View.OnClickListener { onTipClicked(listener, it) }, false)
    }

    fun setOnTipClickListener(listener: View.OnClickListener?, hideSelf: Boolean?) {
        tipsView.setCloseAction(View.OnClickListener { onTipClickedWithFlag(listener, it) }, hideSelf)
    }

    private fun onTipClicked(listener: View.OnClickListener?, view: View) {
        listener?.onClick(view)
        // The caller's listener runs while the popup is still showing.
        dismiss()
    }

    private fun onTipClickedWithFlag(listener: View.OnClickListener?, view: View) {
        listener?.onClick(view)
        dismiss()
    }

    fun setBgColor(color: Int) {
        tipsView.setBgColor(color)
    }

    /**
     * 显示在锚点上方的起始位置（上方 start）。
     */
    fun showAboveStart(anchor: View?, offsetX: Int, offsetY: Int) {
        anchor ?: return
        showWhenAttached(anchor) { contentWidth, contentHeight, layoutDirection ->
            layoutAboveStart(anchor, offsetX, offsetY, contentWidth, contentHeight, layoutDirection)
        }
    }

    private fun layoutAboveStart(
        anchor: View,
        offsetX: Int,
        offsetY: Int,
        contentWidth: Int,
        contentHeight: Int,
        layoutDirection: Int,
    ) {
        // The anchor's top-left corner on screen, which becomes the base for the window position.
        val loc = getScreenLocation(anchor)
        // LTR aligns left edges and adds offsetX; RTL aligns right edges and subtracts it. Either
        // way, offsetX moves the tip inward from the start edge. For example, anchor x 100, width
        // 200, content 150 and offsetX 10 give 110 in LTR and 100 + 200 − 150 − 10 = 140 in RTL.
        val showX =
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                loc[0] + anchor.width - contentWidth - offsetX
            } else {
                loc[0] + offsetX
            }
        // The popup's bottom rests on the anchor's top, and a positive offsetY moves it down.
        val showY = loc[1] - contentHeight + offsetY
        // The arrow goes on the bottom edge at the start end, pointing down at the anchor.
        tipsView.updateGravity(Gravity.BOTTOM, GravityCompat.START)
        showAt(anchor, showX, showY)
    }

    /**
     * 显示在锚点上方的中间位置。
     */
    fun showAboveCenter(anchor: View?, offsetX: Int, offsetY: Int) {
        anchor ?: return
        showWhenAttached(anchor) { contentWidth, contentHeight, layoutDirection ->
            layoutAboveCenter(anchor, offsetX, offsetY, contentWidth, contentHeight, layoutDirection)
        }
    }

    private fun layoutAboveCenter(
        anchor: View,
        offsetX: Int,
        offsetY: Int,
        contentWidth: Int,
        contentHeight: Int,
        layoutDirection: Int,
    ) {
        val loc = getScreenLocation(anchor)
        // offsetX is mirrored in RTL. With the numbers above, the centered x is 100 + (200 − 150)
        // / 2 = 125, then plus or minus offsetX.
        val applyX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -offsetX else offsetX
        val showX = loc[0] + (anchor.width - contentWidth) / 2 + applyX
        val showY = loc[1] - contentHeight + offsetY
        tipsView.updateGravity(Gravity.BOTTOM, Gravity.CENTER)
        showAt(anchor, showX, showY)
    }

    /**
     * 显示在锚点上方的末尾位置（上方 end）。
     */
    fun showAboveEnd(anchor: View?, offsetX: Int, offsetY: Int) {
        anchor ?: return
        showWhenAttached(anchor) { contentWidth, contentHeight, layoutDirection ->
            layoutAboveEnd(anchor, offsetX, offsetY, contentWidth, contentHeight, layoutDirection)
        }
    }

    private fun layoutAboveEnd(
        anchor: View,
        offsetX: Int,
        offsetY: Int,
        contentWidth: Int,
        contentHeight: Int,
        layoutDirection: Int,
    ) {
        val loc = getScreenLocation(anchor)
        // The end is the right edge in LTR and the left edge in RTL, and a positive offsetX pushes
        // the tip outward past it in both.
        val showX =
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                loc[0] - offsetX
            } else {
                loc[0] + anchor.width - contentWidth + offsetX
            }
        val showY = loc[1] - contentHeight + offsetY

        tipsView.updateGravity(Gravity.BOTTOM, GravityCompat.END)
        showAt(anchor, showX, showY)
    }

    /**
     * 显示在锚点下方的起始位置（下方 start）。
     */
    fun showBelowStart(anchor: View?, offsetX: Int, offsetY: Int) {
        anchor ?: return
        showWhenAttached(anchor) { contentWidth, contentHeight, layoutDirection ->
            layoutBelowStart(anchor, offsetX, offsetY, contentWidth, contentHeight, layoutDirection)
        }
    }

    private fun layoutBelowStart(
        anchor: View,
        offsetX: Int,
        offsetY: Int,
        contentWidth: Int,
        contentHeight: Int,
        layoutDirection: Int,
    ) {
        val loc = getScreenLocation(anchor)
        val showX =
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                loc[0] + anchor.width - contentWidth - offsetX
            } else {
                loc[0] + offsetX
            }
        val showY = loc[1] + anchor.height + offsetY

        // The arrow goes on the top edge, pointing up at the anchor.
        tipsView.updateGravity(Gravity.TOP, GravityCompat.START)
        showAt(anchor, showX, showY)
    }

    /**
     * 显示在锚点下方的中间位置。
     */
    fun showBelowCenter(anchor: View?, offsetX: Int, offsetY: Int) {
        anchor ?: return
        showWhenAttached(anchor) { contentWidth, contentHeight, layoutDirection ->
            layoutBelowCenter(anchor, offsetX, offsetY, contentWidth, contentHeight, layoutDirection)
        }
    }

    private fun layoutBelowCenter(
        anchor: View,
        offsetX: Int,
        offsetY: Int,
        contentWidth: Int,
        contentHeight: Int,
        layoutDirection: Int,
    ) {
        val loc = getScreenLocation(anchor)
        val applyX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -offsetX else offsetX
        val showX = loc[0] + (anchor.width - contentWidth) / 2 + applyX
        val showY = loc[1] + anchor.height + offsetY
        tipsView.updateGravity(Gravity.TOP, Gravity.CENTER)
        showAt(anchor, showX, showY)
    }

    /**
     * 显示在锚点下方的末尾位置（下方 end）。
     */
    fun showBelowEnd(anchor: View?, offsetX: Int, offsetY: Int) {
        anchor ?: return
        showWhenAttached(anchor) { contentWidth, contentHeight, layoutDirection ->
            layoutBelowEnd(anchor, offsetX, offsetY, contentWidth, contentHeight, layoutDirection)
        }
    }

    private fun layoutBelowEnd(
        anchor: View,
        offsetX: Int,
        offsetY: Int,
        contentWidth: Int,
        contentHeight: Int,
        layoutDirection: Int,
    ) {
        val loc = getScreenLocation(anchor)
        val showX =
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                loc[0] - offsetX
            } else {
                loc[0] + anchor.width - contentWidth + offsetX
            }
        val showY = loc[1] + anchor.height + offsetY

        tipsView.updateGravity(Gravity.TOP, GravityCompat.END)
        showAt(anchor, showX, showY)
    }

    private fun showAt(anchor: View, x: Int, y: Int) {
        // showAtLocation does nothing while the popup is already showing, so update moves it to x,
        // y; -1 keeps the current size. The second pass from finishShow depends on this.
        try {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
            update(x, y, -1, -1, true)
        } catch (e: Exception) {
        }
    }

    private fun showWhenAttached(anchor: View, onShow: OnShowCallback) {
        if (tipsView.isTextEmpty()) {
            return
        }

        // The measuring runs later from the anchor's message queue, and measureAndShow gives up if
        // the anchor has been detached by then.
        anchor.post { measureAndShow(anchor, onShow) }
    }

    private fun measureAndShow(anchor: View, onShow: OnShowCallback) {
        if (!anchor.isAttachedToWindow) {
            return
        }

        var contentWidth = tipsView.measuredWidth
        var contentHeight = tipsView.measuredHeight
        // An existing measurement is reused unless a layout is pending, as after new text. The
        // 280dp cap in onMeasure still applies to the unspecified measure.
        if (contentWidth == 0 || contentHeight == 0 || tipsView.isLayoutRequested) {
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            tipsView.measure(unspecified, unspecified)
        }

        contentWidth = tipsView.measuredWidth
        contentHeight = tipsView.measuredHeight

        // 显示前更新宽高
        width = contentWidth
        height = contentHeight
        // The first pass places the window invisibly; finishShow makes it opaque.
        tipsView.alpha = 0f

        //  隐形绘制
        onShow.onShow(contentWidth, contentHeight, anchor.layoutDirection)

        // 等待布局更新后再显示
        tipsView.post { finishShow(anchor, onShow) }
    }

    private fun finishShow(anchor: View, onShow: OnShowCallback) {
        // Takes the laid-out size, which can differ from the measured one, and repositions through
        // the same callback before the tip becomes visible.
        width = tipsView.width
        height = tipsView.height

        // 再绘制一次，校准位置
        onShow.onShow(width, height, anchor.layoutDirection)

        // 显示
        tipsView.alpha = 1f
    }

    private fun getScreenLocation(view: View): IntArray {
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        return loc
    }

    /**
     * Gets the content size and the anchor's layout direction and places the window; each show
     * method passes its own layout function.
     */
    private fun interface OnShowCallback {
        fun onShow(contentWidth: Int, contentHeight: Int, layoutDirection: Int)
    }
}
