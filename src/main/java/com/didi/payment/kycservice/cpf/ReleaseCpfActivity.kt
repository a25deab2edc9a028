/*
 * Runs a two-step flow in one fragment container: it reads release info, a page-origin code and
 * user info from the intent, then either shows the account-selection fragment at once or asks
 * ReleaseCpfVM to check the account and routes on the result. LiveData from the view model drive
 * the screen. A check result goes to refreshUI, which either leaves for another screen through
 * DRouter or KycRegisterUtils, or swaps in the phone-verification fragment. Network errors toggle
 * between the fragment container and an error view whose click retries the check. curFragment
 * records which fragment is shown, so both back paths either return to selection or finish.
 */
package com.didi.payment.kycservice.cpf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.didi.drouter.api.DRouter
import com.didi.payment.kycservice.utils.click
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.commonsdk.utils.KycOmega
import com.didi.payment.commonsdk.widget.WalletToastNew
import com.didi.payment.kycservice.common.PageFinishEvent
import com.didi.payment.kycservice.cpf.fragments.SelectAccountFragment
import com.didi.payment.kycservice.cpf.fragments.VerifyPhoneFragment
import com.didi.payment.kycservice.cpf.omega.CpfOmega
import com.didi.payment.kycservice.cpf.response.CheckAccountResp
import com.didi.payment.kycservice.cpf.response.UserInfo
import com.didi.payment.kycservice.kyc.SignUpPageScene
import com.didi.payment.kycservice.net.response.SubmitKycInfoV1Resp
import com.didi.payment.kycservice.utils.KycRegisterUtils
import com.didiglobal.driver.au.R

import org.greenrobot.eventbus.Subscribe

class ReleaseCpfActivity : WBaseActivity<ReleaseCpfVM>() {

    /**
     * Release info passed by the caller; it is only set when the extra has that exact type, and it
     * is handed to SelectAccountFragment.
     */
    private var mResponse: SubmitKycInfoV1Resp.ReleaseInfo? = null
    /**
     * Page-origin code compared against "0" and "1". "0" with a response skips the network check,
     * and "1" makes back finish the page.
     */
    private var mPageFrom: String? = null
    private var mUserInfo: UserInfo? = null

    private lateinit var mTitleBarView: ConstraintLayout
    private lateinit var mFragmentContainer: FrameLayout
    private lateinit var mBackImage: ImageView
    private lateinit var mNavbarContent: TextView

    /**
     * The fragment last built by getFragmentInstance; the back handling tests its type.
     */
    private var curFragment: Fragment? = null

    companion object {
        private const val PARAM_RESPONSE = "param_response"
        private const val PARAM_PAGE_FROM = "param_page_from"
        private const val PARAM_USER_INFO = "param_user_info"
        /**
         * Packs the three arguments as intent extras under the keys parseIntent reads back, so the
         * keys must match on both sides.
         */
        fun startActivity(context: Context, response: SubmitKycInfoV1Resp.ReleaseInfo?,
                          pageFrom: String, userInfo: UserInfo) {
            val intent = Intent(context, ReleaseCpfActivity::class.java)
            intent.putExtra(PARAM_RESPONSE, response)
            intent.putExtra(PARAM_PAGE_FROM, pageFrom)
            intent.putExtra(PARAM_USER_INFO, userInfo)
            context.startActivity(intent)
        }
    }

    override fun onInflateContentLayout(): Int {
        return R.layout.activity_cpf_release
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This only has an effect before any WebView is created, so it runs before the rest of
        // setup.
        WebView.enableSlowWholeDocumentDraw()
        // The intent must be parsed before initData, which decides on mPageFrom and mResponse;
        // observers are attached before the first check request starts.
        parseIntent()
        val vm: ReleaseCpfVM = ViewModelProvider(this).get(ReleaseCpfVM::class.java)
        setVm(vm)
        subscribeUi(getVm())
        initData()
    }

    private fun parseIntent() {
        intent?.run {
            // Wrong-typed or missing extras are ignored, leaving the fields null.
            val releaseInfo = getSerializableExtra(PARAM_RESPONSE)
            if (releaseInfo is SubmitKycInfoV1Resp.ReleaseInfo) {
                mResponse = releaseInfo
            }
            mPageFrom = getStringExtra(PARAM_PAGE_FROM)
            val userInfo = getSerializableExtra(PARAM_USER_INFO)
            if (userInfo is UserInfo) {
                mUserInfo = userInfo
            }
        }
    }


    override fun initContentView() {
        super.initContentView()
        // view init
        mTitleBarView = findViewById(R.id.release_cpf_toolbar)
        mFragmentContainer = findViewById(R.id.release_fragment_container)
        setErrViewContainer(findViewById(R.id.w_common_sdk_net_error_view_container))
        mBackImage = findViewById(R.id.title_left_img)
        mNavbarContent = findViewById(R.id.title_center_text)
        setErrViewContainer(findViewById(R.id.w_common_sdk_net_error_view_retry))


        // From selection, or when pageFrom is "1", back closes the page; from phone verification
        // it rebuilds the selection fragment instead.
        mBackImage.click {
            if (curFragment is SelectAccountFragment || mPageFrom == "1") {
                CpfOmega.trackSelectItemCK("back")
                finish()
            } else {
                CpfOmega.trackPhoneNumberCK("back")
                switchFragment(0)
            }
        }

        // Tapping the error view repeats the account check with the same user info.
        getErrViewContainer()?.click {
            vm.checkCpfReleaseAccount(mUserInfo)
        }

    }


    private fun initData() {
        // Example: pageFrom "0" with release info shows selection directly. pageFrom "0" without
        // it, or any other code, goes through the network check first.
        if ("0" == mPageFrom && mResponse != null) {
            switchFragment(0)
        } else {
            vm.checkCpfReleaseAccount(mUserInfo)
        }

    }

    override fun subscribeUi(vm: ReleaseCpfVM) {
        super.subscribeUi(vm)
        with(vm) {
            mCheckAccountModel.observe(this@ReleaseCpfActivity, Observer {
                refreshUI(it)
            })
            isNetError().observe(this@ReleaseCpfActivity, Observer {
                // The fragment container and the error view are shown exclusively of each other.
                mFragmentContainer.visibility = if (it) View.GONE else View.VISIBLE
                getErrViewContainer()?.visibility = if (it) View.VISIBLE else View.GONE
            })
            errorMsg.observe(this@ReleaseCpfActivity, Observer {
                WalletToastNew.showFailedMsg(this@ReleaseCpfActivity, it)
                KycOmega.trackEvent("fin_atotoast_popup_sw")
            })
        }
    }

    /**
     * The fragment is replaced without adding to the back stack, so onBackPressed and the toolbar
     * decide what back does.
     */
    private fun switchFragment(position: Int, accountResp: CheckAccountResp? = null) {
        val fragment = getFragmentInstance(position, accountResp)
        fragment?.run {
            supportFragmentManager.beginTransaction().replace(getFragmentContainer(), this).commit()
        }
    }

    private fun refreshUI(accountResp: CheckAccountResp?) {
        val data = accountResp?.data
        val identifyType = data?.identifyType

        // A null or zero identifyType picks one of three cases. A non-empty linkUrl opens that
        // route. When both cell and descList are empty, selection is shown. Otherwise the title is
        // set and the phone-verification fragment gets the response. Example: type 0, empty
        // linkUrl, cell present leads to VerifyPhoneFragment. Types other than 0–3 change nothing.
        if (identifyType == null || identifyType == 0) {
            val linkUrl = data?.linkUrl
            when {
                !TextUtils.isEmpty(linkUrl) -> {
                    DRouter.build(data?.linkUrl).putExtra("p_from_wallet_setting", false).start(this)
                }
                data?.cell.isNullOrEmpty() && data?.descList.isNullOrEmpty() -> {
                    switchFragment(0)
                }
                else -> {
                    mNavbarContent.text = data?.navTitle
                    switchFragment(1, accountResp)
                }
            }
        } else if (identifyType == 1 || identifyType == 3) {
            DRouter.build("GuaranaOneTravel://one/ddw_occupy_result")
                    .putExtra("releaseId", data?.releaseId)
                    .putExtra("p_param_page_from_do_verify_guide", true)
                    .putExtra("p_from_wallet_setting", false)
                    .putExtra("param_cpf_identify_type", identifyType)
                    .start(this)
        } else if (identifyType == 2) {
            KycRegisterUtils.go2TargetPage(this, SignUpPageScene.SIGN_UP_99PAY.sceneTag, "", true, false, data?.releaseId)
        }
    }

    /**
     * Position 0 always builds a new selection fragment and 1 a new verification fragment; any
     * other position returns the current one unchanged.
     */
    private fun getFragmentInstance(position: Int, accountResp: CheckAccountResp? = null): Fragment? {
        curFragment = when (position) {
            0 -> SelectAccountFragment.newInstance(mResponse, mUserInfo)
            1 -> VerifyPhoneFragment.newInstance(accountResp)
            else -> curFragment
        }
        return curFragment
    }

    override fun getFragmentContainer(): Int = R.id.release_fragment_container

    override fun getTitleBarView(): View? {
        return mTitleBarView
    }

    /**
     * Same rule as the toolbar back button, without the tracking events.
     */
    override fun onBackPressed() {
        if (curFragment is SelectAccountFragment || mPageFrom == "1") {
            finish()
        } else {
            switchFragment(0)
        }
    }


    /**
     * When a PageFinishEvent is delivered, this page closes.
     */
    @Subscribe
    fun onEvent(event: PageFinishEvent) {
        finish()
    }
}
