package com.didiglobal.pay.paysecure.prepaidcard.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.prepaidcard.ResultCallback

/** Page 5: the PIN is set; the page shows it a moment and the flow ends done (1). */
class CardPwdAnimFragment : CardPwdPage() {
    override fun getTitleResId() = R.string.card_pwd_done_title

    override fun bindPage(fragment: Fragment, resultCallback: ResultCallback, clientId: String?) {
        super.bindPage(fragment, resultCallback, clientId)
        val input = fragment.view?.findViewById<View>(R.id.pwd_view) ?: return
        input.visibility = View.GONE
        input.postDelayed({ if (this.fragment != null) finish(1) }, 1500)
    }

    override fun onInput(input: String) {}
}
