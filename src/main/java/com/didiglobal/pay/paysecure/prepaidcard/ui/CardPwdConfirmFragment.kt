package com.didiglobal.pay.paysecure.prepaidcard.ui

import android.content.Context
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.prepaidcard.request.PasswordRequest

/**
 * Page 2: the new PIN entered again; when it matches the first entry the server sets it and the
 * done page follows. Opened without a first entry (the launcher's entry), this entry is the first.
 */
class CardPwdConfirmFragment : CardPwdPage() {
    private val firstEntry get() = arg("pwd").orEmpty()

    override fun getTitleResId() = if (firstEntry.isEmpty()) R.string.card_pwd_set_title else R.string.card_pwd_confirm_title

    override fun getHint(context: Context): String = context.getString(R.string.card_pwd_hint)

    override fun onInput(input: String) {
        val context = fragment?.context ?: return
        when {
            firstEntry.isEmpty() -> showPage(2, input)
            input != firstEntry -> fail(-2, context.getString(R.string.card_pwd_mismatch))
            else -> send(PasswordRequest.TYPE_SET, input, "") { showPage(5) }
        }
    }
}
