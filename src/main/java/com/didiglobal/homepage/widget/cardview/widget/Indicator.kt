/*
 * Builds a row of page-indicator bars and highlights one of them. initDataView replaces all
 * children with one IndicatorView per page and gives each bar its index as its view id.
 * setSelected then compares a position against those ids to widen the matching bar and reset the
 * others. setSelected reads the children that initDataView created, so initDataView has to run
 * first.
 */
package com.didiglobal.homepage.widget.cardview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.didiglobal.homepage.widget.cardview.utils.ResUtils

open class Indicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    fun initDataView(count: Int) {
        // The existing children are removed; with 0 or 1 pages nothing is built.
        removeAllViews()
        if (count <= 1) {
            return
        }
        for (index in 0 until count) {
            val indicatorView = IndicatorView(context)
            // The id holds the page position that setSelected compares against.
            indicatorView.id = index
            val layoutParams = LinearLayout.LayoutParams(
                ResUtils.dp2Px(9),
                ResUtils.dp2Px(3)
            ).apply {
                leftMargin = ResUtils.dp2Px(3)
            }
            addView(indicatorView, layoutParams)
        }
    }

    fun setSelected(position: Int) {
        // A lone bar or an empty row is never highlighted, which matches initDataView building
        // nothing for a single page.
        if (childCount <= 1) {
            return
        }
        for (index in 0 until childCount) {
            val childAt = getChildAt(index) as IndicatorView
            if (position == childAt.id) {
                childAt.selectedStatus()
            } else {
                childAt.unSelectStatus()
            }
        }
    }
}
