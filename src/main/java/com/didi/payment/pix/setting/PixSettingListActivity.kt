/*
 * Shows a list of Pix setting channels loaded through the view model, with a title-bar action that
 * opens a link from the same response. initTitleBar creates the title bar. initContentView then
 * starts the load, watches the result, fills the shared list and updates the title bar.
 */
package com.didi.payment.pix.setting

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.drouter.api.DRouter
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.base.widget.DoubleCheckOnClickListener
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.view.titlebar.CommonTitleBar
import com.didiglobal.driver.au.R

class PixSettingListActivity : WBaseActivity<PixSettingListViewModel>() {
    private lateinit var mTitleBar: CommonTitleBar
    private lateinit var mContentView: RecyclerView
    /**
     * The adapter holds this list by reference, and only the observer changes what it contains.
     */
    private val mPixSettingInfoList = mutableListOf<PixSettingInfo>()
    private var mAdapter: PixSettingListAdapter? = null
    override fun onInflateContentLayout(): Int {
        return R.layout.activity_pix_setting_list
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun initContentView() {
        mContentView = findViewById(R.id.content_view)
        vm = ViewModelProvider(this).get(PixSettingListViewModel::class.java)
        subscribeUi(vm)
        vm.loadData()
        // Runs on every emission, even when the response or its data is null; it reads mTitleBar,
        // so initTitleBar must already have run, since reading an unset lateinit property throws.
        vm.mPixSettingLiveData.observe(this) { resp ->
            if (resp?.data?.channelList != null) {
                // The adapter wraps this same list instance, so replacing its contents here and then notifying
                // is what makes the rows appear.
                mPixSettingInfoList.clear()
                mPixSettingInfoList.addAll(resp.data?.channelList!!)
                // If a value arrives before the adapter exists, the list is still filled, and the
                // adapter built below shows it.
                mAdapter?.notifyDataSetChanged()
            }
            mTitleBar.setTitle(resp?.data?.title)
            mTitleBar.setRightClickListener(object : DoubleCheckOnClickListener() {
                override fun doClick(v: View?) {
                    // Each emission replaces the listener, which captures that emission's
                    // response, so a tap routes to the latest link.
                    DRouter.build(resp?.data?.link).start(this@PixSettingListActivity)
                    FinOmegaSDK.trackEvent("fin_pix_quota_limits_ck", mutableMapOf<String, Any?>("button_name" to getString(R.string.CS_payment_History_Details_vCjc)))
                }
            });
        }
        mAdapter = PixSettingListAdapter(mPixSettingInfoList)
        mContentView.layoutManager = LinearLayoutManager(this)
        // Divider left inset of 20 dp and stroke of 1 dp, both converted to pixels.
        val pdLeft = UIUtil.dp2px(20f)
        val height = UIUtil.dp2px(1f)
        val divider = ResourcesHelper.getDrawable(this, R.drawable.wallet_balance_history_list_divider)
        // the second constructor parameter keeps its default value
        mContentView.addItemDecoration(PixDivideItemDecoration(pdLeft, strokeWidth = height, mDivider = divider))
        mContentView.adapter = mAdapter
        FinOmegaSDK.trackEvent("fin_pix_quota_limits_sw")
    }

    override fun getTitleBarView(): View? {
        return mTitleBar
    }

    override fun initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar)
        decoretaTitlebar(mTitleBar)
        // The same string is sent as button_name when this text is tapped.
        mTitleBar.setRightText(getString(R.string.CS_payment_History_Details_vCjc));
        mTitleBar.setLeftImage(R.drawable.common_title_back_arrow
        ) { onBackPressed() }
    }
}
