/*
 * Shows a KYC failure result screen built from a ResultEntryFormat read from the fragment
 * arguments under "data". The screen has an icon, a title, a highlighted subtitle, an optional
 * bottom button area and a list of radio options. Tapping an option opens a drawer dialog with one
 * input field, and its confirm button sends the text to the view model's submitForm. Observers on
 * submitResp and taskResp then act on the results: a valid submit closes the dialog and goes back
 * after three seconds, and a valid task starts a new KYC flow. The dialog and input views are held
 * in fields shared by the option click listener, getInputView and its text watcher.
 */
package com.didi.payment.kycservice.platform.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.TextHighlightUtil
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.commonsdk.ui.WBaseFragment
import com.didi.payment.kycservice.platform.KycPlatformStarter
import com.didi.payment.kycservice.platform.fragment.bottom.BottomLayoutFactory
import com.didi.payment.kycservice.platform.response.ButtonDetail
import com.didi.payment.kycservice.platform.response.PushDetail
import com.didi.payment.kycservice.platform.response.ResultEntryFormat
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.payment.wallet_ui.getActivityOnly
import com.didi.payment.wallet_ui.getColor
import com.didi.payment.wallet_ui.getCurActivity
import com.didi.payment.wallet_ui.getDrawable
import com.didi.sdk.view.titlebar.CommonTitleBar
import com.didiglobal.driver.au.R

/**
 * Analytics events go through FinOmegaSDK, each carrying the shared kycResourceId from
 * KycPlatformStarter.
 */
class KycFailureFragment : WBaseFragment<KycFailureViewModel>() {
    /**
     * A new drawer dialog is created on every option tap and replaces the previous reference.
     */
    private var mDialog: WalletDialog? = null
    private var mDialogContent: WalletDrawerContent? = null
    private var mDialogInputDesc: TextView? = null
    /**
     * Filled by getInputView; the confirm listener reads the submitted text from it.
     */
    private var mDialogInputView: EditText? = null
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.kyc_failure_fragment, parent, false)
    }

    /**
     * Type of the last tapped option; 1 switches the input hint and validation to email rules.
     */
    private var radioType: Int? = 1 // 1: email

    private lateinit var mTitleBar: CommonTitleBar
    private lateinit var mIvImage: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mRGButton: RadioGroup
    private lateinit var mTvDesc: TextView
    private lateinit var mFlBottom: FrameLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTitleBar = view.findViewById(R.id.title_bar)
        mIvImage = view.findViewById(R.id.iv_image)
        mTvTitle = view.findViewById(R.id.tv_title)
        mRGButton = view.findViewById(R.id.rg_radio)
        mTvDesc = view.findViewById(R.id.tv_desc)
        mFlBottom = view.findViewById(R.id.fl_bottom_container)

        mTitleBar.title = ""
        mTitleBar.setLeftImage(R.drawable.ic_pay_secure_back) {
            getActivityOnly(context)?.onBackPressed()
        }

        // vm must be assigned here, before subscribeUi and the observers below use it.
        vm = ViewModelProvider(this).get(KycFailureViewModel::class.java)
        subscribeUi(vm)

        // A valid submit sets isSubmitting, which makes later option taps return early (see the
        // radio click listener).
        vm.submitResp.observe(viewLifecycleOwner) { it ->
            if (it.isValid) {
                vm.isSubmitting = true
                mDialog?.dismiss()
                WalletToast.toastSuccess(context, it.errmsg)
                // context is re-checked after the delay because the fragment may have been
                // detached within the 3000 ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    context?.let { ctx -> getActivityOnly(ctx)?.onBackPressed() }
                }, 3000L)
            }
        }

        // Returns only when isValid is false; otherwise the returned task id is handed to
        // KycPlatformStarter.startKyc.
        vm.taskResp.observe(viewLifecycleOwner) { it ->
            if (false == it.isValid) return@observe
            (getCurActivity(context) as? FragmentActivity)?.let { act ->
                KycPlatformStarter.startKyc(act, it.data?.taskId)
            }
        }

        val result = arguments?.getSerializable("data")
        // Without a ResultEntryFormat argument, only the title bar is set up: no content, radio
        // options or impression event.
        if (result !is ResultEntryFormat) return
        vm.kycStatus = result.kycStatus
        vm.activityId = result.activityId
        vm.activityType = result.activityType
        GlideUtils.with2load2into(context, result.richIcon?.iconUrl, mIvImage)
        mTvTitle.text = result.title
        // Skipped while detached, because getColor and the highlight need a context.
        if (context != null) {
            // A non-empty highlightColor goes through Color.parseColor, which throws on a
            // malformed string. A null or empty value falls back to wallet_color_FF4060.
            val color = result.highlightColor?.let {
                if (it.isNotEmpty()) {
                    Color.parseColor(it)
                } else {
                    getColor(R.color.wallet_color_FF4060)
                }
            } ?: getColor(R.color.wallet_color_FF4060)
            mTvDesc.text = TextHighlightUtil.highlight(result.subTitle, color, true)
        }

        // If the factory returns null for the chosen layout id, no bottom area is added.
        val bottomLayout = BottomLayoutFactory.getBottomLayout(getBottomLayoutId(result.buttonDetail))
        if (null != bottomLayout) {
            val bottomView = bottomLayout.getBottomLayout(view as ViewGroup)
            mFlBottom.addView(bottomView)
            bottomLayout.bindBottomLayout(bottomView, result.buttonDetail, 2, vm)
        }
        // Option views are added after the bottom layout, and then the questionnaire impression
        // event is sent.
        layoutRadioButton(result.pushDetail, result.kycStatus)

        val eventMap = mutableMapOf<String, Any>()
        eventMap["kyc_resource_id"] = KycPlatformStarter.kycResourceId ?: ""
        eventMap["kyc_status"] = result.kycStatus ?: ""
        eventMap["task_id"] = KycPlatformStarter.omegaTaskId ?: ""
        eventMap["activity_id"] = result.activityId ?: ""
        eventMap["activity_type"] = result.activityType ?: ""
        FinOmegaSDK.trackEvent("fin_full_kyc_result_fail_sw", eventMap)

    }

    /**
     * Picks a layout from the button count. For example, 3 buttons give kyc_success_primary, 1
     * gives kyc_success_agreement, and null or empty gives -1.
     */
    private fun getBottomLayoutId(buttonDetail: List<ButtonDetail?>?): Int {
        val size = buttonDetail?.size ?: 0
        return if (size > 1) {
            R.layout.kyc_success_primary
        } else if (size > 0) {
            R.layout.kyc_success_agreement
        } else {
            -1
        }
    }

    override fun getTitleBarView(): View? {
        return mTitleBar
    }

    /**
     * A null list leaves the radio group untouched. An empty list shows the group with no buttons,
     * but the impression event is still sent.
     */
    private fun layoutRadioButton(pushDetail: List<PushDetail?>?, kycStatus: String?) {
        if (null == pushDetail) return
        mRGButton.visibility = View.VISIBLE
        // Clearing first keeps repeated calls from duplicating buttons.
        mRGButton.removeAllViews()
        pushDetail.forEachIndexed { index, item ->
            val radio = RadioButton(context)
            // The default check circle is removed; the selector drawable set at the start acts as
            // the indicator instead.
            radio.buttonDrawable = null
            radio.text = item?.pushText
            radio.textSize = 16f
            radio.setTextColor(
                ContextCompat.getColor(
                    radio.context,
                    R.color.wallet_color_000000
                )
            )
            radio.compoundDrawablePadding = UIUtil.dp2px(12f)
            radio.setCompoundDrawablesWithIntrinsicBounds(
                getDrawable(R.drawable.selector_kyc_platform_result_check), null, null, null
            )

            radio.setOnClickListener {
                // After a successful submit, taps do nothing, so no second dialog or submission
                // can start.
                if (vm.isSubmitting) {
                    return@setOnClickListener
                }
                // Set before getInputView runs, because that method reads radioType for the hint
                // and validation.
                radioType = item?.type
                mDialog = WalletDialog.createDrawer(it.context, false, false)
                val builder = WalletDrawerContent.Builder()
                builder.setTitle(item?.title)
                builder.setShowClose(true)
                builder.setCloseClickListener { v ->
                    mDialog?.dismiss()
                    // Closing unchecks the option so the group shows no selection.
                    radio.isChecked = false
                    val eventMap = mutableMapOf<String, Any>()
                    eventMap["kyc_resource_id"] = KycPlatformStarter.kycResourceId ?: ""
                    eventMap["type"] = radioType ?: -1
                    eventMap["kyc_status"] = kycStatus ?: ""
                    // button_type values used by this screen are 1 for close, 2 for an input tap
                    // and 3 for confirm.
                    eventMap["button_type"] = 1
                    FinOmegaSDK.trackEvent("fin_primary_kyc_result_questionnaire_email_ck", eventMap)
                }
                // getInputView also stores the input views in fields that the confirm listener
                // reads.
                builder.setInsertView(getInputView(radio.context, item))
                builder.setFirstBtnText(item?.buttonText)
                builder.setFirstClickListener { v ->
                    val email = mDialogInputView?.text.toString()
                    vm.submitForm(radioType, email)
                    val eventMap = mutableMapOf<String, Any>()
                    eventMap["kyc_resource_id"] = KycPlatformStarter.kycResourceId ?: ""
                    eventMap["type"] = radioType ?: -1
                    eventMap["kyc_status"] = kycStatus ?: ""
                    eventMap["button_type"] = 3
                    FinOmegaSDK.trackEvent("fin_primary_kyc_result_questionnaire_email_ck", eventMap)
                }
                mDialogContent = builder.build(it.context)
                mDialogContent?.let { content ->
                    mDialog?.setContentView(content)
                    mDialog?.show()
                    val eventMap = mutableMapOf<String, Any>()
                    eventMap["kyc_resource_id"] = KycPlatformStarter.kycResourceId ?: ""
                    eventMap["type"] = radioType ?: -1
                    eventMap["kyc_status"] = kycStatus ?: ""
                    FinOmegaSDK.trackEvent("fin_primary_kyc_result_questionnaire_email_sw", eventMap)
                }

                // The text watcher is attached after the default text is set, so it does not fire
                // for it. This line sets the initial enabled state, based only on whether
                // defaultValue is non-empty.
                mDialogContent?.mTvBtnVerticalFirst?.isEnabled = !item?.defaultValue.isNullOrEmpty()

                val eventMap = mutableMapOf<String, Any>()
                eventMap["kyc_resource_id"] = KycPlatformStarter.kycResourceId ?: ""
                eventMap["type"] = radioType ?: -1
                eventMap["kyc_status"] = kycStatus ?: ""
                FinOmegaSDK.trackEvent("fin_primary_kyc_result_questionnaire_ck", eventMap)

            }
            val lp =
                RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT)
            // The first option has no top margin; each later one is spaced 17dp from the one
            // above.
            lp.topMargin = if (index == 0) 0 else UIUtil.dp2px(17f)
            mRGButton.addView(radio, lp)
        }
        val eventMap = mutableMapOf<String, Any>()
        eventMap["kyc_resource_id"] = KycPlatformStarter.kycResourceId ?: ""
        eventMap["kyc_status"] = kycStatus ?: ""
        FinOmegaSDK.trackEvent("fin_primary_kyc_result_questionnaire_sw", eventMap)
    }

    /**
     * Inflates the dialog body and stores its subtitle and EditText in fields. It fills in the
     * item's text, sets editability and attaches validation that enables or disables the dialog's
     * first button.
     */
    private fun getInputView(context: Context, item: PushDetail?): View {
        val dialogInputView =
            LayoutInflater.from(context).inflate(R.layout.kyc_failure_dialog_insert, mDialogContent, false)
        mDialogInputDesc = dialogInputView.findViewById(R.id.tv_sub_title)
        mDialogInputView = dialogInputView.findViewById(R.id.et_input)
        mDialogInputDesc?.text = item?.subTitle
        // Only email-type options get a hint; other types get an empty one.
        mDialogInputView?.hint = if (radioType == 1)
            com.didi.payment.wallet_ui.getString(R.string.Fintech_Payment_Optimization_rsNf_pGWI)
        else
            ""
        mDialogInputView?.setText(item?.defaultValue)
        // The field is editable only when canModify is exactly true; null counts as false, and
        // then no modify icon is shown either.
        mDialogInputView?.isEnabled = item?.canModify == true
        val drawableEnd: Drawable? = if (item?.canModify == true) {
            getDrawable(R.drawable.kyc_service_icon_platform_modify)
        } else {
            null
        }
        mDialogInputView?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableEnd, null)
        mDialogInputView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val valid = if (radioType == 1) {
                    s != null && s.isNotEmpty() && Regex(EMAIL_MATCHER).matches(s)
                } else {
                    s != null && s.isNotEmpty()
                }
                mDialogContent?.mTvBtnVerticalFirst?.isEnabled = valid
            }
        })
        // Tracks taps on the input with button_type 2, taking kyc_status from the view model
        // rather than from a parameter.
        mDialogInputView?.setOnClickListener {
            val eventMap = mutableMapOf<String, Any>()
            eventMap["kyc_resource_id"] = KycPlatformStarter.kycResourceId ?: ""
            eventMap["type"] = radioType ?: -1
            eventMap["kyc_status"] = vm.kycStatus ?: ""
            eventMap["button_type"] = 2
            FinOmegaSDK.trackEvent("fin_primary_kyc_result_questionnaire_email_ck", eventMap)
        }
        // A fixed 84dp height replaces whatever layout params inflation produced.
        dialogInputView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dp2px(84f))
        return dialogInputView
    }

    companion object {
        /**
         * The local part allows letters, digits, underscore, dot and hyphen, followed by one or
         * more dot-separated domain labels. The last label must be 2 to 6 alphanumeric characters.
         */
        const val EMAIL_MATCHER = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$"
        /**
         * The bundle is expected to hold a serializable ResultEntryFormat under "data", which
         * onViewCreated reads.
         */
        fun newInstance(paramBundle: Bundle): KycFailureFragment {
            val fragment = KycFailureFragment()
            fragment.arguments = paramBundle
            return fragment
        }
    }
}
