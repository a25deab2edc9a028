/*
 * Shows the outcome of a KYC task as either a success or a failure fragment. The result arrives by
 * one of two paths: a ResultEntryFormat passed in the intent under "data", or a "task_id" that
 * checkTask resolves over the network once the activity is resumed. checkTask stores showResult
 * and kycStatus as shared state, and showResultPage and postMsg read it afterwards, so on the
 * task-id path it has to run before them. Leaving by back press logs a tracking event and posts
 * wallet refresh and finish events.
 */
package com.didi.payment.kycservice.platform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.didi.commoninterfacelib.b.c
import com.didi.payment.base.event.KycFinishEvent
import com.didi.payment.base.event.home.MapEventManager
import com.didi.payment.base.net.WalletNet
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.commonsdk.ui.WBaseFragment
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.payment.kycservice.net.PixNetModel
import com.didi.payment.kycservice.platform.fragment.KycFailureFragment
import com.didi.payment.kycservice.platform.fragment.KycSuccessFragment
import com.didi.payment.kycservice.platform.response.ResultEntryFormat
import com.didi.payment.kycservice.utils.click
import com.didi.sdk.view.titlebar.CommonTitleBar
import com.didiglobal.driver.au.R
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

class KycPlatformResultActivity : WBaseActivity<WBaseViewModel>() {

    private var source: String? = null
    /**
     * Task result from the last checkTask call. It stays -1 when the result came in through the
     * intent, and it is sent as-is in KycFinishEvent.
     */
    private var kycStatus: Int = -1

    private lateinit var mTitleBar:CommonTitleBar
    private var pageType: Int? = null
    /**
     * Null until checkTask runs. Only an explicit false makes showResultPage close the screen
     * instead of showing a result.
     */
    private var showResult: Boolean? = null

    companion object{
        /**
         * Both overloads write the same "source" extra. This overload skips the network lookup
         * because the result is already known.
         */
        fun start(context: Activity, source: String?, format: ResultEntryFormat?){
            val intent = Intent(context, KycPlatformResultActivity::class.java)
            intent.putExtra("data",format)
            intent.putExtra("source",source)
            context.startActivity(intent)
        }

        fun start(context: Activity, source: String?, taskId: String?){
            val intent = Intent(context, KycPlatformResultActivity::class.java)
            intent.putExtra("task_id",taskId)
            intent.putExtra("source",source)
            context.startActivity(intent)
        }

        const val KYC_PLATFORM_RESULT_SUCCESS = 1
        const val KYC_PLATFORM_RESULT_FAILURE = 2
    }

    override fun initStatusBar() {
        // Only a launch that carries the "data" extra can turn on immersive mode. A task-id launch
        // gets the default status bar even if its fetched result turns out to be a success.
        val data= (intent?.getSerializableExtra("data") as? ResultEntryFormat)
        var needImmersive = false
        if (data != null) {
            needImmersive = data.type == KYC_PLATFORM_RESULT_SUCCESS
        }
        // data_type=1(成功页) 开启沉浸式
        if (needImmersive) {
            setTheme(R.style.GlobalActivity50)
            c.a(this, true, ContextCompat.getColor(this, R.color.transparent))
        } else {
            super.initStatusBar()
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mTitleBar = findViewById(R.id.title_bar)
        decoretaTitlebar(mTitleBar)
        mTitleBar.leftImgView.click {
            onBackPressed()
        }
    }

    override fun getTitleBarView(): View {
        return mTitleBar
    }

    override fun initContentView() {
        super.initContentView()
        setErrViewContainer(findViewById(R.id.w_common_sdk_net_error_view_container))
        source = intent?.getStringExtra("source")
        var taskId: String? = null
        // Runs once the activity is resumed. taskId stays null on the data path, which lets
        // showResultPage skip its error-view branch there.
        lifecycleScope.launchWhenResumed {
            //判断是否传递了result data
            var data = if (intent?.hasExtra("data") == true) {
                (intent?.getSerializableExtra("data") as? ResultEntryFormat)
            } else {
                //去拿一下结果
                taskId = intent?.getStringExtra("task_id")
                checkTask(this@launchWhenResumed, taskId)
            }
            // The retry fetches again with the same taskId and overwrites data, so each tap starts
            // from the latest result.
            getErrViewContainer()?.setOnClickListener {
                // retry fetching the result when the error view is tapped
                lifecycleScope.launchWhenResumed {
                    data = checkTask(this, taskId)
                    showResultPage(data, taskId)
                }
            }
            showResultPage(data, taskId)
        }
    }

    override fun onInflateContentLayout() = R.layout.activity_kyc_platform_result

    override fun onBackPressed() {
        // super runs first, so the tracking event and broadcasts still fire after the activity
        // begins finishing. pageType is reported as -1 when no result was shown.
        super.onBackPressed()
        val map = linkedMapOf<String,Any>(
            "page_type" to (pageType ?: -1),
            "task_id" to (KycPlatformStarter.omegaTaskId ?: "")
        )
        FinOmegaSDK.trackEvent("fin_wallet_kyc_access_black_ck",map)
        postMsg()
    }

    private fun postMsg(){
        MapEventManager.postWalletEvent("wallet_home_update")
        MapEventManager.postWalletEvent("wallet_data_update")
        // kycStatus is -1 unless checkTask got a taskResult; for example, a launch with a "data"
        // extra always posts KycFinishEvent(-1).
        EventBus.getDefault().post(KycFinishEvent(kycStatus))
    }

    suspend fun checkTask(scope: CoroutineScope, taskId: String?): ResultEntryFormat? {
        showLoading()
        // A null response or null data leaves showResult null and kycStatus -1, and the method
        // returns null.
        val response = WalletNet.withContext(scope, { PixNetModel(this@KycPlatformResultActivity).checkTask(taskId) })
        hideLoading()
        // Hidden on every completion, so a successful retry clears an earlier error.
        // showResultPage shows it again if data is still null.
        getErrViewContainer()?.visibility = View.GONE
        showResult = response?.data?.showResultEntry
        kycStatus = response?.data?.taskResult ?: -1
        return response?.data?.resultEntryFormat
    }

    fun showResultPage(data: ResultEntryFormat?, taskId: String?){
        pageType = data?.type
        // Checked before the null-data test, so a false showResultEntry closes the page even when
        // a result format came back.
        if (showResult == false) {
            onBackPressed()
            return
        }
        // The error view appears only when a task id was given but no format returned. For
        // example, data null with taskId null falls through to the failure fragment with a null
        // "data" entry.
        if(!taskId.isNullOrEmpty() && data == null){
            getErrViewContainer()?.visibility = View.VISIBLE
            return
        }
        val bundle = Bundle()
        bundle.putSerializable("data", data)
        // Any type other than 1, null included, selects the failure fragment.
        val fragment:WBaseFragment<*> = if (data?.type == KYC_PLATFORM_RESULT_SUCCESS) {
            KycSuccessFragment.newInstance(bundle)
        } else {
            KycFailureFragment.newInstance(bundle)
        }
        // Replacing root_view means a retry swaps out any fragment shown earlier instead of
        // stacking a new one. Allowing state loss keeps the commit from throwing after state has
        // been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.root_view, fragment)
            .commitAllowingStateLoss()
    }

}
