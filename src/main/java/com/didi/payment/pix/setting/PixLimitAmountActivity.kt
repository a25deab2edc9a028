/*
 * Screen listing Pix payment limits. initContentView wires the RecyclerView and the view model,
 * reads the intent extras, may show a transfer-limit drawer and logs a view event. Every onResume
 * asks the view model to reload limits. The observer rebuilds the list and sets the title whenever
 * data arrives.
 */
package com.didi.payment.pix.setting

import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.sdk.view.titlebar.CommonTitleBar
import com.didiglobal.driver.au.R

class PixLimitAmountActivity : WBaseActivity<PixLimitAmountViewModel>() {

    private lateinit var mTitleBar: CommonTitleBar
    private lateinit var mContentView: RecyclerView
    private var isMerchant = false

    override fun onInflateContentLayout(): Int = R.layout.activity_pix_limit_amount

    override fun initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar)
        decoretaTitlebar(mTitleBar)
        mTitleBar.getLeftImgView().click {
            onBackPressed()
        }
    }

    override fun getTitleBarView(): View {
        return mTitleBar
    }

    override fun initContentView() {
        mContentView = findViewById(R.id.content_view)
        vm = ViewModelProvider(this)[PixLimitAmountViewModel::class.java]
        subscribeUi(vm)
        // Each emission builds a fresh adapter from response.data, so any previous list state is
        // replaced. mTitleBar must already be initialised by initTitleBar before this fires.
        vm.mPixLimitList.observe(this) { response ->
            val adapter = PixLimitAmountAdapter(response.data)
            mContentView.adapter = adapter
            mTitleBar.setTitle(response.data?.title)
        }
        mContentView.layoutManager = LinearLayoutManager(this)
        // Adds a 10dp divider gap between rows.
        mContentView.addItemDecoration(
            PixDivideItemDecoration(
                0, 0, UIUtil.dp2px(10f),
                ContextCompat.getDrawable(this, R.drawable.pix_rv_divider)
            )
        )
        // Only the exact string "true" turns on merchant mode, and a missing extra gives false.
        isMerchant = (intent?.getStringExtra("isMerchant") ?: "") == "true"

        val resourceId = intent?.getStringExtra("resourceId")
        // This value is never null despite its type, because a missing "time" extra compares
        // unequal to "true" and gives false.
        val isTransferSuccess: Boolean? = intent?.getStringExtra("time") == "true"
        handleDialog(resourceId, isTransferSuccess)

        val param = mutableMapOf<String, Any?>()
        // The flag is sent as the string "true" or "false".
        param["ismerchant"] = isMerchant.toString()
        FinOmegaSDK.trackEvent("fin_pix_pay_limits_sw", param)
    }

    /**
     * Only the "transfer" resource id shows a drawer, and null, empty or other ids do nothing.
     */
    private fun handleDialog(resourceId: String?, immediately: Boolean?) {
        if (resourceId.isNullOrEmpty()) {
            return
        }
        when (resourceId) {
            "transfer" -> {
                // Declared before the builder so the confirm listener can capture it, and it is
                // assigned only after the listener is set.
                var dialog: WalletDialog? = null
                val drawerBuilder = WalletDrawerContent.Builder()
                drawerBuilder.setTitle(
                    if (immediately == true) {
                        getString(R.string.Fintech_Payment_limit_ptWF_TkKw)
                    } else {
                        getString(R.string.Fintech_Payment_limit_cZbt_NPZi)
                    }
                )
                drawerBuilder.setContent(getString(R.string.Fintech_Payment_limit_sKgu_baXd))
                drawerBuilder.setFirstBtnText(getString(R.string.pay_base_confirm))
                drawerBuilder.setFirstClickListener {
                    dialog?.dismiss()
                }
                dialog = WalletDialog.configDrawer(this, drawerBuilder, true, false)
                dialog?.show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, using the merchant flag that initContentView read earlier.
        vm.loadLimitInfo(isMerchant)
    }
}
