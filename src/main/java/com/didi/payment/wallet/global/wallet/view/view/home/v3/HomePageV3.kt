/*
 * Hosts the wallet home screen by inflating a layout with a background image, header, scrolling
 * content list, floating section, loading overlay and bubble layer, and links content scrolling to
 * the header and bubble events. The contract's caller pushes data through updateContent, which
 * calls revert on the view controller and then hands each HomePageInfo section to its child view.
 * Loading is exposed app-wide through HomeLoadingProxy between initLoadingDialog and
 * releaseLoadingDialog. Empty states swap the content list for a lazily built replacement view
 * whose button calls the listener's onRefreshPage.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.didi.payment.base.proxy.HomeLoadingProxy
import com.didi.payment.base.proxy.LoadingProxyHolder
import com.didi.payment.base.screenshot.ScreenShotListenManager
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.commonsdk.net.PixQrCodeQueryResp
import com.didi.payment.commonsdk.ui.helper.NQRDetectedDialogHelper
import com.didi.payment.wallet.global.model.resp.WalletAccountStatus
import com.didi.payment.wallet.global.wallet.contract.WalletHomeContract
import com.didi.payment.wallet.global.wallet.view.view.home.HomePageListHelper
import com.didi.payment.wallet.global.wallet.view.view.home.v3.float_.HomeFloatView
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.HomePageInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.ItemInfo
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.tryCloseDarkMode
import com.didi.payment.wallet_ui.bubble.BubbleFrameLayout
import com.didi.payment.wallet_ui.bubble.BubbleViewObserver
import com.didi.payment.wallet_ui.bubble.event.BubbleEventManager
import com.didi.payment.wallet_ui.loading.ViewController
import com.didi.payment.wallet_ui.loading.WalletReplaceView
import com.didiglobal.driver.au.R

/**
 * Home 3.0 对应的母 View
 */
class HomePageV3
    /**
     * bottomPadding becomes the content list's bottom padding and showBack configures the header
     * title; the secondary constructors fill the remaining arguments with defaults.
     */
    constructor(
        context: Context,
        bottomPadding: Int = 0,
        showBack: Boolean = false,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
        )
    : FrameLayout(context, attributeSet, defStyleAttr, defStyleRes), WalletHomeContract.V3View {

    constructor(context: Context) : this(context, 0)

    // The (Context, AttributeSet) forms are the ones Android layout inflation calls, so they are
    // needed for use from XML.
    constructor(context: Context, attributeSet: AttributeSet) : this(context, 0, false, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int)
        : this(context, 0, false, attributeSet, defStyleAttr)

    constructor(context: Context, bottomPadding: Int) : this(context, bottomPadding, false, null, 0, 0)

    private lateinit var mIvBg: HomeBgImage
    private lateinit var mVHeader: HomeHead     // HeadSection 对应的 View
    private lateinit var mVContent: HomeContent // ContentSection 对应的 View
    private lateinit var mVFloat: HomeFloatView // SuspensionSection 对应的 View
    private lateinit var mFlLoading: FrameLayout
    private lateinit var mBubbleView: BubbleFrameLayout

    private var listener: WalletHomeContract.V3Listener? = null

    // Built on first use by getViewController and cached here.
    private var viewController: ViewController<WalletReplaceView>? = null

    init {
        inflate(context, R.layout.wallet_v_home_page_v3, this)

        if (UIUtil.isCloseDarkMode()) {
            tryCloseDarkMode()
        }

        mIvBg = findViewById(R.id.iv_bg)
        mVHeader = findViewById(R.id.v_header)
        mVHeader.configTitle(showBack)

        mVContent = findViewById(R.id.v_content)
        mVContent.setBottomPadding(bottomPadding)

        mVFloat = findViewById(R.id.v_float)

        mFlLoading = findViewById(R.id.fl_loading)
        // The empty click listener makes the visible overlay consume taps, so views beneath it get
        // no input while loading.
        mFlLoading.setOnClickListener {
            // 拦截用户操作
        }
        mBubbleView = findViewById(R.id.fl_bubble)
        mBubbleView.bindScrollView(mVContent)

        // mVContent 和 MVHeader 之间的联动
        mVContent.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                BubbleEventManager.postBubbleScrollEvent(dx, dy, "wallet-home-v3")

                // onParentScroll receives only the vertical delta together with the background
                // image.
                mVHeader.bringToFront()// 保证HomeHead展示在最前边
                mVHeader.onParentScroll(dy, mIvBg)
            }
        })

        background = ColorDrawable(Color.parseColor("#FAFAFA"))

        ScreenShotListenManager.registerPermissionObserver(context)
    }

    // A null info shows the empty view with code -1, which keeps the retry button. A missing
    // content list uses code 0, which shows the no-service text and hides the button. In that case
    // the background, header and float sections still receive data.
    fun setData(info: HomePageInfo?) {
        if (info == null) {
            showEmpty(null, -1)
            return
        }

        // The shared list helper is refreshed only when a resource-location section is present.
        if (info.ui?.resourceLocationSection != null) {
            HomePageListHelper.refreshHomeV3List(info.ui)
        }

        mIvBg.setData(info.account)
        mVHeader.setData(info.ui?.headSection, info.account)
        val contentList = info.ui?.contentSection?.contentList
        if (contentList == null) {
            showEmpty(null, 0)
        }else{
            mVContent.setData(contentList as MutableList<ItemInfo>)
            // Exposure state is reset after each new list.
            mVContent.resetExposure()
        }
        mVFloat.setData(info.ui?.suspensionSection)
    }

    override fun updateContent(info: HomePageInfo?) {
        // revert runs before setData, so if setData then finds no content, showEmpty brings the
        // replacement view back.
        getViewController().revert()
        setData(info)

        val headSection = info?.ui?.headSection
        // Tracking runs even when info is null, passing a null head section.
        HomeV3TracerManager.trackHomeSW(headSection)
    }

    override fun setListener(listener: WalletHomeContract.V3Listener?) {
        this.listener = listener
    }

    override fun configBack(showBack: Boolean, listener: OnClickListener?) {
        mVHeader.configTitle(showBack, listener)
    }

    override fun configBottom(padding: Int) {
        mVContent.setBottomPadding(padding)
    }

    override fun initLoadingDialog(activity: Activity?) {
        // The global proxy holds an object that calls back into this view, so releaseLoadingDialog
        // must clear it when the view is no longer used.
        HomeLoadingProxy.homeLoading = object : LoadingProxyHolder.ILoadingProxy {
            override fun showLoading() = showLoadingDialog()
            override fun dismissLoading() = dismissLoadingDialog()
        }
    }

    override fun showLoadingDialog() {
        mVHeader.showLoading()
        mFlLoading.visibility = View.VISIBLE

        // 隐藏气泡
        BubbleEventManager.postBubbleHideEvent("wallet-home-v3")
    }

    override fun dismissLoadingDialog() {
        mVHeader.hideLoading()
        mFlLoading.visibility = View.GONE
    }

    override fun releaseLoadingDialog() {
        HomeLoadingProxy.homeLoading = null
    }

    // Code 0 replaces msg with the no-service string and hides the button; any other code keeps
    // msg, which may be null, and shows the button. For example, showEmpty(null, -1) while logged
    // out gives a null message, the login-issue text and a visible button.
    override fun showEmpty(msg: String?, code: Int) {
        val fullScreenView = getViewController()
        fullScreenView.customView?.run {
            updateEmptyView(
                if (code == 0) this@HomePageV3.context.getString(R.string.GRider_page_No_service_peAT) else msg,
                if (!PayBaseParamUtil.isLogin(this@HomePageV3.context)) UiUtils.getString(R.string.Fintech_Payment_issues_GnJm_bOlU) else null
            )
        }
        fullScreenView.customView?.run {
            updateBtnVisible(
                if (code == 0) View.GONE else View.VISIBLE
            )
        }
        fullScreenView.showCustom()
    }

    override fun onQRCodeDetected(data: PixQrCodeQueryResp.QRCodeData?) {
        // No dialog is shown when the cached freeze id set contains 1.
        if (WalletAccountStatus.skuFreezeIdsCache != null && WalletAccountStatus.skuFreezeIdsCache.contains(1)) {
            return
        }
        NQRDetectedDialogHelper.showDialog(context, data)
    }

    override fun getBubbleObserver(): BubbleViewObserver {
        return mBubbleView
    }

    // Creates the controller once. The replacement view gets 120dp of extra top padding and its
    // button triggers onRefreshPage, and the controller swaps it with mVContent.
    private fun getViewController(): ViewController<WalletReplaceView> {

        var vc = viewController
        if (vc != null) {
            return vc
        }
        val  replaceView = WalletReplaceView.createEmptyView(context,
            msg = UiUtils.getString(R.string.one_payment_global_net_empty_tip),
            btnMsg = UiUtils.getString(R.string.wallet_global_topup_retry)) {
            listener?.onRefreshPage()
        }
        replaceView.setPadding(replaceView.paddingLeft,
            replaceView.paddingTop + UIUtil.dp2px(120f), replaceView.paddingRight, replaceView.paddingBottom)
        vc = ViewController.create(mVContent, replaceView)
        viewController = vc
        return vc
    }

    // Pause is only forwarded to the content list.
    override fun onHomeViewPause() {
        mVContent.notifyViewPause()
    }

    override fun onHomeViewStop() {
    }

}
