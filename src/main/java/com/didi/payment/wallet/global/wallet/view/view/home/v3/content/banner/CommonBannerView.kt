/*
 * A vertical RecyclerView for marketing banners that keeps one BannerAdapter. Setting bindDataList
 * creates the adapter the first time; later sets swap the adapter's list on the main thread.
 * Entries passed to onExposure go to the banner show tracker.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.banner

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.didi.payment.base.utils.WalletExecutors
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet_ui.exposure.ExposureChildRecyclerView

/**
 * description：系统营销banner
 */
class CommonBannerView : ExposureChildRecyclerView<ResourceStateData> {

    private var mAdapter: BannerAdapter? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override var bindDataList: List<ResourceStateData>? = null
        set(data) {
            // A null list is ignored, keeping the previous one.
            if (data == null) return
            field = data
            val temp = this.mAdapter
            val adapter = adapter
            // Reuses the adapter only while the adapter set on the view is still mAdapter;
            // otherwise a new BannerAdapter is built and installed.
            if (adapter != null && temp != null && adapter == temp) {
                // The field is updated at once, but the adapter's list and its refresh change
                // later, in the posted main-thread task.
                WalletExecutors.postToMain {
                    temp.bannerList = data
                    temp.notifyDataSetChanged()
                }
            } else {
                val adapter = BannerAdapter(data)
                this.adapter = adapter
                this.mAdapter = adapter
            }
        }

    override fun onExposure(subList: List<ResourceStateData>) {
        HomeV3TracerManager.trackFinBannerSW(subList)
    }

}
