/*
 * Shows one dot per ViewPager page and keeps the dot of the current page highlighted. Calling
 * setupViewpager hooks a page-change listener onto the pager and a data-set observer onto its
 * adapter, then builds the dots. Page selections only swap drawables through updateSelection,
 * while adapter changes rebuild every dot through buildIndicators. Both hooks are removed when the
 * view detaches, and the row hides itself without a pager, an adapter, or at least two pages.
 */
package com.didiglobal.driver.comp.safetoolkit.widget

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.didiglobal.driver.au.R
import com.didiglobal.kotlinext.dp
import com.didiglobal.kotlinext.gone
import com.didiglobal.kotlinext.visible

/**
 * Row of dot indicators that follows the pages of a [ViewPager].
 */
class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * Pager and adapter are kept so onDetachedFromWindow unregisters from the same instances it
     * registered with.
     */
    private var viewPager: ViewPager? = null

    private var adapter: PagerAdapter? = null

    /**
     * Holds the dots in child order, so a dot's index equals its page position.
     */
    private val indicatorViews: MutableList<ImageView> = ArrayList()

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            updateSelection(position)
        }
    }

    private val dataSetObserver = PagerDataObserver()

    /**
     * A null pager, or one with no adapter yet, only hides the row and stores nothing.
     */
    fun setupViewpager(viewPager: ViewPager?) {
        when {
            null != viewPager && null != viewPager.adapter -> {
                this.viewPager = viewPager.apply {
                    addOnPageChangeListener(pageChangeListener)
                }
                viewPager.adapter!!.let {
                    adapter = it.apply {
                        registerDataSetObserver(dataSetObserver)
                    }
                }
                buildIndicators()
            }
            else -> gone()
        }
    }

    private fun buildIndicators() {
        val adapter = adapter
        when {
            adapter == null -> gone()
            // One page needs no indicator, so the row stays hidden.
            adapter.count <= 1 -> gone()
            else                -> {
                visible()
                // Views and list are cleared together so list indices keep matching the children.
                removeAllViews()
                indicatorViews.clear()
                val size = adapter.count
                if (size > 0) {
                    for (index in 0 until size) {
                        ImageView(context).apply {
                            scaleType = ImageView.ScaleType.CENTER_INSIDE
                        }.let {
                            // Each dot is 10dp by 5dp with 4dp on both sides, so three pages take
                            // 3 × 18 = 54dp.
                            addView(it, LayoutParams(10f.dp, 5f.dp).apply {
                                rightMargin = 4f.dp
                                leftMargin = 4f.dp
                            })
                            indicatorViews.add(it)
                        }
                    }
                }
                // Every rebuild highlights the dot of the page the pager currently shows.
                updateSelection(viewPager?.currentItem ?: 0)
            }
        }
    }

    /**
     * Only the dot whose index equals selectIndex gets the selected drawable; with four dots and
     * selectIndex 2, the third dot lights. An index outside the list leaves every dot normal.
     */
    private fun updateSelection(selectIndex: Int) {
        val size = indicatorViews.size
        if (size > 0) {
            for (index in 0 until size) {
                indicatorViews[index].apply {
                    when (index) {
                        selectIndex -> setImageResource(R.drawable.safetool_detail_panel_banner_indicator_s)
                        else        -> setImageResource(R.drawable.safetool_detail_panel_banner_indicator_n)
                    }
                }
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        adapter?.unregisterDataSetObserver(dataSetObserver)
    }

    private inner class PagerDataObserver : DataSetObserver() {

        /**
         * Runs when the adapter reports a data change, redrawing the dots for the new page count.
         */
        override fun onChanged() {
            super.onChanged()
            buildIndicators()
        }
    }

}
