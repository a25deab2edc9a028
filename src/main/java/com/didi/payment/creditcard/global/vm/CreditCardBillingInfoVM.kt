/*
 * Validates a billing form's card name, phone, email and address, and builds the accepted values
 * into an Intent. Each check method writes its result to its own LiveData, which holds true when
 * the input passes, and then calls checkEnable. checkEnable turns the commit button on only when
 * all four results are true. loadData should run first so that countryCodeLiveData holds a calling
 * code prefix.
 */
package com.didi.payment.creditcard.global.vm

import android.app.Application
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.didi.payment.commonsdk.ui.WBaseViewModel
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse
import com.didi.unifylogin.country.CountryManager
import com.didi.unifylogin.utils.email.EmailUtils
import com.didi.unifylogin.utils.phone.PhoneNumberUtils

class CreditCardBillingInfoVM(application: Application):WBaseViewModel(application) {
    val commitEnableLiveData = MutableLiveData<Boolean>()
    val commitLiveData = MutableLiveData<Intent>()

    val cardNameErrorLiveData = MutableLiveData<Boolean>()
    val phoneErrorLiveData = MutableLiveData<Boolean>()
    val emailErrorLiveData = MutableLiveData<Boolean>()
    val addressErrorLiveData = MutableLiveData<Boolean>()

    val countryCodeLiveData = MutableLiveData<String>()
    /**
     * Held alongside countryCode, and replaced only together with it by setCountryCode.
     */
    private var countryArea = ""
    private var countryCode = ""

    // Uses the current country rule, falling back to the default one
    override fun loadData() {
        var countryRule: CountryListResponse.CountryRule? = CountryManager.getInstance().getCurrentCountry()
        countryRule?.let {
            setCountryCode(it.calling_code, it.area)
            // Returning here skips the default-country lookup when a current country exists.
            return
        }
        countryRule = CountryManager.getInstance().getDefaultCountry()
        setCountryCode(countryRule.calling_code, countryRule.area)
    }

    fun setCountryCode(countryCode: String?, countryArea: String?) {
        // If either value is null or empty, nothing changes and the earlier code stays; otherwise
        // the label is area then code, so "X" and "+1" give "X+1".
        if (!countryCode.isNullOrEmpty() && !countryArea.isNullOrEmpty()) {
            this.countryArea = countryArea
            this.countryCode = countryCode
            countryCodeLiveData.value = countryArea + countryCode
        }
    }

    fun checkCardName(cardNameStr: String?): Boolean {
        // Passes for 1 to 128 characters.
        val check = !cardNameStr.isNullOrEmpty() && cardNameStr.length <= 128
        cardNameErrorLiveData.value = check
        checkEnable()
        return check
    }

    fun checkPhone(phoneCode: String?, phoneStr: String?): Boolean {
        // The calling code must contain "+" and the number must be digits only, so a code of "55"
        // fails.
        val check = !phoneStr.isNullOrEmpty() && PhoneNumberUtils.isDigitsOnly(phoneStr) && (phoneCode != null && phoneCode.contains("+"))
        phoneErrorLiveData.value = check
        checkEnable()
        return check
    }

    fun checkEmail(emailStr: String?):Boolean {
        val check = !emailStr.isNullOrEmpty() && EmailUtils.isValidEmail(emailStr)
        emailErrorLiveData.value = check
        checkEnable()
        return check
    }

    fun checkAddress(addressStr: String?):Boolean {
        // Passes for 1 to 255 characters.
        val check = !addressStr.isNullOrEmpty() && addressStr.length <= 255
        addressErrorLiveData.value = check
        checkEnable()
        return check
    }

    /**
     * A true flag forces that field's result to true before the combined check; a field never
     * checked is null and keeps commit off.
     */
    fun checkEnable(cardNameError: Boolean = false, phoneError: Boolean = false, emailError: Boolean = false, addressError: Boolean = false) {
        if (cardNameError)
            cardNameErrorLiveData.value = true
        if (phoneError)
            phoneErrorLiveData.value = true
        if (emailError)
            emailErrorLiveData.value = true
        if (addressError)
            addressErrorLiveData.value = true

        commitEnableLiveData.value = (cardNameErrorLiveData.value == true && phoneErrorLiveData.value == true && emailErrorLiveData.value == true && addressErrorLiveData.value == true)
    }

    fun commit(cardNameStr: String?, phoneCode: String?, phoneStr: String?, emailStr: String?, addressStr: String?) {
        // The && stops at the first failing check, so later fields are not rechecked and their
        // LiveData keeps its old value.
        if (checkCardName(cardNameStr) && checkPhone(phoneCode, phoneStr) && checkEmail(emailStr) && checkAddress(addressStr)) {
            val data = Intent()
            data.putExtra("cardNameStr", cardNameStr)
            // Calling code and number are joined with no separator, so "+1" and "234" give
            // "+1234".
            data.putExtra("phoneStr", phoneCode + phoneStr)
            data.putExtra("email", emailStr)
            data.putExtra("address", addressStr)
            commitLiveData.value = data
        }
    }
}
