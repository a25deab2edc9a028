package com.didiglobal.pay.paysecure.prepaidcard.ui

import android.content.Context
import com.didiglobal.driver.au.R

/** Page 4: the new PIN's first entry; the confirm page asks it again. */
class CardPwdSetFragment : CardPwdPage() {
    override fun getTitleResId() = R.string.card_pwd_set_title

    override fun getHint(context: Context): String = context.getString(R.string.card_pwd_hint)

    override fun onInput(input: String) = showPage(2, input)
}
