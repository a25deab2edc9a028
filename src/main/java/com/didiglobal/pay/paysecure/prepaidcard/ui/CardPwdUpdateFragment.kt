package com.didiglobal.pay.paysecure.prepaidcard.ui

import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.prepaidcard.request.PasswordRequest

/** Page 3: the current PIN checked by the server before a new one is set. */
class CardPwdUpdateFragment : CardPwdPage() {
    override fun getTitleResId() = R.string.card_pwd_update_title

    override fun onInput(input: String) = send(PasswordRequest.TYPE_VERIFY, input, "") { showPage(4) }
}
