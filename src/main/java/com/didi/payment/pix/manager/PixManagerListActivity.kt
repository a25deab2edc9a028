/*
 * Screen listing the user's Pix keys, plus key types still open for registration, each in its own
 * RecyclerView section. onCreate wires QR detection, the view model, the observers and then the
 * views. LiveData delivers only once the activity is started, so the views are found before any
 * callback runs. onResume reloads data on every return, which refreshes the lists after the
 * detail, create or KYC routes opened from the rows. Each delivered entity is split into its two
 * sections, and the key list section also logs an exposure event.
 */
package com.didi.payment.pix.manager

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.commonsdk.activity.AutoDetectQRCodeActivity
import com.didi.payment.pix.common.WalletPixOmegaUtil
import com.didi.payment.wallet_ui.WalletTopNavigationBar
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didiglobal.driver.au.R
import java.util.HashMap

class PixManagerListActivity : AutoDetectQRCodeActivity<PixManagerListVM>() {
    private lateinit var mTitleBar: WalletTopNavigationBar
    private val pixListAdapter by lazy {
        PixManagerAdapter(this)
    }
    private val pixRegisterAdapter by lazy {
        PixRegisterAdapter(this)
    }
    private lateinit var tvMyKiyList: TextView
    private lateinit var llPixList: LinearLayout
    private lateinit var rcPixList: RecyclerView
    private lateinit var llRegisterKeyList: View
    private lateinit var tvRegisterKeyList: TextView
    private lateinit var rcRegisterList: RecyclerView
    override fun getTitleBarView(): View {
        return mTitleBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initQRDetectVm()
        // vm must be assigned before observer() and subscribeUi read it.
        vm = ViewModelProvider(this)[PixManagerListVM::class.java]
        observer()
        subscribeUi(vm)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than once in onCreate picks up keys added or changed on screens
        // opened from this one.
        vm.loadData()
    }

    private fun initView() {
        mTitleBar = findViewById(R.id.bar_pixListManager)

        mTitleBar.configBackBtn(backListener = {
            finish()
        })

        tvMyKiyList = findViewById(R.id.tv_myKiyList)
        llPixList = findViewById(R.id.ll_pixList)
        rcPixList = findViewById(R.id.rc_pixList)
        rcPixList.adapter = pixListAdapter


        llRegisterKeyList = findViewById(R.id.ll_registerKeyList)
        tvRegisterKeyList = findViewById(R.id.tv_registerKeyList)
        rcRegisterList = findViewById(R.id.rc_registerList)
        rcRegisterList.adapter = pixRegisterAdapter

    }


    private fun observer() {
        vm.isLoading.observe(this) {
            if (it) showLoading() else hideLoading()
        }
        vm.pixKeyListData.observe(this) { entity ->
            if (entity == null) return@observe
            entity.keyListSection.updateListSection()
            entity.keyRegisterSection.updateRegisterSection()
        }
    }

    private fun KeyListSection?.updateListSection() {
        tvMyKiyList.text = this?.title
        // A null section gives a null keyList, so it falls into the hidden branch along with an
        // empty one.
        if (!this?.keyList.isNullOrEmpty()) {
            llPixList.visibilityOrGone()
            pixListAdapter.initData(this?.keyList)
        } else {
            llPixList.visibility = View.GONE
        }
        val params = HashMap<String, Any>()
        // The exposure event fires even for a missing or empty section, with key_type "" and
        // key_num 0.
        params["key_type"] = this?.getKeysString() ?: ""
        params["key_num"] = this?.keyList?.size ?: 0
        WalletPixOmegaUtil.trace("fin_pixkey_manage_sw", params)
    }

    private fun KeyRegisterSection?.updateRegisterSection() {
        tvRegisterKeyList.text = this?.title
        // Unlike the key list, an empty or missing register list leaves this block's visibility
        // and its adapter rows as they were.
        if (!this?.keyRegisterLists.isNullOrEmpty()) {
            llRegisterKeyList.visibilityOrGone()
            pixRegisterAdapter.initData(this?.keyRegisterLists)
        }

    }

    override fun onInflateContentLayout(): Int {
        return R.layout.acty_pix_list_manager
    }
}
