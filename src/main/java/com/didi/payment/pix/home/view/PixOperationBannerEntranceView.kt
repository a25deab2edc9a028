/*
 * Shows a section's panel entries as a horizontally snapping banner list and reports impressions
 * and clicks to the listener. init builds the list once: spacing, impression tracking, adapter and
 * snapping. updateContent then hands each section's panelList to the adapter. Taps come back from
 * the adapter through onItemClicked.
 */
package com.didi.payment.pix.home.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.commonsdk.view.CommonAbsSectionView
import com.didi.payment.commonsdk.view.adapter.OperationBannerAdapter
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.didi.payment.pix.home.PixChannelResp
import com.didi.sdk.fastframe.util.CollectionUtil
import com.didiglobal.driver.au.R

class PixOperationBannerEntranceView : CommonAbsSectionView<PixChannelResp.PanelSection?, PixOperationBannerEntranceView.OperationItemListener?>,
    OperationBannerAdapter.AdapterItemCallback<PixChannelResp.PanelEntry?> {
    private lateinit var mTvTitle: TextView
    private lateinit var mRvOperationList: RecyclerView
    /**
     * The item decoration and scroll listener read this only when they run, so init can assign it
     * after registering them, provided that happens before the first layout.
     */
    lateinit var mAdapter: PixOperationBannerAdapter

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pix_home_operation_banner_layout, this as ViewGroup, true)
        mTvTitle = findViewById(R.id.tv_operation_title)
        mRvOperationList = findViewById(R.id.rv_operation_list)
        mRvOperationList.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        mRvOperationList.isNestedScrollingEnabled = false
        mRvOperationList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Converted from dip once, when the decoration is created; the outer space pads both
            // ends of the list and the internal space separates neighbouring items.
            private var outSpace = UIUtil.dip2px(mContext, 15f)
            private var internalSpace = UIUtil.dip2px(mContext, 10f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val pos = parent.getChildAdapterPosition(view)
                // With three items the left offsets are 15dp, 10dp and 10dp, and only the item at
                // index 2 also gets a 15dp right offset.
                outRect.left = if (pos == 0) outSpace else internalSpace
                if (pos == mAdapter.getItemCount() - 1) {
                    outRect.right = outSpace
                }
            }
        })
        mRvOperationList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Kept across updateContent calls, so the same index is never reported twice in a row,
            // even after new data arrives.
            private var lastShownPos = -1
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                if (mListener == null) {
                    return
                }
                if (recyclerView.layoutManager == null) {
                    return
                }
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Holds the last completely visible index, not the first. It is -1 when no item is
                // fully visible, and that case is skipped.
                val firstPos = layoutManager.findLastCompletelyVisibleItemPosition()
                if (firstPos < 0 || firstPos == lastShownPos) {
                    return
                }
                mListener?.onOperationItemShown(mAdapter.getItem(firstPos))
                lastShownPos = firstPos
            }
        })
        mAdapter = PixOperationBannerAdapter(getContext(), this)
        mRvOperationList.adapter = mAdapter
        initSnapHelper()
    }

    private fun initSnapHelper() {
        val snapHelper = GravitySnapHelper(Gravity.START)
        // Aligns item starts with the list edge rather than its padding, and leaves the last item
        // unsnapped. It also caps a fling at one list width and sets the scroll speed per inch.
        snapHelper.setSnapToPadding(false)
        snapHelper.setSnapLastItem(false)
        snapHelper.setMaxFlingSizeFraction(1.0f)
        snapHelper.setScrollMsPerInch(50f)
        snapHelper.attachToRecyclerView(mRvOperationList)
    }

    override fun updateContent(section: PixChannelResp.PanelSection?) {
        if (section == null || CollectionUtil.isEmpty(section.panelList)) {
            this.visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // INVISIBLE hides the title but keeps its space in the layout.
        mTvTitle.visibility = INVISIBLE
        mAdapter.setData(section.panelList)
        if (mListener != null) {
            // The scroll listener reports only after scrolling stops, so the first entry, visible
            // at once, is reported here.
            mListener?.onOperationItemShown(section.panelList[0])
        }
    }

    /**
     * The adapter calls this on a tap. The entry is forwarded unchanged, and nothing happens if no
     * listener is set.
     */
    override fun onItemClicked(entry: PixChannelResp.PanelEntry?) {
        if (mListener != null) {
            mListener?.onOperationItemClicked(entry)
        }
    }

    interface OperationItemListener {
        fun onOperationItemShown(operation: PixChannelResp.PanelEntry?)
        fun onOperationItemClicked(operation: PixChannelResp.PanelEntry?)
    }
}
