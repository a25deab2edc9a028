/*
 * Collects billing details for a credit card (card name, phone area code and number, email and
 * address) and returns them to the activity that launched this screen. The activity only reads
 * field text and passes it to CreditCardBillingInfoVM. The view model decides validity and whether
 * the confirm button is enabled, and reports back through LiveData that this class observes. The
 * area code is chosen on a Flutter route and returns through EventBus, so the registration in
 * onCreate is paired with the unregistration in onDestroy. Field checks run when a field loses
 * focus, while each text edit calls checkEnable with only that field's flag set.
 */
package com.didi.payment.creditcard.global.v2.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.didi.commoninterfacelib.statusbar.StatusBarHelper
import com.didi.payment.base.flutter.CountryCodeFromFlutter
import com.didi.payment.base.flutter.FlutterConstant
import com.didi.payment.kycservice.utils.click
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.creditcard.global.v2.utils.CreditCardOmegaUtil
import com.didi.payment.creditcard.global.vm.CreditCardBillingInfoVM
import com.didi.payment.wallet_ui.visibilityOrGone
import com.didiglobal.driver.au.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreditCardBillingInfoActivity : WBaseActivity<CreditCardBillingInfoVM>() {
    private lateinit var tvBillingInfo: TextView
    private lateinit var etBillingInfoCardName: EditText
    private lateinit var tvBillingInfoConfirm: TextView
    private lateinit var etBillingInfoPhoneArea: TextView
    private lateinit var etBillingInfoPhoneNum: EditText
    private lateinit var etBillingInfoEmail: EditText
    private lateinit var etBillingInfoAddress: EditText
    private lateinit var ivBillingInfo: View

    private lateinit var tvBillingInfoCardNameError: TextView
    private lateinit var tvBillingInfoAddressError: TextView
    private lateinit var tvBillingInfoPhoneNumError: TextView
    private lateinit var tvBillingInfoEmailError: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.one_payment_creditcard_global_activity_billing_info)
        // The view model is assigned before any observer or click handler is installed, since
        // every one of them reads vm.
        vm = ViewModelProvider(this).get(CreditCardBillingInfoVM::class.java)
        // The country picked on the Flutter page arrives as an event (onCodeSelected).
        EventBus.getDefault().register(this)
        tvBillingInfo = findViewById(R.id.tv_billingInfo)
        // The tip extra is optional: startActivity may store a null tip, and then the layout's own
        // text for tvBillingInfo is left in place.
        intent.getStringExtra(KEY_BILLING_INFO_TIP)?.let {
            tvBillingInfo.text = it
        }
        etBillingInfoCardName = findViewById(R.id.et_billingInfoCardName)
        etBillingInfoPhoneArea = findViewById(R.id.et_billingInfoPhoneArea)
        etBillingInfoPhoneNum = findViewById(R.id.et_billingInfoPhoneNum)
        etBillingInfoEmail = findViewById(R.id.et_billingInfoEmail)
        etBillingInfoAddress = findViewById(R.id.et_billingInfoAddress)
        tvBillingInfoConfirm = findViewById(R.id.tv_billingInfoConfirm)
        ivBillingInfo = findViewById(R.id.iv_billingInfo)
        // Closing here sets no result, so the caller receives the default cancelled result instead
        // of billing data.
        ivBillingInfo.click {
            finish()
        }
        tvBillingInfoCardNameError = findViewById(R.id.tv_billingInfoCardNameError)
        tvBillingInfoAddressError = findViewById(R.id.tv_billingInfoAddressError)
        tvBillingInfoPhoneNumError = findViewById(R.id.tv_billingInfoPhoneNumError)
        tvBillingInfoEmailError = findViewById(R.id.tv_billingInfoEmailError)
        tvBillingInfoConfirm.click {
            CreditCardOmegaUtil.billingInfoConfirmCkTrace()
            // All five values are read at tap time; the area code is whatever text the area field
            // currently shows, as filled by countryCodeLiveData.
            vm.commit(
                etBillingInfoCardName.text.toString(),
                etBillingInfoPhoneArea.text.toString(),
                etBillingInfoPhoneNum.text.toString(),
                etBillingInfoEmail.text.toString(),
                etBillingInfoAddress.text.toString()
            )
        }
        etBillingInfoPhoneArea.click {
            CreditCardOmegaUtil.billingInfoAreaCkTrace()
            // The selection page sends its answer back as a CountryCodeFromFlutter event, not as
            // an activity result.
            FlutterConstant.route("/wallet_country_selection", mapOf("fromNative" to true),
                this@CreditCardBillingInfoActivity)
        }
        initObserver()
        checkInit()
        CreditCardOmegaUtil.billingInfoShowTrace()
    }

    private fun initObserver() {
        vm.countryCodeLiveData.observe(this) {
            etBillingInfoPhoneArea.text = it
        }
        // Whatever loadData posts to countryCodeLiveData reaches the area field through the
        // observer attached just above.
        vm.loadData()
        vm.commitLiveData.observe(this) {
            // The emitted value becomes the result data, and the same 1401 constant is used as the
            // result code.
            setResult(CARD_BILLING_INFO_RESULT_CODE, it)
            finish()
        }
        vm.commitEnableLiveData.observe(this) {
            // Whether the button is enabled is decided only by the view model; the activity never
            // sets it by its own logic.
            tvBillingInfoConfirm.isEnabled = it
        }
        vm.cardNameErrorLiveData.observe(this) {
            // Each error flag reads true when the field is fine, so false shows the label and true
            // hides it; for example, posting false for the card name makes
            // tvBillingInfoCardNameError visible.
            tvBillingInfoCardNameError.visibilityOrGone(!it)
        }
        vm.phoneErrorLiveData.observe(this) {
            tvBillingInfoPhoneNumError.visibilityOrGone(!it)
        }
        vm.emailErrorLiveData.observe(this) {
            tvBillingInfoEmailError.visibilityOrGone(!it)
        }
        vm.addressErrorLiveData.observe(this) {
            tvBillingInfoAddressError.visibilityOrGone(!it)
        }
    }

    private fun checkInit() {
        // Each watcher names only its own field's flag, so typing in the email field calls
        // checkEnable(emailError = true) and leaves the other arguments to the view model's
        // defaults.
        etBillingInfoCardName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                vm.checkEnable(cardNameError = true)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        etBillingInfoPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                vm.checkEnable(phoneError = true)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        etBillingInfoEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                vm.checkEnable(emailError = true)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        etBillingInfoAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                vm.checkEnable(addressError = true)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
        // Gaining focus only records a tracking event, and leaving the field runs the full check.
        // The address field below has no tracking call on focus gain.
        etBillingInfoCardName.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                vm.checkCardName(etBillingInfoCardName.text.toString())
            } else {
                CreditCardOmegaUtil.billingInfoNameCkTrace()
            }
        }
        etBillingInfoPhoneNum.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // The number is checked together with the area code currently displayed, so
                // changing the area later does not re-run this check by itself.
                vm.checkPhone(etBillingInfoPhoneArea.text.toString(),etBillingInfoPhoneNum.text.toString())
            } else {
                CreditCardOmegaUtil.billingInfoPhoneCkTrace()
            }
        }
        etBillingInfoEmail.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                vm.checkEmail(etBillingInfoEmail.text.toString())
            } else {
                CreditCardOmegaUtil.billingInfoEmailCkTrace()
            }
        }
        etBillingInfoAddress.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                vm.checkAddress(etBillingInfoAddress.text.toString())
            }
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread whatever thread posted it, so the
     * view model update and the field refresh happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCodeSelected(event: CountryCodeFromFlutter) {
        vm.setCountryCode(event.code, event.area)
    }

    override fun onDestroy() {
        // Unregistering drops EventBus's reference to this activity, so events are not delivered
        // to a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initStatusBar() {
        setTheme(R.style.GlobalActivity50)
        StatusBarHelper.setStatusBar(this, true, ContextCompat.getColor(this, R.color.transparent))
    }

    companion object {
        const val KEY_BILLING_INFO_TIP = "KEY_BILLING_INFO_TIP"
        /**
         * The same value serves as the request code in startActivity and as the result code in
         * setResult, so a caller's onActivityResult sees 1401 in both parameters.
         */
        const val CARD_BILLING_INFO_RESULT_CODE = 1401

        /**
         * 跳转到账单地址页面
         */
        fun startActivity(activity: Activity, tip: String?) {
            val intent = Intent(activity, CreditCardBillingInfoActivity::class.java)
            intent.putExtra(KEY_BILLING_INFO_TIP, tip)
            // The screen is opened for a result, so the launching activity receives the billing
            // data in its onActivityResult.
            activity.startActivityForResult(intent, CARD_BILLING_INFO_RESULT_CODE)
        }
    }
}
