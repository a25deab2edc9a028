/*
 * Shows the result of a migration or account-opening request and drives the next steps. onCreate
 * binds views, gets MigrationVM and registers its observers before firing a first request chosen
 * from intent extras. Every later screen change arrives through the view model's LiveData.
 * decoratePage renders a response and wires buttons that may start a 120-second polling countdown,
 * or fetch face parameters that lead to the face SDK and another account-opening request.
 */
package com.didi.payment.wallet.global.hubMigration

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.didi.drouter.api.DRouter
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.base.widget.CircleLoadingView
import com.didi.payment.kycservice.utils.click
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.wallet.global.hubMigration.resp.DiFaceParamsResp
import com.didi.payment.wallet.global.hubMigration.resp.MigrationResp
import com.didi.payment.wallet_ui.WalletButton
import com.didi.payment.wallet_ui.WalletToast
import com.didichuxing.diface.DiFaceParam
import com.didichuxing.diface.a_2
import com.didiglobal.driver.au.R

class MigrationResultActivity : WBaseActivity<MigrationVM>() {

    private var normalContainer: ConstraintLayout? = null
    private var countDownContainer: ConstraintLayout? = null
    private var netErrorContainer: LinearLayout? = null

    private var tvTitle: TextView? = null
    private var tvSubtitle: TextView? = null
    private var tvTips: TextView? = null
    private var tvPollingTitle: TextView? = null
    private var tvPollingSubTitle: TextView? = null
    private var ivBack: ImageView? = null
    private var ivCenterImg: ImageView? = null
    private var positiveBtn: WalletButton? = null
    private var negativeBtn: WalletButton? = null
    private var scene: String? = null
    var faceSessionId: String? = null
    private var countDownView: CircleLoadingView? = null
    /**
     * Countdown length: with TIME_INTERVAL of 1000 ms the timer runs 120000 ms and the progress
     * view spans 0..120.
     */
    private val TIME_SECONDS = 120
    /**
     * Agreement ids from the intent, replaced by a response's non-null list and sent with each
     * account-opening request.
     */
    private var signAgreements:List<Int>? = null
    private val TIME_INTERVAL = 1000.toLong()
    /**
     * Serves both as the intent scene that opens the account at once and as the scene sent when
     * fetching face parameters.
     */
    private val FACE_SCENE = "accountToTransfer"
    private val HOME_SOURCE = "banner"
    private var titleBar: RelativeLayout? = null

    /**
     * 倒计时
     */
    private var mCountDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_migration_result)
        initView()
        // vm is set and observed before parseParams issues the first request, whose result those
        // observers render.
        vm = ViewModelProvider(this).get(MigrationVM::class.java)
        subscribeUi(vm)
        parseParams()
    }

    private fun parseParams() {
        intent?.extras?.let {
            scene = it.getString("scene")
            faceSessionId = it.getString("faceSessionId")
            signAgreements = it.getIntegerArrayList("signAgreements")
        }
        // Missing extras leave scene null and fall back to the banner-sourced result request; the
        // face scene instead opens the account directly with the intent's session id and
        // agreements.
        if (scene == FACE_SCENE) {
            vm.requestOpenAccount(true,faceSessionId,signAgreements)
        } else {
            vm.requestMigrationResult(fromPoll = false,source = HOME_SOURCE)
        }
    }

    private fun initView() {
        normalContainer = findViewById(R.id.normal_container)
        countDownContainer = findViewById(R.id.countdown_container)
        netErrorContainer = findViewById(R.id.net_error_container)
        tvTitle = findViewById(R.id.tv_main_title)
        tvSubtitle = findViewById(R.id.tv_sub_title)
        tvTips = findViewById(R.id.tips_tv)
        positiveBtn = findViewById(R.id.btn_first)
        negativeBtn = findViewById(R.id.btn_second)
        titleBar = findViewById(R.id.layout_title_bar)
        ivBack = findViewById(R.id.iv_left)
        ivCenterImg = findViewById(R.id.iv_img)
        countDownView = findViewById(R.id.countdown_view)
        tvPollingTitle = findViewById(R.id.tv_polling_title)
        tvPollingSubTitle = findViewById(R.id.tv_polling_subTitle)
        ivBack?.let {
            click(it) {
                finish()
            }
        }
    }

    override fun subscribeUi(vm: MigrationVM) {
        super.subscribeUi(vm)
        // Polling responses only change the screen once the status leaves 1; other responses are
        // always rendered and tracked as a page view.
        vm.pageData.observe(this) {
            it.let {
                if (it.fromPoll == true) {
                    // 1 keeps counting; 2 stops the countdown and renders; 3 toasts and closes;
                    // any other value, including null, shows the net-error view.
                    when (it.status) {
                        1 -> {
                        }
                        2 -> {
                            stopCountDown()
                            decoratePage(it)
                        }
                        3 -> {
                            stopCountDown()
                            WalletToast.toastSuccess(this, it.toastMsg)
                            finish()
                        }
                        else -> {
                            showNetErrorView()
                        }
                    }
                } else {
                    decoratePage(it)
                    trackPageSW(it)
                }
            }
        }
        vm.diFaceParams.observe(this) {
            pullDiFaceSdk(it)
        }
        vm.isNetError.observe(this) {
            if (it == true) {
                showNetErrorView()
            }
        }
        vm.finishPage.observe(this) {
            if (it == true) {
                finish()
            }
        }
    }

    /**
     * Null data does nothing, and status 3 never renders: it toasts the message and finishes.
     */
    private fun decoratePage(data: MigrationResp.Data?) {
        data?.let {
            if (it.status == 3) {
                WalletToast.toastSuccess(this, it.toastMsg)
                finish()
                return
            }
            normalContainer?.visibility = View.VISIBLE
            netErrorContainer?.visibility = View.GONE
            // Keeps the intent's agreements unless the response supplies its own, so later
            // account-opening calls use the latest list.
            if (it.signAgreements != null)
                this.signAgreements = it.signAgreements
            //样式处理
            if (!(it.icon.isNullOrEmpty())) {
                GlideUtils.with2load2into(this, it.icon, ivCenterImg)
            }
            tvTitle?.text = it.title
            tvSubtitle?.text = TextHighlightUtil.highlight(it.desc,Color.parseColor("#666666"),true)
            // Status 2 without retry gets a 14sp subtitle.
            if (it.status == 2 && it.canRetry == false) {
                tvSubtitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP,14F)
            }
            if (it.btnList.isNullOrEmpty()) {
                tvTips?.visibility = View.GONE
                positiveBtn?.visibility = View.GONE
                negativeBtn?.visibility = View.GONE
            }
            // btnList[0] decides the layout: with showTextStyle it becomes the tips text routing
            // to its btnLink, otherwise the positive button; btnList[1] is always the negative
            // button that closes the page. Inside the click lambdas, it still means the response
            // data.
            it.btnList?.takeIf { list -> list.isNotEmpty() }?.also { btnList ->
                if (btnList[0].showTextStyle) {
                    tvTips?.let {tips->
                        tips.visibility = View.VISIBLE
                        tips.text = btnList[0].btnLabel
                        click(tips){ _ ->
                            trackPageBtnCK(it,btnList[0].btnLabel)
                            DRouter.build(btnList[0].btnLink).start(this)
                        }
                    }
                    positiveBtn?.visibility = View.GONE
                    negativeBtn?.let {button->
                        button.visibility = View.VISIBLE
                        button.text = btnList[1].btnLabel
                        click(button){ _ ->
                            trackPageBtnCK(it,btnList[1].btnLabel)
                            finish()
                        }
                    }
                } else {
                    tvTips?.visibility = View.GONE
                    positiveBtn?.let {button->
                        button.visibility = View.VISIBLE
                        button.text = btnList[0].btnLabel
                        click(button){ _ ->
                            trackPageBtnCK(it,btnList[0].btnLabel)
                            // Status 1 switches to the polling countdown and status 2 with
                            // canRetry true fetches face parameters; other states just record the
                            // click and clear scene.
                            if(it.status == 1) {
                                startPollingStatus(it.pollingTitle, it.pollingDesc)
                            }
                            if (it.status == 2 && it.canRetry == true) {
                                vm.getDiFaceParams(FACE_SCENE)
                            }
                            scene = ""
                        }
                    }
                    negativeBtn?.let {button->
                        button.visibility = View.VISIBLE
                        button.text = btnList[1].btnLabel
                        click(button){ _ ->
                            trackPageBtnCK(it,btnList[1].btnLabel)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only for a non-null response with status 1; sessionId and bizCode come from extraInfo
     * when present, and the token from the common wallet params.
     */
    private fun pullDiFaceSdk(data: DiFaceParamsResp.Data?) {
        data?.let {
            if (data.status == 1) {
                //开户前刷脸
                val diFaceParam = DiFaceParam()
                val extraInfo = data.extraInfo
                extraInfo?.let {
                    diFaceParam.sessionId = extraInfo.sessionId
                    diFaceParam.bizCode = extraInfo.bizCode!!.toInt()
                }
                diFaceParam.token = WalletCommonParamsUtil.getToken(this)
                // Any c() result other than 102 requests account opening again with the response's
                // faceSessionId, not extraInfo's sessionId, and the current signAgreements.
                a_2.a(diFaceParam) { diFaceResult ->
                    //根据返回结果进行下一步操作
                    if (diFaceResult.c() != 102) {
                        vm.requestOpenAccount(fromH5 = false, sessionId = data.faceSessionId, signAgreements)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops ticks from polling the view model after the activity is gone.
        if (mCountDownTimer != null)
            mCountDownTimer!!.cancel()
        super.onDestroy()
    }

    /**
     * Hides the title bar and other content for the countdown, and polls once before the timer
     * starts rather than waiting for a tick.
     */
    private fun startPollingStatus(title: String?, desc: String?) {
        normalContainer?.visibility = View.GONE
        netErrorContainer?.visibility = View.GONE
        titleBar?.visibility = View.GONE
        countDownContainer?.visibility = View.VISIBLE
        countDownView?.setbackAndForeColor(
            Color.parseColor("#EAEAEA"),
            Color.parseColor("#FFDD00")
        )
        countDownView?.setWholeProgress(TIME_SECONDS)
        tvPollingTitle?.text = title
        tvPollingSubTitle?.text = desc
        mCountDownTimer = object : CountDownTimer(TIME_SECONDS * TIME_INTERVAL, TIME_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 90500 ms left gives 90, drawn as 90S with progress 120 − 90 = 30.
                val second = (millisUntilFinished / TIME_INTERVAL).toInt()
                countDownView?.setText("${second}S")
                countDownView?.setProgress(TIME_SECONDS - second)
                // Polls at multiples of 20 such as 100, 80 … 20; zero is skipped because onFinish
                // covers the end.
                if (second % 20 == 0 && second != 0) {
                    vm.requestMigrationResult(fromPoll = true)
                }
            }
            override fun onFinish() {
                // The timeout request is non-polling, so its response goes through decoratePage
                // and page-view tracking rather than the polling branch.
                vm.requestMigrationResult(fromPoll = false, source = HOME_SOURCE)
                stopCountDown()
            }
        }
        vm.requestMigrationResult(fromPoll = true)
        mCountDownTimer?.start()
    }

    override fun getTitleBarView(): View? {
        return titleBar
    }

    /**
     * Leaves the timer alone when none was started, so the error and polling paths can call it at
     * any time; it also restores the title bar.
     */
    private fun stopCountDown() {
        mCountDownTimer?.cancel()
        countDownContainer?.visibility = View.GONE
        titleBar?.visibility = View.VISIBLE
    }

    private fun showNetErrorView() {
        titleBar?.visibility = View.VISIBLE
        normalContainer?.visibility = View.GONE
        netErrorContainer?.visibility = View.VISIBLE
        // Hides the error layout's retry view, so no retry is offered.
        netErrorContainer?.findViewById<LinearLayout>(R.id.w_common_sdk_net_error_view_retry)?.visibility = View.GONE
        // Stopping the countdown halts further polling once an error shows.
        stopCountDown()
    }

    private fun trackPageSW( data: MigrationResp.Data?) {
        FinOmegaSDK.trackEvent(
            "fin_page_status_sw",
            "page_status",
            getPageStatus(data)
        )
    }

    private fun trackPageBtnCK( data: MigrationResp.Data?, btnName:String?) {
        val params = LinkedHashMap<String, Any?>()
        params["page_status"] = getPageStatus(data)
        params["button_name"] = btnName
        FinOmegaSDK.trackEvent(
            "fin_page_status_ck",
            params
        )
    }

    /**
     * Status 1 gives "1", status 2 gives "2" when canRetry is true and "3" otherwise, and any
     * other status or null data gives an empty string.
     */
    private fun getPageStatus( data: MigrationResp.Data?):String {
        var pageStatus = ""
        when (data?.status) {
            1 -> {
                pageStatus = "1"
            }
            2 -> {
                pageStatus = if (data?.canRetry == true) {
                    "2"
                } else {
                    "3"
                }
            }
        }
        return pageStatus
    }

}
