/*
 * Vertical RecyclerView that lists the wallet home content cards, with visibility-driven exposure
 * switched off. setData adds a header placeholder, then either reuses the current adapter or
 * installs a new one. notifyViewPause sends a pause payload to every item.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.base.utils.WalletExecutors
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemPayLoads
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.ItemInfo
import com.didi.payment.wallet_ui.exposure.ExposureParentRecyclerView

class HomeContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExposureParentRecyclerView(context, attrs) {

    private var mAdapter: HomeContentAdapter? = null

    init {
        this.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
    }

    override val visibilityExposureEnable: Boolean
        get() = false


    /**
     * The caller's list is changed in place, since the header is inserted at index 0 before the
     * list is handed to the adapter.
     */
    fun setData(contentList: MutableList<ItemInfo>) {
        // 添加一个header的类占位
        contentList.add(0, ContentItemHolderFactory.headerItemInfo)

        val cacheAdapter = this.mAdapter
        val curAdapter = adapter

        // The cached adapter is reused only while it is still the attached adapter; otherwise a
        // fresh adapter replaces it.
        if (null != curAdapter && curAdapter == cacheAdapter) {
            // The list swap and full refresh are posted to the main thread, while the new-adapter
            // path runs on the calling thread.
            WalletExecutors.postToMain {
                cacheAdapter?.contentList = contentList
                cacheAdapter?.notifyDataSetChanged()
            }
        } else {
            val newAdapter = HomeContentAdapter(contentList)
            this.adapter = newAdapter
            mAdapter = newAdapter
        }
    }

    fun setBottomPadding(bottom: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, bottom)
    }

    /**
     * 通知内容列表（当前除了（钱包模块介绍+背景图+首页头部按钮）区域外的卡片区域）viewPause
     *
     * 通过 item 更新 payload 的 ContentItemPayLoads.payLoadViewPause 触发
     * 由于更新是全量的
     * 所以此函数会变向触发所有正在屏幕里卡片展示进行 viewPause 曝光
     */
    fun notifyViewPause() {
        val adapter = this.mAdapter ?: return
        adapter.notifyItemRangeChanged(
            0,
            adapter.itemCount,
            ContentItemPayLoads.payLoadViewPause
        )
    }

}
