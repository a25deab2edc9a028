/*
 * Shows one CPF release screen in one of three modes: a guide screen, a result screen, or a Jumio
 * result passed in through the intent. onCreate must run its steps in order. parseIntent sets the
 * mode fields, then the view model is created, views are bound and listeners attached, observers
 * subscribe, and only then does loadData pick the mode and request data. Observers store the
 * fetched guide or result in mGuideInfo and mResultInfo, and both the click handlers and the back
 * handling read these fields. After a successful validation the screen moves from guide mode to
 * result mode by clearing mIsFromCpfGuide and fetching the result.
 */
package com.didi.payment.kycservice.cpf

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.base.widget.DoubleCheckOnClickListener
import com.didi.payment.kycservice.utils.click
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.commonsdk.utils.KycOmega
import com.didi.payment.commonsdk.utils.NWRouter
import com.didi.payment.kycservice.cpf.omega.CpfOmega
import com.didi.payment.kycservice.cpf.response.CpfGuideResp.GuideResultInfo
import com.didi.payment.kycservice.cpf.response.CpfGuideResp.LeaveDialog
import com.didi.payment.kycservice.cpf.response.CpfResultResp.CpfResultData
import com.didi.payment.kycservice.kyc.SignUpPageScene
import com.didi.payment.kycservice.kyc.SignUpVM
import com.didi.payment.kycservice.kyc.response.ResultPageData
import com.didi.payment.kycservice.utils.KycRegisterUtils
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didiglobal.driver.au.R

class ReleaseCpfResultActivity : WBaseActivity<SignUpVM>() {
    companion object {
        const val PARAM_PAGE_FROM_DO_VERIFY = "p_param_page_from_do_verify_guide"
        const val PARAM_CPF_RELEASE_ID = "releaseId"
        const val PARAM_PAGE_FROM_SETTING = "p_from_wallet_setting"
        const val PARAM_CPF_IDENTIFY_TYPE = "param_cpf_identify_type"

        const val PARAM_JUMIO_RESULT_DATA = "jumio_result_data"
        /**
         * Every argument goes into the intent as an extra. A null cpfIdentifyType is read back by
         * parseIntent as 0, which matches neither of the identity types the first button handles
         * (1 and 3).
         */
        fun startActivity(
            context: Context,
            isFromDoVerify: Boolean,
            releaseId: String = "",
            isSetting: Boolean = false,
            resultData: ResultPageData? = null,
            cpfIdentifyType: Int? = null,
        ) {
            val intent = Intent(context, ReleaseCpfResultActivity::class.java).apply {
                putExtra(PARAM_PAGE_FROM_DO_VERIFY, isFromDoVerify)
                putExtra(PARAM_CPF_RELEASE_ID, releaseId)
                putExtra(PARAM_PAGE_FROM_SETTING, isSetting)
                putExtra(PARAM_JUMIO_RESULT_DATA, resultData)
                putExtra(PARAM_CPF_IDENTIFY_TYPE, cpfIdentifyType)
            }
            context.startActivity(intent)
        }
    }


    /**
     * True puts the screen in guide mode. The first button's identity-type 3 callback sets it back
     * to false, and from then on back presses act as in result mode.
     */
    var mIsFromCpfGuide: Boolean = false
    var mReleaseId: String? = ""
    /**
     * Chooses what back does outside guide mode: finish this screen, or go to the wallet home.
     * startActivity stores false unless told otherwise, so true applies only when a caller passes
     * it or the extra is absent.
     */
    private var mIsFormSetting = true
    /**
     * When this is non-null it overrides both network modes. loadData renders it directly, and the
     * first button only goes to the wallet home.
     */
    private var resultEntryFormat: ResultPageData? = null
    private var mIdentityType: Int? = null

    private var mGuideInfo: GuideResultInfo? = null
    private var mResultInfo: CpfResultData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseIntent()
        vm = ViewModelProvider(this).get(SignUpVM::class.java)
        initView()
        initListener()
        subscribeUi(vm)
        loadData()
    }


    private fun parseIntent() {
        val intent = intent ?: return
        mIsFromCpfGuide = intent.getBooleanExtra(PARAM_PAGE_FROM_DO_VERIFY, false)
        mReleaseId = intent.getStringExtra(PARAM_CPF_RELEASE_ID)
        mIsFormSetting = intent.getBooleanExtra(PARAM_PAGE_FROM_SETTING, true)
        // The extra is kept only when it is null or a ResultPageData. Any other serializable type
        // leaves resultEntryFormat null, and the screen falls back to the network modes.
        val skipJumioResult = intent.getSerializableExtra(PARAM_JUMIO_RESULT_DATA)
        if (skipJumioResult == null || skipJumioResult is ResultPageData) {
            resultEntryFormat = intent.getSerializableExtra(PARAM_JUMIO_RESULT_DATA) as? ResultPageData
        }
        mIdentityType = intent.getIntExtra(PARAM_CPF_IDENTIFY_TYPE, 0)
    }

    override fun initStatusBar() {
        super.initStatusBar()
        setTheme(R.style.GlobalActivity50)
    }

    private lateinit var mBackImageView: ImageView
    private lateinit var mCenterImage: ImageView
    private lateinit var mMainTitleView: TextView
    private lateinit var mSubTitleView: TextView
    private lateinit var mFirstBtn: TextView
    private lateinit var mSecondBtn: TextView
    private lateinit var mTitleBarLayout: ConstraintLayout
    private lateinit var mFaceGuideImage: ImageView
    private lateinit var mContentContainer: RelativeLayout

    private fun initView() {
        mBackImageView = findViewById(R.id.title_left_img)
        mCenterImage = findViewById(R.id.face_result_iv)
        mMainTitleView = findViewById(R.id.face_result_center_main_title)
        mSubTitleView = findViewById(R.id.face_result_center_sub_title)
        mFirstBtn = findViewById(R.id.face_up_result_btn)
        mSecondBtn = findViewById(R.id.face_cancel_btn)
        mTitleBarLayout = findViewById(R.id.release_cpf_toolbar)
        mFaceGuideImage = findViewById(R.id.face_guide_iv)
        mContentContainer = findViewById(R.id.cpf_result_content)
        // The error container is also used by the isNetError observer and the retry click, and
        // both reach it through a safe call.
        errViewContainer =
            findViewById(R.id.w_common_sdk_net_error_view_container)
        // This must run after mTitleBarLayout is bound, because it edits that view's layout
        // params.
        resetActionBar()
    }

    // Push the title bar below the status bar
    private fun resetActionBar() {
        // Reads the platform status bar height. If the resource id is not found, the top margin
        // falls back to -1.
        val sysId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if(sysId > 0) {
            resources.getDimensionPixelSize(sysId)
        } else {
            -1
        }
        ((mTitleBarLayout.layoutParams) as ViewGroup.MarginLayoutParams).setMargins(0,height, 0, 0)
    }

    private fun initListener() {
        mBackImageView.click {
            if (mIsFromCpfGuide) {
                CpfOmega.trackCpfJumioGuideCK(buttonName = "back", verificationType = mIdentityType ?: -1)
                // The leave dialog opens only once guide data with a leaveDialog has arrived.
                // Before that, tapping back in guide mode does nothing apart from the tracking
                // call.
                mGuideInfo?.leaveDialog?.let { showPopLeaveDialog(it) }
            } else {
                mResultInfo?.status?.let { CpfOmega.trackEventButtonCK(it, buttonName = "back") }
                if (mIsFormSetting) {
                    finish()
                } else {
                    NWRouter.goWalletHomePage(this)
                }
            }
        }

        mFirstBtn.click {
            // In Jumio result mode the first button skips all tracking and identity-type routing.
            if (resultEntryFormat != null) {
                NWRouter.goWalletHomePage(this)
                return@click
            }
            mResultInfo?.status?.let { CpfOmega.trackEventButtonCK(it, buttonName = mResultInfo?.confirmBtnLabel) }
            if (mGuideInfo != null) {
                CpfOmega.trackCpfJumioGuideCK(buttonName = "confirm and verify", verificationType = mIdentityType ?: -1)
            }
            if (mIsFromCpfGuide) {
                // Type 3 runs the in-app validation. A status code of 0 hides the guide views,
                // switches to result mode and fetches the result, and refreshCpfResultUI then
                // shows whatever the result includes. Any other status code leaves the guide on
                // screen.
                if (mIdentityType == 3) {
                    CpfValidateInfo().goKycCenter(vm.isLoading(), this, mReleaseId, object : CpfValidateInfo.ValidCallback{
                        override fun finish(statusCode: Int?) {
                            if (statusCode == 0) {
                                mIsFromCpfGuide = false
                                mMainTitleView.visibility = View.GONE
                                mSubTitleView.visibility = View.GONE
                                mFirstBtn.visibility = View.GONE
                                mFaceGuideImage.visibility = View.GONE
                                mSecondBtn.visibility = View.GONE
                                vm.getCpfResultInfo(mReleaseId)
                            }
                        }
                    })
                } else if (mIdentityType == 1) {
                    // Type 1 opens the Jumio ID-type page with scene code "9" and passes the
                    // release id along. Types other than 1 and 3 do nothing here.
                    KycRegisterUtils.go2TargetPage(this, sceneTag = SignUpPageScene.CHOOSE_ID_TYPE_JUMIO.sceneTag,  "9", isFaceDetection = false, immediateCheck = true, mReleaseId)
                }
            }  else {
                // Outside guide mode the button follows the confirm link from the result data, if
                // there is one.
                mResultInfo?.confirmBtnLink?.let {
                    DRouter.build(it).start(this@ReleaseCpfResultActivity)
                }
            }
        }

        // Nothing is routed until result data with a cancelBtnLink has arrived.
        mSecondBtn.click {
            mResultInfo?.status?.let { CpfOmega.trackEventButtonCK(it, buttonName = mResultInfo?.cancelBtnLabel) }
            mResultInfo?.let{
                it.cancelBtnLink?.let {
                    DRouter.build(it).start(this@ReleaseCpfResultActivity)
                }
            }
        }
        // Retry runs loadData again, so the current mode decides which request is repeated.
        errViewContainer?.click {
            loadData()
        }
    }

    override fun subscribeUi(vm: SignUpVM){
        // Guide data is kept in mGuideInfo so that the back handlers can read its leaveDialog
        // later.
        vm.cpfGuideInfo.observe(this) {
            mGuideInfo = it
            KycOmega.trackEvent("fin_authentication_boot_page_sw")
            refreshCpfGuideUI(it)
        }
        vm.cpfResultInfo.observe(this) {
            it.status?.let { status -> CpfOmega.trackEventCpfResultPageSW(status) }
            mResultInfo = it
            refreshCpfResultUI(it)
        }

        vm.isLoading().observe(this) {
            if(it) showLoading() else hideLoading()
        }

        // Only one of the error view and the content container is visible at a time.
        vm.isNetError().observe(this) {
            errViewContainer?.visibility = if(it) View.VISIBLE else View.GONE
            mContentContainer.visibility = if(it) View.GONE else View.VISIBLE
        }
    }

    /**
     * The intent's Jumio data comes first and needs no request. Otherwise the guide is fetched
     * with the "releaseAccount" tag, or the result is fetched, both using mReleaseId.
     */
    private fun loadData() {
        if (resultEntryFormat != null) {
            refreshCpfJumioResult(resultEntryFormat)
        } else {
            if (mIsFromCpfGuide) {
                vm.getCpfGuideInfo(mReleaseId, "releaseAccount")
            } else {
                vm.getCpfResultInfo(mReleaseId)
            }
        }
    }

    private fun showPopLeaveDialog(dialog: LeaveDialog?) {
        if (dialog == null) return

        // The variable is declared before the builder so that the first button's listener can
        // capture it. It is assigned at configDrawer, before the dialog is shown and can be
        // clicked.
        var walletDialog: WalletDialog? = null
        val builder = WalletDrawerContent.Builder()
        with(builder){
            setTitle(dialog.title)
            setContent(dialog.desc)
            setFirstBtnText(dialog.confirmBtnLabel)
            setSecondBtnText(dialog.cancelBtnLabel)
            // "Continue" only dismisses the dialog and leaves the guide screen open.
            setFirstClickListener(object: DoubleCheckOnClickListener(){
                override fun doClick(p0: View?) {
                    CpfOmega.trackCpfJumioGuideDialogCK(buttonName = "continue verification")
                    walletDialog?.dismiss()
                }
            })
            setSecondClickListener(object: DoubleCheckOnClickListener() {
                override fun doClick(v: View?) {
                    CpfOmega.trackCpfJumioGuideDialogCK(buttonName = "Yes, exit")
                    // "Exit" finishes the activity directly without dismissing the dialog first.
                    finish()
                }
            })
        }
        walletDialog = WalletDialog.configDrawer(this, builder, false, false, null)
        walletDialog.show()
        KycOmega.trackEvent("fin_authentication_boot_page_popup_sw")
    }

    /**
     * Views here are only made visible and never hidden again, so a field that arrives null keeps
     * the view's previous visibility. Status 1 removes the back icon, but the system back button
     * still goes through onBackPressed.
     */
    private fun refreshCpfResultUI(data: CpfResultData?) {
        if (data?.status == 1) mBackImageView.visibility = View.GONE
        if (data?.title != null) {
            mMainTitleView.visibility = View.VISIBLE
            mMainTitleView.text = data.title
        }

        if (data?.desc != null) {
            mSubTitleView.visibility = View.VISIBLE
            // The description is passed through TextHighlightUtil with the colour #FF6F26 before
            // it is shown.
            val subTitle = TextHighlightUtil.highlight(Color.parseColor("#FF6F26"),data.desc)
            mSubTitleView.text = subTitle
        }

        if (data?.iconUrl != null) {
            mCenterImage.visibility = View.VISIBLE
            Glide.with(this).load(data.iconUrl).into(mCenterImage)
        }

        if (data?.confirmBtnLabel != null) {
            mFirstBtn.visibility = View.VISIBLE
            mFirstBtn.text = data.confirmBtnLabel
        }

        // Unlike the other fields, an empty cancel label is treated like null and does not show
        // the second button.
        if (!data?.cancelBtnLabel.isNullOrEmpty()) {
            mSecondBtn.visibility = View.VISIBLE
            mSecondBtn.text = data?.cancelBtnLabel
        }
    }

    /**
     * The guide icon goes into mFaceGuideImage rather than mCenterImage. Guide mode never shows
     * the second button.
     */
    private fun refreshCpfGuideUI(info: GuideResultInfo?) {
        if (info?.title != null) {
            mMainTitleView.visibility = View.VISIBLE
            mMainTitleView.text = info.title
        }

        if (info?.desc != null) {
            mSubTitleView.visibility = View.VISIBLE
            val subTitle = TextHighlightUtil.highlight(Color.parseColor("#FF6F26"),info.desc)
            mSubTitleView.text = subTitle
        }

        if (info?.iconUrl != null) {
            mFaceGuideImage.visibility = View.VISIBLE
            Glide.with(this).load(info.iconUrl).into(mFaceGuideImage)
        }

        if ( info?.confirmBtnLabel != null) {
            mFirstBtn.visibility = View.VISIBLE
            mFirstBtn.text = info.confirmBtnLabel
        }
    }

    /**
     * The content container is made visible here directly, because this path does not go through
     * the view model, so the isNetError observer never sets it.
     */
    private fun refreshCpfJumioResult(data: ResultPageData?) {
        mContentContainer.visibility = View.VISIBLE
        if (data?.btnText != null) {
            mFirstBtn.visibility = View.VISIBLE
            mFirstBtn.text = data.btnText
        }

        if (data?.centerSubTitle != null) {
            mSubTitleView.visibility = View.VISIBLE
            mSubTitleView.text = data.centerSubTitle
        }

        if (data?.centerTitle != null) {
            mMainTitleView.visibility = View.VISIBLE
            mMainTitleView.text = data.centerTitle
        }

        if (data?.richIcon != null) {
            mCenterImage.visibility = View.VISIBLE
            // richIcon.iconUrl is passed to Glide without its own null check.
            Glide.with(this).load(data.richIcon.iconUrl).into(mCenterImage)
        }
    }

    override fun getTitleBarView(): View = mTitleBarLayout

    /**
     * This mirrors the back icon's behaviour but sends no tracking events. In guide mode with no
     * leaveDialog yet, back does nothing.
     */
    override fun onBackPressed() {
        if (mIsFromCpfGuide) {
            showPopLeaveDialog(mGuideInfo?.leaveDialog)
        } else if (mIsFormSetting) {
            finish()
        } else {
            NWRouter.goWalletHomePage(this@ReleaseCpfResultActivity)
        }
    }
    override fun onInflateContentLayout(): Int {
        return R.layout.activity_cpf_release_result
    }
}
