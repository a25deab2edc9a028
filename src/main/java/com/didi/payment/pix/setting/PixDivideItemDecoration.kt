/*
 * Draws a divider drawable under each RecyclerView row except the last. getItemOffsets reserves
 * strokeWidth pixels beneath every item, and onDraw paints mDivider into that gap, inset by
 * leftMargin and rightMargin.
 */
package com.didi.payment.pix.setting

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class PixDivideItemDecoration(
    var leftMargin: Int = 0,
    var rightMargin: Int = 0,
    var strokeWidth: Int = 0,
    var mDivider: Drawable?
) : RecyclerView.ItemDecoration() {

    private val mBounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The index operator calls Rect.set(left, top, right, bottom), so each item gets
        // strokeWidth pixels of space below it and rightMargin on its right.
        outRect[0, 0, rightMargin] = strokeWidth
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Paired with restore so the padding clip below does not affect later drawing on the same
        // canvas.
        canvas.save()
        val left: Int
        val right: Int

        // When the list clips to padding, dividers are inset by the padding plus the margins and
        // clipped to the padded area.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + leftMargin
            right = parent.width - parent.paddingRight - rightMargin
            canvas.clipRect(
                left,
                parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = leftMargin
            right = parent.width - rightMargin
        }

        // No divider is drawn below the last child
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // Adding translationY keeps the divider attached to rows that are being animated.
            val bottom = mBounds.bottom + child.translationY.roundToInt()
            // The divider fills the bottom strokeWidth pixels of the decorated bounds, which is
            // the gap reserved in getItemOffsets; for example, bottom 200 and stroke 10 give top
            // 190.
            val top = bottom - strokeWidth

            // With a null drawable nothing is painted, but the space is still reserved.
            mDivider?.apply {
                setBounds(left, top, right, bottom)
                draw(canvas)
            }
        }
        canvas.restore()
    }
}
