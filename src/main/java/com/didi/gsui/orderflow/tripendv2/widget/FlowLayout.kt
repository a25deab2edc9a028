/*
 * Arranges visible children left to right and starts a new row when the next child, its margins,
 * the horizontal spacing and the right padding would pass the available width. onMeasure runs this
 * wrapping pass to find the total size. onLayout runs the same pass again against the final width
 * and fills the shared row lists with each row's views, height and width. It then places the rows
 * top to bottom, offsetting each row by the alignment. The spacing setters only store values and
 * do not request a new layout themselves.
 */
package com.didi.gsui.orderflow.tripendv2.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局
 */
open class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Reused for every child in onLayout so that placing children creates no new objects.
     */
    private val layoutRect = Rect()

    /**
     * The four lists are rebuilt on each onLayout; allViews, lineHeights and lineWidths share one
     * index per row.
     */
    private var allViews = ArrayList<ArrayList<View>>()
    private var lineViews = ArrayList<View>()
    private var lineHeights = ArrayList<Int>()
    private var lineWidths = ArrayList<Int>()

    private var horizontalSpacing = 0
    private var verticalSpacing = 0

    /**
     * Starts at 0, the same value as alignCenter, so rows are centered unless this field changes.
     */
    private var alignment = 0
    private val alignStart = -1
    private val alignCenter = 0
    private val alignEnd = 1

    fun setHorizontalSpacing(horizontalSpacing: Int) {
        this.horizontalSpacing = horizontalSpacing
    }

    fun setVerticalSpacing(verticalSpacing: Int) {
        this.verticalSpacing = verticalSpacing
    }


    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams? {
        return MarginLayoutParams(p)
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams? {
        return MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
    }

    /**
     * When this returns false for a child's params, ViewGroup wraps them through
     * generateLayoutParams(p), so later casts to MarginLayoutParams hold.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        var width = 0
        var height = paddingTop
        var currentWidth = paddingLeft
        var currentHeight = 0
        var firstLine = true
        // In any other mode, width begins at 0 and grows to the widest row plus the right padding.
        if (modeWidth == MeasureSpec.EXACTLY) {
            width = sizeWidth
        }
        val cont = childCount
        for (line in 0 until cont) {
            val child = getChildAt(line)
            if (child.visibility == View.GONE) continue
            // Zero used space is passed, so each child is measured against the full spec minus
            // this layout's padding and the child's margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childW = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childH = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Example: paddingLeft 10, paddingRight 10, sizeWidth 200, horizontalSpacing 8,
            // current row reaching 178; a 30-wide child needs 178 + 30 + 10 + 8 = 226 > 200, so it
            // wraps.
            var childNeededWidth = currentWidth + childW + paddingRight
            if (!firstLine) {
                childNeededWidth += horizontalSpacing
            }
            // The first visible child always stays on the first row, even when it is wider than
            // the available width.
            if (firstLine) {
                currentHeight = Math.max(currentHeight, childH)
                currentWidth += childW
                width = Math.max(currentWidth + paddingRight, width)
                firstLine = false
            } else if (childNeededWidth > sizeWidth) {
                // Closes the previous row by adding its tallest child and the vertical gap; the
                // new row's height starts from this child alone.
                height += currentHeight + verticalSpacing
                currentHeight = childH
                currentWidth = paddingLeft + childW
                width = Math.max(currentWidth + paddingRight, width)
            } else {
                currentHeight = Math.max(currentHeight, childH)
                currentWidth += childW + horizontalSpacing
                width = Math.max(currentWidth + paddingRight, width)
            }
        }
        // close the last line once any visible child was measured
        if (!firstLine) {
            height += currentHeight + paddingBottom
        }
        height = Math.max(height, suggestedMinimumHeight)
        width = Math.max(width, suggestedMinimumWidth)
        // An exact height from the parent replaces the computed height, which can clip rows or
        // leave space below them.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Cleared so that rows from an earlier layout pass do not build up.
        allViews.clear()
        lineHeights.clear()
        lineWidths.clear()
        lineViews.clear()
        var currentWidth = paddingLeft
        var currentHeight = 0
        var firstLine = true
        // Wrapping here uses the final width from the parent, which can differ from the width spec
        // that onMeasure saw.
        val width = r - l
        val cont = childCount
        for (line in 0 until cont) {
            val child = getChildAt(line)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childW = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childH = child.measuredHeight + lp.topMargin + lp.bottomMargin
            var childNeededWidth = currentWidth + childW + paddingRight
            if (!firstLine) {
                childNeededWidth += horizontalSpacing
            }
            if (firstLine) {
                currentHeight = Math.max(currentHeight, childH)
                currentWidth += childW
                lineViews.add(child)
                firstLine = false
            } else if (childNeededWidth > width) {
                lineHeights.add(currentHeight)
                allViews.add(lineViews)
                lineWidths.add(currentWidth)
                currentWidth = paddingLeft + childW
                // A new list is needed because the previous one is now held in allViews; clearing
                // it would empty that stored row.
                lineViews = ArrayList()
                lineViews.add(child)
                currentHeight = childH
            } else {
                currentWidth += childW + horizontalSpacing
                currentHeight = Math.max(currentHeight, childH)
                lineViews.add(child)
            }
        }
        // close the last line once any visible child was placed
        if (!firstLine) {
            lineHeights.add(currentHeight)
            lineWidths.add(currentWidth)
            allViews.add(lineViews)
        }
        var left = paddingLeft
        var top = paddingTop
        val lineNum = allViews.size
        for (i in 0 until lineNum) {
            lineViews = allViews[i]
            val currentLineHeight: Int = lineHeights[i]
            val currentLineWidth: Int = lineWidths[i]
            if (alignment == alignStart) {
                left = paddingLeft
            } else if (alignment == alignCenter) {
                // Example: paddingLeft 10, width 200, row width 110 gives (10 + 200 - 110) / 2 =
                // 50; max(10, 50) = 50.
                left = Math.max(paddingLeft, (paddingLeft + width - currentLineWidth) / 2)
            } else if (alignment == alignEnd) {
                left = width - currentLineWidth - paddingLeft - paddingRight
            }
            val childNum = lineViews.size
            for (j in 0 until childNum) {
                val view = lineViews[j]
                val lp = view.layoutParams as MarginLayoutParams
                layoutRect.left = left + lp.leftMargin
                layoutRect.top = top + lp.topMargin
                // The child's bounds use only its measured size; its margins shift the position
                // but are not part of the bounds.
                layoutRect.right = layoutRect.left + view.measuredWidth
                layoutRect.bottom = layoutRect.top + view.measuredHeight
                view.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom)
                // The last child of a row gets no trailing horizontal spacing.
                if (j == childNum - 1) {
                    left += view.measuredWidth + lp.leftMargin + lp.rightMargin
                } else {
                    left += view.measuredWidth + lp.leftMargin + lp.rightMargin + horizontalSpacing
                }
            }
            // Rows advance by their tallest child, and the vertical spacing is added between rows
            // only, not after the last one.
            top += if (i == lineNum - 1) currentLineHeight else currentLineHeight + verticalSpacing
        }
    }
}
