/*
 * Shows the tooltip bubble in a PopupWindow placed in screen coordinates next to an anchor view,
 * either above it with the arrow at the bottom end or below it centered with the arrow at the top.
 * Both show methods go through postShow, which waits for the anchor's queued work, sizes the
 * window from the bubble and positions it twice: once invisibly from a measured size, then again
 * after layout from the real size. Dismissing through this class, including by the close button,
 * reaches the registered DismissCallback.
 */
package com.didiglobal.driver.main.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class GlobalTipsPopup(context: Context) : PopupWindow(context) {
    private val tipView = FlutterServingGlobalTipsView(context)

    private var dismissCallback: DismissCallback? = null

    init {
        contentView = tipView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A transparent background means only the bubble's own path shows; with clipping disabled
        // the window may extend past the screen bounds.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isClippingEnabled = false
        // Close clicks dismiss the popup, which also runs dismissCallback.
        tipView.setTipViewCallback {
            dismiss()
        }
    }

    fun setTipText(text: String?) {
        tipView.setText(text)
    }

    fun setDismissCallback(callBack: DismissCallback) {
        this.dismissCallback = callBack
    }

    fun showAbove(anchor: View?, xOff: Int, yOff: Int) {
        if (anchor == null) return
        postShow(anchor) { contentWidth, contentHeight, layoutDirection ->
            val location = getAnchorLocation(anchor)
            // In LTR the popup's right edge lines up with the anchor's right edge and xOff moves
            // it right; for anchor x 500, width 100 and content 300, x is 300. In RTL the left
            // edges line up and xOff moves it left.
            val x = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // 左对齐弹窗的左边缘
                location[0] - xOff
            } else {
                // 右对齐弹窗的右边缘
                location[0] + anchor.width - contentWidth + xOff
            }
            // contentHeight includes the arrow strip, so the arrow tip ends yOff from the anchor's
            // top.
            val y = location[1] - contentHeight + yOff // 弹出在anchor上方
            tipView.setArrow(Gravity.BOTTOM, Gravity.END)
            showAt(anchor, x, y)
        }
    }

    fun showBelow(anchor: View?, xOff: Int, yOff: Int) {
        if (anchor == null) return
        postShow(anchor) { contentWidth, contentHeight, layoutDirection ->
            val location = getAnchorLocation(anchor)
            // Centers the popup on the anchor, with xOff mirrored in RTL; anchor x 500, width 100
            // and content 300 give 400, and integer division drops a half pixel.
            val x = location[0] + ((anchor.width - contentWidth) / 2) + (if (layoutDirection == View.LAYOUT_DIRECTION_RTL) -xOff else xOff)
            val y = location[1] + anchor.height + yOff // 弹出在anchor下方
            tipView.setArrow(Gravity.TOP, Gravity.CENTER)
            showAt(anchor, x, y)
        }
    }

    private fun showAt(anchor: View, x: Int, y: Int) {
        try {
            // On the second pass the popup is already showing, so the update call is what moves
            // and resizes it; -1 keeps the current width and height. Exceptions such as a lost
            // window token are swallowed.
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
            update(x, y, -1, -1, true)
        } catch (e: Exception) {
            // 显示失败时忽略
        }
    }

    private fun postShow(anchor: View, callback: PositionCallback) {
        // Nothing is shown for empty text.
        if (tipView.isTextEmpty()) return
        // Runs after the anchor's pending work and stops if the anchor has left its window by
        // then.
        anchor.post {
            if (!anchor.isAttachedToWindow) return@post
            var contentWidth = tipView.measuredWidth
            var contentHeight = tipView.measuredHeight
            // 【关键】防止宽高为0
            if (contentWidth == 0 || contentHeight == 0) {
                // The view's onMeasure replaces the width spec with at most 280dp anyway; the
                // unbounded height lets wrapped text take its full height.
                tipView.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
            }
            contentWidth = tipView.measuredWidth
            contentHeight = tipView.measuredHeight
            width = contentWidth
            height = contentHeight
            // The first show uses a measured size that may differ from the laid-out one, so the
            // bubble stays invisible until the second pass repositions the window with the real
            // width and height.
            tipView.alpha = 0.0F
            callback.onShow(contentWidth, contentHeight, anchor.layoutDirection)
            tipView.post {
                contentWidth = tipView.width
                contentHeight = tipView.height
                width = contentWidth
                height = contentHeight
                callback.onShow(contentWidth, contentHeight, anchor.layoutDirection)
                tipView.alpha = 1.0f
            }
        }
    }

    /**
     * The callback runs after the window closes, for every dismissal through this method,
     * including the close button.
     */
    override fun dismiss() {
        super.dismiss()
        dismissCallback?.callBack()
    }

    private fun getAnchorLocation(anchor: View): IntArray {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        return location
    }

    fun interface DismissCallback {
        fun callBack()
    }

    private fun interface PositionCallback {
        fun onShow(contentWidth: Int, contentHeight: Int, layoutDirection: Int)
    }
}
