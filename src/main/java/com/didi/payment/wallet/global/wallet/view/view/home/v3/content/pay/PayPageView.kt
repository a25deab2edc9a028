/*
 * Shows payment entries as a horizontally paged grid, with a page indicator, bubble tips, red
 * points, tags and click routing. setData numbers the items, builds the page list and sets up the
 * scroll listener and snap helper through addScroll. It then reuses or replaces the
 * GridLayoutManager and PageAdapter, and may scroll to the page holding the first bubble item.
 * IndicatorScrollListener turns the summed horizontal offset into indicator progress, so any jump
 * in code must also update its offset. PageAdapter binds each slot, hides null slots and picks one
 * of three click paths: bubble, red point or tag.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.drouter.api.DRouter
import com.didi.payment.base.tracker.PayTracker
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.base.utils.WalletExecutors
import com.didi.payment.base.utils.WalletUriParam
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.exts.RouterKtx
import com.didi.payment.wallet.global.utils.ColorsUtils
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.toDefaultInt
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.RedPointSpUtil
import com.didi.payment.wallet.global.wallet.view.widget.BitcoinUtil
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.bubble.bindBubble
import com.didi.payment.wallet_ui.exposure.ExposureChildRecyclerView
import com.didi.payment.wallet_ui.recycler.GridPagerSnapHelper
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.au.R

class PayPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ExposureChildRecyclerView<PayItem>(context, attrs) {

    companion object {
        /**
         * Page width in pixels, used for every page: screen width minus 32dp. It is computed once,
         * when the companion is first used, and feeds item width, snap distance and indicator
         * offsets.
         */
        private val recyclerWidth = UiUtils.getScreenWidth() - UIUtil.dp2px(32F)
    }

    private var mAdapter: PageAdapter? = null
    private var mManager: GridLayoutManager? = null
    private var scrollListener: IndicatorScrollListener? = null
    private var snapHelper: GridPagerSnapHelper? = null

    private var payInfo: PayInfo? = null

    /**
     * Holds the padded list, including null slots, that exposure tracking reads.
     */
    override var bindDataList: List<PayItem>? = null

    /**
     * Does nothing when payList is null or empty, so the previous data stays bound. Call it on the
     * main thread, because it touches the layout manager and adapter directly.
     */
    fun setData(payInfo: PayInfo, indicator: PayPageIndicator?) {
        val list = payInfo.payList
        if (list.isNullOrEmpty()) return

        setHasFixedSize(true)
        // A row or column count of zero or less falls back to 2 rows by 4 columns.
        val rowCount = if (payInfo.rowNum <= 0) 2 else payInfo.rowNum //默认两行
        val columnCount = if (payInfo.colNum <= 0) 4 else payInfo.colNum //默认四列
        // Numbering runs on the original list, so buttonOrder counts only non-null items, starting
        // at 1, before the list is reshaped into pages.
        val newList = GridPagerSnapHelper.transformAndFillEmptyData(list.getIndexPayList(), rowCount, columnCount)

        this.bindDataList = newList
        this.payInfo = payInfo

        // The page count used by the indicator depends on the padded size, so this has to follow
        // the transform.
        addScroll(indicator, newList.size, rowCount, columnCount, payInfo)

        val gridLayoutManager = mManager
        // In a horizontal GridLayoutManager the span count is the number of rows, so rowCount goes
        // there and columns come from item width instead.
        if (gridLayoutManager != null && layoutManager == gridLayoutManager) {
            if (gridLayoutManager.spanCount != rowCount) { //行数改变
                gridLayoutManager.spanCount = rowCount
            } else if (gridLayoutManager.orientation != RecyclerView.HORIZONTAL) {
                gridLayoutManager.orientation = RecyclerView.HORIZONTAL
            }
        } else {
            mManager = GridLayoutManager(context, rowCount, RecyclerView.HORIZONTAL, false)
            layoutManager = mManager
            // A new layout manager starts at the first page, so the accumulated offset must go
            // back to zero or the indicator drifts.
            scrollListener?.offset = 0
        }

        val pageAdapter = mAdapter
        // colNum sets item width only in onCreateViewHolder, so a column change needs a new
        // adapter; views built with the old width would keep it.
        if (pageAdapter == null || adapter != pageAdapter || pageAdapter.colNum != columnCount) {
            PageAdapter(newList, columnCount, payInfo).apply {
                adapter = this
                mAdapter = this
                scrollListener?.offset = 0
            }
        } else {
            WalletExecutors.postToMain {
                pageAdapter.pageList = newList
                pageAdapter.adapterPayInfo = payInfo
                pageAdapter.notifyDataSetChanged()
            }
        }

        // jumpPosition is the number of slots per page. With 2 rows by 4 columns it is 8, and a
        // bubble at index 10 sits on page 10/8 = 1, so the view scrolls to position 8 and the
        // offset becomes one recyclerWidth.
        val jumpPosition = rowCount * columnCount
        // The return statements inside this inline lambda leave setData entirely. A bubble on the
        // first page stops the search without scrolling, and only the first bubble found beyond it
        // causes a jump.
        newList.forEachIndexed { index, payItem ->
            if(index + 1 <= jumpPosition && payItem?.bubbleInfo != null) return
            // 跳转到一个页
            if(index + 1 > jumpPosition && payItem?.bubbleInfo != null) {
                // scrollToPosition does not report a dx to the listener, so the offset is set by
                // hand and onScrolled(0, 0) refreshes the indicator.
                scrollToPosition((index/jumpPosition)*jumpPosition)
                scrollListener?.let {
                    it.offset = (index / jumpPosition) * recyclerWidth
                    it.onScrolled(this, 0, 0)
                }
                return
            }
        }
    }

    /**
     * Assigns consecutive order numbers to non-null items and returns the same list instance.
     */
    private fun List<PayItem?>.getIndexPayList(): List<PayItem?> {
        var index = 1
        forEach { if(it != null) it.buttonOrder = index++ }
        return this
    }

    /**
     * Updates the indicator and snap helper for a page count made by integer division. 16 slots at
     * 2 by 4 give 2 pages and a visible indicator, while 8 slots give 1 page, so the indicator is
     * hidden and the listener is dropped.
     */
    private fun addScroll(indicator: PayPageIndicator?, dataSize: Int, rowCount: Int, columnCount: Int, payInfo: PayInfo) {
        // With no indicator the listener is detached but its reference is kept, so a later call
        // with an indicator re-adds the same instance only if it is null.
        if (indicator == null) {
            scrollListener?.let {
                removeOnScrollListener(it)
            }
            return
        }

        val count = dataSize / (rowCount * columnCount)
        if (count <= 1) {
            indicator.visibility = View.GONE
            scrollListener?.let {
                removeOnScrollListener(it)
            }
            scrollListener = null
            return
        } else {
            indicator.count = count
            indicator.visibility = View.VISIBLE

            if (scrollListener == null) {
                scrollListener = IndicatorScrollListener(indicator, count, payInfo)
                addOnScrollListener(scrollListener!!)
            } else {
                // Keeps the existing listener and its offset, and updates only the page count and
                // the info used for tracking.
                scrollListener!!.resetState(count, payInfo)
            }

            val snapHelper = snapHelper
            if (snapHelper == null) {
                GridPagerSnapHelper().apply {
                    this@PayPageView.snapHelper = this
                    setRow(rowCount).setColumn(columnCount)
                    // The snap helper is created once. Later calls only change its row and column
                    // counts and attach it again with the page width.
                    attachToRecyclerView(this@PayPageView, recyclerWidth)
                }
            } else {
                snapHelper.setRow(rowCount).setColumn(columnCount)
                snapHelper.attachToRecyclerView(this, recyclerWidth)
            }
        }
    }

    /**
     * Sorts the visible items in place by buttonOrder, with unnumbered items last, so they are
     * tracked in grid order. Any exception, including from the mutable cast, is caught and
     * ignored, and tracking is then skipped.
     */
    override fun onExposure(subList: List<PayItem>) {
        try {
            if(subList.count() > 1) {
                (subList as MutableList<PayItem?>).sortBy { it?.buttonOrder ?: Int.MAX_VALUE }
            }
            HomeV3TracerManager.trackPaySKUSWV3(subList, payInfo?.logData)
        } catch (e: Exception) {
        }
    }

    /**
     * Turns the summed horizontal scroll into progress from 0 to 1 across the pages, and reports
     * one scroll event each time scrolling settles.
     */
    private class IndicatorScrollListener(val indicator: PayPageIndicator, count: Int, var indicatorPayInfo: PayInfo?) : RecyclerView.OnScrollListener() {

        /**
         * The scrollable distance spans count minus 1 pages. With 3 pages of width W it is 2W, so
         * after scrolling W the progress is 0.5.
         */
        var totalWidth = (recyclerWidth) * (count - 1)
        /**
         * The sum of every dx since the last reset. PayPageView sets it directly when it replaces
         * the layout manager or adapter, or jumps to a page.
         */
        var offset = 0

        var preState: Int = 0

        fun resetState(count: Int, payInfo: PayInfo) {
            indicatorPayInfo = payInfo
            totalWidth = (recyclerWidth) * (count - 1)
            // The offset is kept, since the view keeps its scroll position, and progress follows it.
            indicator.progress = offset.toFloat() / totalWidth
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            offset += dx
            // A single page gives zero distance, so the bar is shown full rather than dividing by
            // zero.
            if (totalWidth == 0) {
                indicator.progress = 1F
            } else {
                indicator.progress = offset.toFloat() / totalWidth
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Fires only on a change into IDLE, so repeated IDLE callbacks do not log twice.
            if (newState != preState && newState == RecyclerView.SCROLL_STATE_IDLE) {
                HomeV3TracerManager.trackPaySKUScroll(indicatorPayInfo)
            }
            preState = newState
        }
    }

    /**
     * Binds page slots, which may be null, to fixed-width item views. pageList and adapterPayInfo
     * are replaced in place when setData reuses this adapter.
     */
    private class PageAdapter(var pageList: List<PayItem?>, val colNum: Int, var adapterPayInfo: PayInfo) : RecyclerView.Adapter<PageItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageItemHolder {
            val mInflater = LayoutInflater.from(parent.context)
            val itemView = mInflater.inflate(R.layout.wallet_v_pay_item, parent, false)

            val layoutParams = itemView.layoutParams
            // With the default 4 columns each item is a quarter of the page width, so a page holds
            // exactly colNum items across.
            layoutParams.width = (recyclerWidth) / colNum
            itemView.layoutParams = layoutParams

            return PageItemHolder(itemView)
        }

        override fun onBindViewHolder(holder: PageItemHolder, position: Int) {
            if (position < 0 || position >= pageList.size) return
            val payItem = pageList[position]
            if(payItem == null) {
                // Null entries are empty slots that keep the grid aligned; they stay counted but
                // are hidden.
                holder.itemView.visibility = View.GONE
                return
            }
            holder.itemView.visibility = View.VISIBLE

            ContentItemHolderFactory.bindRichText(holder.mTvTitle, payItem.title)
            ContentItemHolderFactory.bindRichText(holder.mTvDesc, payItem.desc)
            GlideUtils.with2load2into(holder.mIvIcon.context, payItem.icon, holder.mIvIcon)

            // 有气泡全量展示气泡，气泡结束后再处理红点
            if(payItem.bubbleInfo != null) {
                // 点击事件需要重新绑定
                holder.itemView.click {
                    handleItemCLick(holder.itemView.context, payItem.linkUrl, payItem.productLine)
                    HomeV3TracerManager.trackPaySKUClickV3(payItem, adapterPayInfo)
                }
                WalletExecutors.postToMain(200L) {
                    // The holder may have been recycled to another item during the 200ms delay.
                    // The identity check stops the bubble from attaching to the wrong entry.
                    if (pageList.getOrNull(holder.adapterPosition) !== payItem) return@postToMain
                    holder.itemView.bindBubble(
                        info = payItem.bubbleInfo,
                        bubblePage = "wallet-home-v3",
                        bubbleTag = "home_v3_pay",
                        arrowTopMargin = UIUtil.dp2px(-16F),
                        tipsClickListener = {
                            WalletExecutors.postToMain(300L) {
                                // The red point or tag is shown only after the bubble tip is
                                // clicked, and only if the holder still shows this item.
                                if (pageList.getOrNull(holder.adapterPosition) === payItem) handleTagShow(holder, payItem)
                            }
                        })
                }
            } else {
                handleTagShow(holder, payItem)
            }
        }

        /**
         * A red point from tipInfo, when configRedPoint accepts it, takes priority over the text
         * tag and hides it. Its click clears the red point before navigating.
         */
        private fun handleTagShow(holder: PageItemHolder, payItem: PayItem) {
            // 红点逻辑
            if (payItem.tipInfo != null && (RedPointSpUtil.configRedPoint(holder.mIvIcon, payItem.tipInfo))) {
                holder.mTvTag.visibility = View.GONE
                if (TextUtils.isEmpty(payItem.linkUrl)) {
                    // Clears any listener left from an earlier item bound to this recycled holder.
                    holder.itemView.setOnClickListener(null)
                } else {
                    holder.itemView.click {
                        RedPointSpUtil.configRedPointClick(holder.mIvIcon, payItem.tipInfo)
                        handleItemCLick(holder.itemView.context, payItem.linkUrl, payItem.productLine)
                    }
                }
            } else {
                handleTag(holder, payItem)
            }
        }

        /**
         * Routing needs a link. Without a product line the link is opened with no extras.
         */
        private fun handleItemCLick(context: Context, linkUrl: String?, productLine: String?) {
            if (linkUrl.isNullOrEmpty()) return
            if (productLine.isNullOrEmpty()) {
                DRouter.build(linkUrl).start(context)
                return
            }
            // 比特币锁仓权益触权益弹窗
            if (BitcoinUtil.isBitcoin(productLine.toDefaultInt())) {
                // 不触发页面跳转
                if (BitcoinUtil.checkBitcoinWelPage(context)) return
            }
            DRouter.build(linkUrl)
                .putExtra("product_line", productLine.toDefaultInt())
                .putExtra("page_refer", "wallet_home")
                .apply {
                    // 比特币锁仓权益
                    if (BitcoinUtil.isBitcoin(productLine.toDefaultInt())) {
                        BitcoinUtil.putBitcoinExtra(this)
                    }
                }.start(context, RouterKtx.WalletRouterCallBack())
            // Reads the "tracker" query parameter from the link and reports it. This runs only on
            // the product-line path.
            PayTracker.trackEvent(WalletUriParam.findUrlStrParam(Uri.parse(linkUrl), "tracker"))
        }

        /**
         * Shows the tag when it has non-empty text. If it also has a tipInfo that binds, clicking
         * navigates, tracks and unbinds the tag's red point; otherwise the plain click path below
         * is used.
         */
        private fun handleTag(holder: PageItemHolder, payItem: PayItem) {
            if (payItem.tag == null || payItem.tag?.text == null || payItem?.tag?.text?.text.isNullOrEmpty()) {
                holder.mTvTag.visibility = View.GONE
            } else {
                holder.mTvTag.visibility = View.VISIBLE
                ContentItemHolderFactory.bindRichText(holder.mTvTag, payItem.tag?.text)
                holder.mTvTag.background = getTagBg(payItem.tag?.bgColor)
                if(payItem.tag?.tipInfo != null && RedPointSpUtil.bind(holder.mTvTag, payItem.tag?.tipInfo)) {
                    if (TextUtils.isEmpty(payItem.linkUrl)) {
                        holder.itemView.setOnClickListener(null)
                    } else {
                        holder.itemView.click {
                            handleItemCLick(holder.itemView.context, payItem.linkUrl, payItem.productLine)
                            HomeV3TracerManager.trackPaySKUClickV3(payItem, adapterPayInfo)
                            RedPointSpUtil.unbind(holder.mTvTag, payItem.tag?.tipInfo)
                        }
                    }
                    return
                }
            }

            if (TextUtils.isEmpty(payItem.linkUrl)) {
                holder.itemView.setOnClickListener(null)
            } else {
                holder.itemView.click {
                    handleItemCLick(holder.itemView.context, payItem.linkUrl, payItem.productLine)
                    HomeV3TracerManager.trackPaySKUClickV3(payItem, adapterPayInfo)
                }
            }
        }

        /**
         * With no bgColor the default gradient depends on whether the client is Brazilian.
         * Otherwise the given color is parsed into a solid fill; every branch uses 7dp corners.
         */
        private fun getTagBg(bgColor: String?): Drawable {
            return if (TextUtils.isEmpty(bgColor)) {
                val backgroundDrawable: GradientDrawable
                if (WalletCommonParamsUtil.isBrazilClient()) {
                    backgroundDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#4CDEA3"), Color.parseColor("#3FC790"))
                    )
                    backgroundDrawable.cornerRadius = UIUtil.dp2pxF(7f)
                } else {
                    backgroundDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#FF7531"), Color.parseColor("#FF4060"))
                    )
                    backgroundDrawable.cornerRadius = UIUtil.dp2pxF(7f)
                }
                backgroundDrawable
            } else {
                val bgDrawable = GradientDrawable()
                AssitHookUtil.setColor(bgDrawable, ColorsUtils.parseColor(bgColor))
                bgDrawable.cornerRadius = UIUtil.dp2pxF(7f)
                bgDrawable
            }
        }

        override fun getItemCount(): Int {
            // Counts null slots as well, so whole pages keep their full width when scrolling.
            return pageList.size
        }
    }

    /**
     * Looks up the child views once per holder so that binding does not search the view tree
     * again.
     */
    private class PageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val mTvTag: TextView = itemView.findViewById(R.id.tv_tag)
        val mTvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val mTvDesc: TextView = itemView.findViewById(R.id.tv_desc)
    }
}
