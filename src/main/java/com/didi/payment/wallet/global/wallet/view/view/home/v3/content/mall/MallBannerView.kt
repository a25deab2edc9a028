/*
 * A vertical RecyclerView that lists mall banners and reports which ones are exposed. setData
 * stores the list in bindDataList for the exposure base class. It then either installs a new
 * MallBannerAdapter or updates the existing one. onExposure passes the exposed entries to the
 * tracer.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.mall

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.base.utils.WalletExecutors
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet_ui.exposure.ExposureChildRecyclerView

class MallBannerView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : ExposureChildRecyclerView<MallBannerInfo>(context, set) {

    override var bindDataList: List<MallBannerInfo>? = null

    private var mAdapter: MallBannerAdapter? = null

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    
    fun setData(mallData: MallBannerData) {
        val mallBannerList = mallData.mallBannerList
        // A null list returns before bindDataList is touched, so the previous list and adapter
        // stay in place.
        if (mallBannerList == null) {
            return
        }
        bindDataList = mallBannerList
        var adapter = this.mAdapter
        // A fresh adapter is made when none is attached or the attached one is not the cached
        // mAdapter. Its constructor already carries the data, so the early return skips the posted
        // update.
        if (this.adapter == null || this.adapter != adapter || adapter == null) {
            adapter = MallBannerAdapter(mallData.title, mallBannerList)
            this.adapter = adapter
            this.mAdapter = adapter
            return
        }
        // A reused adapter swaps its title and list and fully refreshes on the main thread.
        WalletExecutors.postToMain {
            adapter.title = mallData.title
            adapter.bannerList = mallBannerList
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * The exposed entries handed in by the base class go straight to the tracer.
     */
    override fun onExposure(subList: List<MallBannerInfo>) {
        HomeV3TracerManager.trackMallBannerSW(subList)
    }
}
