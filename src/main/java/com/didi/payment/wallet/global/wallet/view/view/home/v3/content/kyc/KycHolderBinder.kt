/*
 * Binds the "kyc" card of the home content list. It inflates a rounded card, parses the bound JSON
 * into KycData, and shows either the new-style or the old-style widget depending on hitNewDisplay.
 * The binder keeps the inflated root, both widgets and the last parsed data as shared state.
 * getContentView must therefore run before onBindData for the margin change to take effect.
 * onUpdateData and onExposure act on whatever the last successful bind stored.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeV3TracerManager
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolderFactory
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc.widget.NewKycStyleView
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc.widget.OldKycStyleView
import com.didiglobal.driver.au.R
import com.google.gson.JsonElement

class KycHolderBinder : HolderBinder() {

    /**
     * Root of the inflated card, kept so configLayout can change its bottom margin after each
     * bind.
     */
    private var contentView: View? = null

    /**
     * Both style widgets are looked up from the holder on every successful bind; onUpdateData
     * reaches the new one through this cached reference.
     */
    private var oldKycStyleView:OldKycStyleView? = null

    private var newKycStyleView:NewKycStyleView? = null

    /**
     * Last parsed data, which exposure and click tracking report. It keeps the previous value when
     * new data is null or fails to parse.
     */
    internal var kycData: KycData? = null

    override fun getContentView(parent: ViewGroup, layoutPosition: Int, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.wallet_v_home_kyc, parent, false)
        // The fill colour and the 20F corner value go to the shared corner background factory, and
        // the result is cast to Drawable.
        view.background = ContentItemHolderFactory.getCornerBg(Color.parseColor("#FFF4CF"), 20F) as Drawable
        contentView = view
        return view
    }

    override fun getType(): String {
        return "kyc"
    }

    override fun getItemTopMargin(): Int {
        return 0
    }

    override fun getItemBottomMargin(): Int {
        // Default spacing of 14dp; onBindData later overwrites the real bottom margin through
        // configLayout.
        return UIUtil.dp2px(14F)
    }


    override fun onBindData(holder: ContentItemHolder, element: JsonElement?, position: Int, adapter: HomeContentAdapter) {
        // Unparsable data is treated as absent
        val kycData: KycData? = if (element != null) {
            try {
                GsonKtx.gson.fromJson(element, KycData::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // Returning here leaves the views, the click listener and the cached fields as the
        // previous bind set them.
        if (kycData == null) return
        this.kycData = kycData
        oldKycStyleView = holder.getView(R.id.kyc_style_old) as? OldKycStyleView
        newKycStyleView = holder.getView(R.id.kyc_style_new) as? NewKycStyleView
        // 根据下发参数 决定命中了新气泡还是老气泡
        if (this.kycData?.hitNewDisplay == true) {
            // Each branch sets the visibility of both widgets, so a recycled holder never shows
            // both styles at once.
            oldKycStyleView?.setVisibility(View.GONE)
            newKycStyleView?.apply {
                setVisibility(View.VISIBLE)
                inflateNewKycStyle(kycData)
            }
            // The new style gets a negative 40dp bottom margin, which pulls the following content
            // up by that much; the old style gets 14dp.
            configLayout(-40F)
        } else {
            newKycStyleView?.setVisibility(View.GONE)
            oldKycStyleView?.apply {
                setVisibility(View.VISIBLE)
                inflateOldKycStyle(kycData)
            }
            configLayout(14F)
        }

        // An empty link clears any listener left by an earlier bind, so the card stops reacting to
        // taps.
        if (TextUtils.isEmpty(kycData.linkUrl)) {
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.click {
                DRouter.build(kycData.linkUrl).start(holder.itemView.context)
                HomeV3TracerManager.trackKycCK(this.kycData)
            }
        }
    }

    private fun configLayout(bottomMarginDp: Float) {
        // Only MarginLayoutParams carry a bottom margin, so with no content view or other params
        // nothing changes. Setting the params back makes the view pick up the new margin.
        val lp:ViewGroup.LayoutParams? = contentView?.getLayoutParams()
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.bottomMargin = UIUtil.dp2px(bottomMarginDp)
            contentView?.setLayoutParams(lp)
        }
    }


    override fun onUpdateData(holder: ContentItemHolder, element: JsonElement?, position: Int, payloads: MutableList<Any>, adapter: HomeContentAdapter) {
        // Partial updates reach only the new-style widget, which handles the pause payload.
        newKycStyleView?.updateData(payloads)
    }


    override fun onExposure(holder: ContentItemHolder) {
        HomeV3TracerManager.trackKycSW(kycData)
    }
}
