/*
 * Builds the Pix home screen from one view-model response. onCreate wires the QR detector, view
 * model, observers and views, then asks the view model to load. Each pixHomeLiveData emission
 * fills four blocks in a fixed order (transfer, key management, receive, settings), sets up the
 * help link, and ends with an exposure trace carrying the discount activity ids collected along
 * the way. The key block's value is passed into the receive adapter, so that block must run first.
 * Any wallet event reloads the data and re-runs the whole fill.
 */
package com.didi.payment.pix.home.new_

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.didi.commoninterfacelib.statusbar.StatusBarHelper
import com.didi.drouter.api.DRouter
import com.didi.payment.base.event.home.WalletEvent
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.web.WebBrowserUtil
import com.didi.payment.commonsdk.activity.AutoDetectQRCodeActivity
import com.didi.payment.pix.common.WalletPixOmegaUtil
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet_ui.WalletTopNavigationBar
import com.didi.payment.wallet_ui.configStatusBarHeight
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didiglobal.driver.au.R

/**
 * 主页:Pix账户/密钥管理/配置管理
 */
class PixHomeActivity : AutoDetectQRCodeActivity<PixHomeVM>(), WalletEvent {

    private lateinit var mTitleBar: WalletTopNavigationBar
    /**
     * Starts null and is assigned only when a response carries a help section, so until then the
     * help button has nothing to run.
     */
    var faqAction: (() -> Unit)? = null

    // "转账"模块
    private lateinit var tvTransferTitle: TextView
    private lateinit var tvTransferTag1: TextView
    private lateinit var tvTransferTag2: TextView
    private lateinit var flowTransfer: Flow
    private lateinit var rcTransfer: RecyclerView
    private lateinit var clFlow: ConstraintLayout
    /**
     * Created on first access, which is the adapter assignment in initView; item data arrives
     * later through initData.
     */
    private val transferAdapter by lazy { createTransferAdapter(this) }

    // "收款"模块
    private lateinit var tvReceiveTitle: TextView
    private lateinit var tvReceiveTag1: TextView
    private lateinit var tvReceiveTag2: TextView
    private lateinit var flowReceive: Flow
    private lateinit var rcReceive: RecyclerView
    private lateinit var clFlow2: ConstraintLayout
    private val receiveAdapter by lazy { createReceiveAdapter(this) }

    // "密钥管理"模块
    private lateinit var clPixKeyManager: View
    private lateinit var viewKey: View
    private lateinit var ivPixKeyIcon: ImageView
    private lateinit var tvPixKeyTitle: TextView
    private lateinit var tvPixKeyName: TextView
    private lateinit var tvPixKeyPhone: TextView
    private lateinit var tvPixKeyManager: TextView
    private lateinit var ivPixKeyCopy: ImageView
    private lateinit var ivPixKeyShare: ImageView
    private lateinit var ivPixKeyManagerAdd: ImageView

    // "配置管理"模块
    private lateinit var tvPixConfigurationTitle: TextView
    private lateinit var tvPixConfiguration: TextView
    private lateinit var clPixConfiguration: View

    /**
     * Reloads on every wallet event whatever the key, so the observer below fills all blocks
     * again.
     */
    override fun onWalletEvent(key: String) {
        vm.loadData()
    }

    /**
     * Applies the theme before making the status bar transparent; the title bar later pads itself
     * by the status bar height so it sits below it.
     */
    override fun initStatusBar() {
        setTheme(R.style.GlobalActivity50)
        StatusBarHelper.setStatusBar(
            this,
            true,
            ContextCompat.getColor(this, R.color.transparent)
        )
    }

    /**
     * vm must be assigned before observer() and subscribeUi() use it. The observers are registered
     * before initView() binds the views, which works because LiveData only delivers once the
     * activity is started, after onCreate returns. loadData() comes last so its results reach
     * observers that are already registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 二维码初始化
        initQRDetectVm()
        // 初始化组件
        vm = ViewModelProvider(this).get(PixHomeVM::class.java)
        // 监听
        observer()
        subscribeUi(vm)
        initView()
        vm.loadData()
    }

    /**
     * Returns the lateinit title bar, so it must not be called before initView() has run.
     */
    override fun getTitleBarView(): View = mTitleBar

    override fun onInflateContentLayout() = R.layout.acty_pix_home

    /**
     * 页面监听
     */
    private fun observer() {
        // The view model's loading flag drives the shared loading indicator.
        vm.isLoading.observe(this) {
            if (it) showLoading() else hideLoading()
        }
        vm.pixHomeLiveData.observe(this) {
            // A null emission is ignored and leaves the screen as it was.
            if (it == null) return@observe
            // A response with this errno does not fill the page. It routes to the link in its data
            // and returns, so the exposure trace at the end is skipped too.
            if (it.errno == 172034) {
                DRouter
                    .build(it.data?.linkUrl)
                    .start(this)
                return@observe
            }
            // These are collected while the blocks are filled and sent in the final trace. With
            // two discounts whose activity ids are 11 and 12, omegaTransTag becomes "11,12"; with
            // no discounts it stays empty.
            var omegaTransTag = ""
            var omegaReceiveTag = ""
            var omegaValue: String? = ""
            // "转账"模块
            it.data?.cashOutSections?.let { sections ->
                tvTransferTitle.text = sections.title
                // Transfer items get no key value, unlike the receive adapter below.
                transferAdapter.initData(sections.sectionInfos, null)
                // Only the first two discount entries are used; null entries and every index from
                // 2 on are skipped. Index 0 fills tag 1 inside clFlow and index 1 fills tag 2.
                sections.discountInfos?.forEachIndexed { index, discountInfo ->
                    if (discountInfo == null || index > 1) return@forEachIndexed
                    when (index) {
                        0 -> {
                            clFlow.visibilityOrGone()
                            tvTransferTag1.text = discountInfo.content
                            omegaTransTag += discountInfo.activityId
                        }
                        1 -> {
                            tvTransferTag2.visibilityOrGone()
                            tvTransferTag2.text = discountInfo.content
                            omegaTransTag += ",${discountInfo.activityId}"
                        }
                    }
                }
            }
            // "密钥管理"模块
            it.data?.keyManagerSections?.let { sections ->
                tvPixKeyTitle.text = sections.title
                // When a display key exists, its icon, name and shown value are bound, and the
                // copy and share buttons get actions built from that same key. Its raw value is
                // kept in omegaValue for the receive block.
                sections.pixDisplayKeyInfo?.let { display ->
                    viewKey.visibilityOrGone()
                    GlideUtils.with2load2into(this, display.icon, ivPixKeyIcon)
                    viewKey.visibilityOrGone()
                    tvPixKeyName.text = display.name
                    tvPixKeyPhone.text = display.showValue
                    omegaValue = display.value
                    // 按钮点击
                    ivPixKeyCopy.click(pixKeyCopyAction(this, display))
                    ivPixKeyShare.click(pixKeyShareAction(this, display))
                }
                // The key manager container is toggled whether or not a display key or setting
                // item came back.
                clPixKeyManager.visibilityOrGone()
                sections.pixHomeSettingItem?.let { setting ->
                    tvPixKeyManager.text = setting.title
                    val icon = setting.icon
                    // A null or empty icon goes to visibilityOrGone(false); otherwise
                    // visibilityOrGone() is called with its default and Glide loads the icon.
                    if (icon.isNullOrEmpty()) {
                        ivPixKeyManagerAdd.visibilityOrGone(false)
                    } else {
                        ivPixKeyManagerAdd.visibilityOrGone()
                        GlideUtils.with2load2into(this, setting.icon, ivPixKeyManagerAdd)
                    }
                    clPixKeyManager.click(pixKeyManagerAction(setting))
                }
            }
            // "收款"模块
            it.data?.cashInSections?.let { sections ->
                tvReceiveTitle.text = sections.title
                // omegaValue holds the display key's value only because the key block ran before
                // this one; without a display key it keeps its initial value.
                receiveAdapter.initData(sections.sectionInfos, omegaValue)

                // Same two-slot rule as the transfer discounts, feeding activity ids into
                // omegaReceiveTag.
                sections.discountInfos?.forEachIndexed { index, discountInfo ->
                    if (discountInfo == null || index > 1) return@forEachIndexed
                    when (index) {
                        0 -> {
                            clFlow2.visibilityOrGone()
                            tvReceiveTag1.text = discountInfo.content
                            omegaReceiveTag += discountInfo.activityId
                        }
                        1 -> {
                            tvReceiveTag2.visibilityOrGone()
                            tvReceiveTag2.text = discountInfo.content
                            omegaReceiveTag += ",${discountInfo.activityId}"
                        }
                    }
                }
            }
            // "配置管理"模块
            it.data?.pixSettingSections?.let { sections ->
                tvPixConfigurationTitle.text = sections.title
                // The title text is set whenever the section exists, but the title and the row are
                // toggled only when a setting item is present.
                sections.homeSettingItem?.let { item ->
                    tvPixConfigurationTitle.visibilityOrGone()
                    clPixConfiguration.visibilityOrGone()
                    tvPixConfiguration.text = item.title
                    clPixConfiguration.click(configurationAction(item))
                }
            }
            // Faq点击
            it.data?.helpSection?.let { section ->
                WalletPixOmegaUtil.trace(
                    "fin_pix_homepage_ck", hashMapOf(
                        "button_name" to "0"
                    )
                )
                // Replaced on every response that has a help section. Links beginning with "http",
                // which includes https, open in the internal web page; any other link goes to
                // DRouter. A null link makes the action do nothing.
                faqAction = { // faq按钮
                    section.linkUrl?.let { url ->
                        if (url.startsWith("http")) {
                            WebBrowserUtil.startInternalWebActivity(
                                this, section.linkUrl, ""
                            )
                        } else {
                            DRouter
                                .build(section.linkUrl)
                                .start(this)
                        }
                    }
                }
            }
            // Sent once for each handled response, after all blocks are filled. The click trace
            // above is also sent when the help section is received, not when the button is
            // pressed.
            WalletPixOmegaUtil.trace(
                "fin_pix_homepage_sw", hashMapOf(
                    "transfer_tag" to omegaTransTag,
                    "receive_tag" to omegaReceiveTag
                )
            )
        }
    }

    /**
     * 页面初始化
     */
    private fun initView() {
        // toolbar
        mTitleBar = findViewById(R.id.bar_pixHome)
        mTitleBar.configBackBtn(
            listener = backClickListener(this)
        )
        // Sets the FAQ icon with its listener, then the history icon with its listener.
        mTitleBar.configRightBtn(
            R.drawable.icon_pix_faq,
            faqClickListener(this),
            R.drawable.icon_pix_history,
            historyClickListener(this)
        )
        // Pads the top of the bar by the status bar height passed to the callback, because the
        // status bar was made transparent.
        mTitleBar.configStatusBarHeight {
            mTitleBar.setPadding(0, it, 0, 0)
        }
        // "转账"模块
        tvTransferTitle = findViewById(R.id.tv_transferTitle)
        tvTransferTag1 = findViewById(R.id.tv_transferTag1)
        tvTransferTag2 = findViewById(R.id.tv_transferTag2)
        flowTransfer = findViewById(R.id.flow_transfer)
        rcTransfer = findViewById(R.id.rc_transfer)
        clFlow = findViewById(R.id.cl_flow)
        // Reading the lazy adapter here creates it, so the list holds it before any data arrives.
        rcTransfer.adapter = transferAdapter
        // "收款"模块
        tvReceiveTitle = findViewById(R.id.tv_receiveTitle)
        tvReceiveTag1 = findViewById(R.id.tv_receiveTag1)
        tvReceiveTag2 = findViewById(R.id.tv_receiveTag2)
        flowReceive = findViewById(R.id.flow_receive)
        rcReceive = findViewById(R.id.rc_receive)
        clFlow2 = findViewById(R.id.cl_flow2)
        rcReceive.adapter = receiveAdapter
        // "密钥管理"模块
        clPixKeyManager = findViewById(R.id.cl_pixKeyManager)
        viewKey = findViewById(R.id.view_key)
        ivPixKeyIcon = findViewById(R.id.iv_pixKeyIcon)
        tvPixKeyTitle = findViewById(R.id.tv_pixKeyTitle)
        tvPixKeyName = findViewById(R.id.tv_pixKeyName)
        tvPixKeyPhone = findViewById(R.id.tv_pixKeyPhone)
        tvPixKeyManager = findViewById(R.id.tv_pixKeyManager)
        ivPixKeyCopy = findViewById(R.id.iv_pixKeyCopy)
        ivPixKeyShare = findViewById(R.id.iv_pixKeyShare)
        ivPixKeyManagerAdd = findViewById(R.id.iv_pixKeyManagerAdd)

        // "配置管理"模块
        tvPixConfigurationTitle = findViewById(R.id.tv_pixConfigurationTitle)
        tvPixConfiguration = findViewById(R.id.tv_pixConfiguration)
        clPixConfiguration = findViewById(R.id.cl_pixConfiguration)
    }
}
