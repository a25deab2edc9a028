/*
 * Shows one of two screens from the CheckAccountResp passed in by newInstance: a phone check where
 * the user types the masked digits of the number on file, or a list of items with a button that
 * follows confirmLink. onCreate reads the response from the arguments. onViewCreated then gets a
 * VerifyPhoneVM for this fragment and a ReleaseCpfVM shared with the activity, binds the views,
 * subscribes the observers and finally calls refreshUI, which picks the screen. In phone mode the
 * button sends the typed digits plus the visible tail, along with the shared releaseId, to
 * checkAccountPhone. The result's identifyType then decides where the user is routed.
 */
package com.didi.payment.kycservice.cpf.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.drouter.api.DRouter
import com.didi.payment.kycservice.utils.click
import com.didi.payment.commonsdk.ui.WBaseFragment
import com.didi.payment.commonsdk.utils.KycOmega
import com.didi.payment.commonsdk.widget.WalletToastNew
import com.didi.payment.kycservice.cpf.ReleaseCpfVM
import com.didi.payment.kycservice.cpf.omega.CpfOmega
import com.didi.payment.kycservice.cpf.response.CheckAccountPhoneResp
import com.didi.payment.kycservice.cpf.response.CheckAccountResp
import com.didi.payment.kycservice.cpf.vm.VerifyPhoneVM
import com.didi.payment.kycservice.kyc.SignUpPageScene
import com.didi.payment.kycservice.utils.KycRegisterUtils
import com.didi.payment.kycservice.widget.NewAuthCodeInputView
import com.didi.payment.wallet_ui.WalletLoadingButton
import com.didiglobal.driver.au.R
import java.io.Serializable

class VerifyPhoneFragment : WBaseFragment<VerifyPhoneVM>() {

    private var mCheckData: CheckAccountResp? = null
    private lateinit var mDeleteItemContainer: LinearLayout
    private lateinit var mPhoneInputViewContainer: LinearLayout
    private lateinit var mPhoneInputView: NewAuthCodeInputView
    private lateinit var mPhoneShowView: TextView
    /**
     * Number of '*' characters in cell, which is the number of digits the user must type. It stays
     * 0 in the delete-list screen, where the text watcher never fires.
     */
    private var imageCount = 0
    private lateinit var mLoadingButton: WalletLoadingButton
    /**
     * Makes sure the typing event is tracked only once per fragment instance.
     */
    private var mIsInputPhone = false
    private lateinit var mTitleView: TextView
    private lateinit var mSubTitleView: TextView
    /**
     * Scoped to the activity, so other screens of the flow share it. It supplies releaseId and
     * receives network-error state.
     */
    private lateinit var releaseCpfVM: ReleaseCpfVM

    companion object {
        private const val PARAM_RESPONSE = "param_response"

        /**
         * resp may be null. putSerializable requires CheckAccountResp to be Serializable.
         */
        fun newInstance(resp: CheckAccountResp?): VerifyPhoneFragment {
            val fragment = VerifyPhoneFragment()
            val bundle = Bundle()
            bundle.putSerializable(PARAM_RESPONSE, resp)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getTitleBarView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val param = arguments?.getSerializable(PARAM_RESPONSE)
            // Only a null or a CheckAccountResp is accepted, so a value of another type cannot
            // cause a ClassCastException. If mCheckData is null, refreshUI shows the delete screen
            // with no items.
            if (param == null || param is CheckAccountResp) {
                mCheckData = (arguments?.getSerializable(PARAM_RESPONSE) as CheckAccountResp?)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: vm must exist before subscribeUi, and every lateinit view must be
        // bound by initView before refreshUI touches it.
        vm = ViewModelProvider(this).get(VerifyPhoneVM::class.java)
        releaseCpfVM = ViewModelProvider(requireActivity()).get(ReleaseCpfVM::class.java)
        initView(view)
        subscribeUi(vm)
        refreshUI()
    }

    private fun initView(view: View) {
        mTitleView = view.findViewById(R.id.tv_wallet_verify_title)
        mSubTitleView = view.findViewById(R.id.tv_wallet_verify_sub_title)
        mDeleteItemContainer = view.findViewById(R.id.ll_delete_container)
        mPhoneInputViewContainer = view.findViewById(R.id.phone_input_view_container)
        mPhoneInputView = view.findViewById(R.id.phone_hide_text_view)
        mPhoneShowView = view.findViewById(R.id.phone_show_text_view)
        mLoadingButton = view.findViewById(R.id.loading_btn)
        mLoadingButton.click {
            // The screen mode is read back from the container visibility that refreshUI set.
            if (mDeleteItemContainer.visibility == View.VISIBLE) {
                KycOmega.trackEvent("fin_unrelease_cpf_ck")
                context?.let {
                    DRouter.build(mCheckData?.data?.confirmLink)
                            .c()
                }
            } else {
                CpfOmega.trackPhoneNumberCK("verify")
                // Builds the full number by putting the typed digits in front of the visible tail.
                // For example, cell "****5678" with typed input "1234" sends "12345678".
                context?.let { vm.checkAccountPhone("${mPhoneInputView.text}${mPhoneShowView.text}", releaseCpfVM.releaseId) }
            }
        }

        mPhoneInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (!mIsInputPhone) {
                    KycOmega.trackEvent("fin_completion_phone_number_typ")
                    mIsInputPhone = true
                }
                // Enables the button once the input length equals the masked count. With 4 masked
                // digits it turns on at the 4th character and off again on delete. mVerifyEnable
                // can still override this later.
                mLoadingButton.isEnabled = s?.length == imageCount
            }
        })
    }

    override fun subscribeUi(vm: VerifyPhoneVM) {
        // Routing depends on identifyType. Type 2 opens the sign-up scene with the releaseId,
        // types 1 and 3 open the occupy-result route carrying the type, and any other value
        // follows linkUrl if there is one. When data is null, nothing happens.
        vm.mCheckPhoneModel.observe(viewLifecycleOwner, Observer { resp ->
            run {
                resp?.data?.let { response ->
                    if (response.identifyType == 2) {
                        context?.let {
                            KycRegisterUtils.go2TargetPage(
                                    it,
                                    SignUpPageScene.SIGN_UP_99PAY.sceneTag,
                                    "",
                                    true,
                                    false,
                                    resp?.data?.releaseId
                            )
                        }
                    } else if (response.identifyType == 1 || response.identifyType == 3) {
                        context?.let {
                            DRouter.build("GuaranaOneTravel://one/ddw_occupy_result")
                                    .putExtra("releaseId", resp?.data?.releaseId)
                                    .putExtra("p_param_page_from_do_verify_guide", true)
                                    .putExtra("p_from_wallet_setting", false)
                                    .putExtra("param_cpf_identify_type", response.identifyType as Serializable?)
                                    .start(it)
                        }
                    } else {
                        response.linkUrl?.let {
                            DRouter.build(it)
                                    .putExtra("p_from_wallet_setting", false)
                                    .start(context)
                        }
                    }
                }
            }
        })

        // For a failed check, tracks the error and shows a failure toast. A null errno is tracked
        // as the text "null".
        vm.mNoApproveData.observe(viewLifecycleOwner, Observer { resp ->
            CpfOmega.trackPhoneNumberCK(error_number = resp?.errno.toString(), message = resp?.errmsg
                    ?: "")
            context?.let { WalletToastNew.showFailedMsg(it, resp?.errmsg) }
        })

        vm.mVerifyEnable.observe(viewLifecycleOwner, Observer { enable ->
            mLoadingButton.isEnabled = enable
        })

        vm.isLoading().observe(viewLifecycleOwner, Observer { loading ->
            if (loading) {
                mLoadingButton.startLoading()
            } else {
                mLoadingButton.stopLoading()
            }
        })

        // Passes the network-error flag to the activity-scoped model so the host screen can react
        // to it.
        vm.isNetError().observe(viewLifecycleOwner, Observer { error ->
            releaseCpfVM.isNetError().value = error
        })
    }

    private fun refreshUI() {
        mLoadingButton.text = mCheckData?.data?.confirmBtn
        mTitleView.text = mCheckData?.data?.title
        // The subtitle is replaced only when the first description entry is non-empty. Otherwise
        // the layout's own text stays.
        if (mCheckData?.data?.descList?.firstOrNull()?.isNotEmpty() == true) {
            mSubTitleView.text = mCheckData?.data?.descList?.firstOrNull()
        }
        if (mCheckData?.data?.cell?.isNotEmpty() == true) {
            mPhoneInputViewContainer.visibility = View.VISIBLE
            mSubTitleView.visibility = View.VISIBLE
            // Starts disabled. The text watcher enables it once every masked digit has been typed.
            mLoadingButton.isEnabled = false
            addPhoneViewData()
        } else {
            // With no cell on file, the description lines are shown as list rows instead, and the
            // subtitle is hidden.
            mDeleteItemContainer.visibility = View.VISIBLE
            mSubTitleView.visibility = View.GONE
            addDeleteItemView(mCheckData?.data)
        }
    }

    private fun addPhoneViewData() {
        KycOmega.trackEvent("fin_completion_phone_number_sw")
        val phoneHideText = mCheckData?.data?.cell
        // Leaves imageCount at 0 and the input unlimited, so an empty input already matches the
        // count. Any later edit enables the button, which then sends only the typed text.
        if (phoneHideText.isNullOrEmpty()) {
            return
        }
        // Masked digits ('*') are the ones the user has to type in
        var hideCount = 0
        for (elementStr in phoneHideText) {
            if (elementStr == '*') {
                hideCount++
            }
        }
        imageCount = hideCount
        // Treats the first imageCount characters as the masked part. For "***1234", hideCount is 3
        // and "1234" is shown. Masks placed anywhere other than the start would be cut
        // incorrectly.
        val phoneText = phoneHideText.substring(imageCount)
        // Caps the input at the number of masked digits so the length can reach the count but not
        // pass it.
        mPhoneInputView.setMaxLength(imageCount)
        mPhoneShowView.text = phoneText
    }

    private fun addDeleteItemView(account: CheckAccountResp.CheckAccount?) {
        KycOmega.trackEvent("fin_unrelease_cpf_sw")
        account?.descList?.forEach { deleteItem ->
            val view = layoutInflater.inflate(R.layout.item_delete_account_layout, null, false)
            val deleteItemTv = view.findViewById<TextView>(R.id.tv_delete_item)
            deleteItemTv.text = deleteItem
            // Each description entry adds one row in list order. Calling this twice would
            // duplicate the rows, because nothing clears the container first.
            mDeleteItemContainer.addView(view)
        }
    }
}
