package com.didiglobal.pay.paysecure.prepaidcard.ui

import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.prepaidcard.request.PasswordRequest

/** Page 6: the SMS code checked by the server; its session (or the page's) sets the new PIN. */
class CardPwdSmsFragment : CardPwdPage() {
    override val pwdLength = 6

    override fun getTitleResId() = R.string.card_pwd_sms_title

    override fun onInput(input: String) = send(PasswordRequest.TYPE_SMS, "", input) { reply ->
        showPage(4, sessionId = (reply?.data as? Map<*, *>)?.get("session_id") as? String ?: arg("session_id"))
    }
}
