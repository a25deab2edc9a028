/*
 * Shows a paged list of trusted Pix keys, lets the user add a key by typing it and confirming, and
 * lets them remove one through a confirmation drawer. All requests go through the view model, and
 * two LiveData observers drive the UI. The list observer replaces or extends the rows and advances
 * mStartIndex. The status observer resets mStartIndex to 0 and fetches again after a successful
 * change. mTrustInfoList is the same object the adapter reads, so it is changed in place and then
 * followed by notifyDataSetChanged.
 */
package com.didi.payment.pix.setting

import android.view.View
import android.text.Editable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.kycservice.utils.click
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.view.titlebar.CommonTitleBar
import com.didiglobal.driver.au.R
import com.google.android.material.internal.TextWatcherAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class PixTrustListActivity: WBaseActivity<PixTrustListViewModel>() {
    private lateinit var mEtInput: EditText
    private lateinit var mTvConfirm: TextView
    private lateinit var mSRLContent: SmartRefreshLayout
    private lateinit var mRvContent: RecyclerView
    private lateinit var mTvError: TextView //默认展示的错误状态
    private lateinit var mTitleBar: CommonTitleBar //标题
    private lateinit var mTitleView: TextView //标题
    private lateinit var mTvDesc: TextView //描述
    private lateinit var mIvClose: ImageView //清除内容
    /**
     * Also acts as the first-page flag: a list response that arrives while this is 0 clears the
     * rows before appending.
     */
    private var mStartIndex = 0 //请求列表的起始指针
    private val mPageSize = 20 //请求列表的每页数量
    private val mTrustInfoList = mutableListOf<PixTrustInfo>() //列表数据
    private var mAdapter: PixTrustListAdapter? = null
    override fun initTitleBar() {
        mTitleBar = findViewById<CommonTitleBar>(R.id.title_bar)
        decoretaTitlebar(mTitleBar)
        mTitleBar.leftImgView.click {
            finish()
        }
    }

    override fun initContentView() {
        mEtInput = findViewById(R.id.et_input)
        mTvConfirm = findViewById(R.id.tv_confirm)
        mSRLContent = findViewById(R.id.srl_content)
        mRvContent = findViewById(R.id.rv_content)
        mTvError = findViewById(R.id.tv_error)
        mTitleView = findViewById(R.id.tv_key_title)
        mTvDesc = findViewById(R.id.tv_desc)
        mIvClose = findViewById(R.id.iv_close)
        vm = ViewModelProvider(this).get(PixTrustListViewModel::class.java)
        subscribeUi(vm)
        // 发送请求
        vm.getTrustList(mStartIndex, mPageSize)
        // Worked example with total 45 and page size 20: responses of 20, 20 and 5 rows move the
        // offset 0→20→40→45, and since 45 >= 45 load-more is switched off. A response with null
        // data counts as 0 rows of 0 total, so the offset stays put and load-more is also switched
        // off.
        vm.mPixTrustResp.observe(this@PixTrustListActivity) {
            mTitleBar.setTitle(it?.data?.pageTitle)
            mTvDesc.text = it?.data?.pageSubTitle
            // Re-enabling load-more here undoes an earlier switch-off, because refresh and status
            // changes restart from offset 0.
            if (mStartIndex == 0) {
                mSRLContent.setEnableLoadMore(true)
                mTrustInfoList.clear()
                FinOmegaSDK.trackEvent("fin_pix_quota_limits_trust_list_sw")
            }
            it?.data?.quotaList?.apply {
                mTrustInfoList.addAll(this)
            }
            mAdapter?.notifyDataSetChanged()
            switchContentView(mTrustInfoList.isNotEmpty())
            mTitleView.text = it?.data?.title
            mSRLContent.finishRefresh()
            mSRLContent.finishLoadMore()
            val count = it?.data?.quotaList?.size ?: 0
            val total = it?.data?.count ?: 0
            mStartIndex += count
            if (mStartIndex >= total) {
                mSRLContent.setEnableLoadMore(false)
            }
        }
        // On a nonzero errno only the toast with errmsg is shown, and the list and offset are left
        // untouched.
        vm.mPixStatusResp.observe(this@PixTrustListActivity) {response ->
            response?.apply {
                if (errno == 0) {
                    //提交修改信任状态成功，刷新页面
                    mStartIndex = 0
                    vm.getTrustList(mStartIndex, mPageSize)
                } else {
                    WalletToast.toastFail(this@PixTrustListActivity, errmsg)
                }
            }
        }
        //列表
        mRvContent.layoutManager = LinearLayoutManager(this)
        // The delete callback receives the position captured at bind time, so the index is checked
        // again against the current list before the dialog is built.
        mAdapter = PixTrustListAdapter(mTrustInfoList) { view, index ->
            if (index < mTrustInfoList.size) {
                // Declared before the builder so both button listeners can dismiss it; it is
                // assigned from configDrawer before the dialog is shown, so it is set by the time
                // any button can be pressed.
                var dialog: WalletDialog? = null
                val dialogContent =
                    WalletDrawerContent.Builder().run {
                        setTitle(getString(R.string.Fintech_Credit_1_lPvB_kJEF))
                        setFirstBtnText(getString(R.string.Fintech_Payment_limit_hxQu_LsmF))
                        setSecondBtnText(getString(R.string.Fintech_Payment_mgmt__Bxrk))
                        setFirstClickListener {
                            dialog?.dismiss()
                            // The key is read when the button is pressed, not when the dialog
                            // opened, and a null key is sent as an empty string.
                            val trustInfo = mTrustInfoList[index]
                            vm.setTrustStatus(false, trustInfo.key ?: "")
                        }
                        setSecondClickListener {
                            dialog?.dismiss()
                        }
                        this
                    }
                dialog = WalletDialog.configDrawer(this@PixTrustListActivity, dialogContent, true, false)
                dialog?.show()
                FinOmegaSDK.trackEvent("fin_pix_quota_limits_trust_list_ck", "button_name", "close")
            }
        }
        val height = UIUtil.dp2px( 22f)
        val drawable = ResourcesHelper.getDrawable(this, R.drawable.one_payment_search_view_bg_normal)
        mRvContent.addItemDecoration(PixDivideItemDecoration(height, 0, 1, drawable))
        mRvContent.adapter = mAdapter
        // Load-more asks for the next page at the current offset, and the observer then appends
        // the rows.
        mSRLContent.setOnLoadMoreListener(OnLoadMoreListener {
            vm.getTrustList(mStartIndex, mPageSize)
        })
        // Resetting to 0 makes the observer clear and rebuild the list from the first page.
        mSRLContent.setOnRefreshListener(OnRefreshListener {
            mStartIndex = 0
            vm.getTrustList(mStartIndex, mPageSize)
        })
        // Confirm is enabled only while the input has text, and the clear icon is visible only
        // then.
        mEtInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                val value = s.toString()
                mTvConfirm.isEnabled = value.isNotEmpty()
                mIvClose.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        mEtInput.click {
            FinOmegaSDK.trackEvent("fin_pix_quota_limits_trust_list_ck", "button_name", "input_box")
        }
        mTvConfirm.click {
            // The typed text is sent as is, with the trust flag set to true, and the result comes
            // back through the mPixStatusResp observer.
            vm.setTrustStatus(true, mEtInput.text.toString())
            FinOmegaSDK.trackEvent("fin_pix_quota_limits_trust_list_ck", "button_name", "confirm")
        }
        mIvClose.click {
            // Clearing fires the text watcher, which disables confirm and hides this icon again.
            mEtInput.text.clear()
        }
    }

    override fun getTitleBarView(): View {
        return mTitleBar
    }

    /**
     * The error text and the list are never shown together.
     */
    private fun switchContentView(hasContent: Boolean) {
        mTvError.visibility = if (hasContent) View.GONE else View.VISIBLE
        mSRLContent.visibility = if (hasContent)  View.VISIBLE else View.GONE
    }

    override fun onInflateContentLayout(): Int {
        return R.layout.activity_pix_trust_list
    }

}
