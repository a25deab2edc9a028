/*
 * Shows a cashier screen that redirects the user to another app: it inflates the redirect layout,
 * binds its views, and exposes update methods for the texts, the target logo, the download button
 * and the brand strip. initView assigns every lateinit view, so the update and show methods rely
 * on it having run first, or reading a field throws UninitializedPropertyAccessException.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.ui.IGlobalCashierRedirectViewHolder
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didi.global.fintech.cashier.ui.kts.dp2px
import com.didi.global.fintech.cashier.ui.kts.loadWithDefault
import com.didi.payment.commonsdk.view.RoundedImageView
import com.didi.payment.wallet_ui.WalletButton
import com.didiglobal.driver.au.R

class GlobalCashierRedirectViewHolder(context: Context, parent: ViewGroup) : GlobalCashierBaseViewHolder(context, parent), IGlobalCashierRedirectViewHolder {

    companion object {
        fun newInstance(context: Context, parent: ViewGroup): GlobalCashierRedirectViewHolder {
            return GlobalCashierRedirectViewHolder(context, parent)
        }
    }


    lateinit var ivBg: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvSubTitle: TextView
    lateinit var btnDownload: WalletButton
    lateinit var ivDstLogo: ImageView  // 目标app

    //<editor-fold desc="互相跳转的品牌背景布局">
    lateinit var vBrand: View
    /**
     * Bound to R.id.v_route and always shown or hidden together with vBrand in showBrand.
     */
    lateinit var vRouter: View
    //</editor-fold>

    //<editor-fold desc="开放金融">
    lateinit var tvInfo: TextView
    //</editor-fold>


    override fun layout(): Int {
        return R.layout.viewholder_global_cashier_redirect
    }

    /**
     * If the logo view is a RoundedImageView, its corners are rounded by 22dp converted to pixels;
     * any other ImageView keeps its own corners.
     */
    override fun initView() {
        super.initView()
        ivBg = getView(R.id.iv_background)
        tvTitle = getView(R.id.tv_title)
        tvSubTitle = getView(R.id.tv_sub_title)
        btnDownload = getView(R.id.btn_download)
        ivDstLogo = getView(R.id.iv_dst_app)
        vBrand = getView(R.id.v_brand)
        vRouter = getView(R.id.v_route)
        tvInfo = getView(R.id.tv_open_finance)
        (ivDstLogo as? RoundedImageView)?.setRectRedius(context.dp2px(22F))
    }


    // A zero resource id leaves the corresponding text untouched
    override fun updateContent(title: Int, description: Int, info: Int) {
        // Each nonzero id goes through context.getString, so an id that is not a string resource
        // throws Resources.NotFoundException.
        title.takeIf { it != 0 }?.let { tvTitle.content(context.getString(it)) }
        description.takeIf { it != 0 }?.let { tvSubTitle.content(context.getString(it)) }
        info.takeIf { it != 0 }?.let { tvInfo.content(context.getString(it)) }
    }

    override fun updateBankLogo(url: String?) {
        // The bank icon drawable is passed alongside url as the fallback image.
        ivDstLogo.loadWithDefault(url, R.drawable.global_cashier_icon_bank)
    }

    override fun updateDownloadBtn(onClick: (() -> Unit)?) {
        // A null onClick still installs a click handler, so taps reach the button but do nothing.
        btnDownload.click {
            onClick?.invoke()
        }
    }

    override fun showDownloadBtn(isShow: Boolean) {
        // The background image and the button share one visibility; GONE takes both out of the
        // layout rather than leaving blank space.
        ivBg.visibility = ifElse(isShow, View.VISIBLE, View.GONE)
        btnDownload.visibility = ifElse(isShow, View.VISIBLE, View.GONE)
    }

    override fun showBrand(isShow: Boolean) {
        vBrand.visibility = ifElse(isShow, View.VISIBLE, View.GONE)
        vRouter.visibility = ifElse(isShow, View.VISIBLE, View.GONE)
    }


}
