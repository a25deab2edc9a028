package com.didiglobal.pay.paysecure.prepaidcard.ui

import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.prepaidcard.request.PasswordRequest

/** Page 1: the card's PIN checked by the server; the flow ends verified (1). */
class CardPwdVerifyFragment : CardPwdPage() {
    override fun getTitleResId() = R.string.card_pwd_verify_title

    override fun onInput(input: String) = send(PasswordRequest.TYPE_VERIFY, input, "") { finish(1) }
}
