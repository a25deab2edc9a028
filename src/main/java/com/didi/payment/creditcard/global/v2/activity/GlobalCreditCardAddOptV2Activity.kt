package com.didi.payment.creditcard.global.v2.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.payment.creditcard.global.activity.GlobalBaseActivity
import com.didi.payment.creditcard.global.model.MarketingQuestionEntity
import com.didi.payment.creditcard.global.v2.showCardHelpDialog
import com.didi.payment.creditcard.global.v2.showMarkingDialog
import com.didi.payment.wallet_ui.WalletTopNavigationBar
import com.didiglobal.driver.au.R

/**
 * The add-card page (`99pay://one/add_credit_card`, which the cashier opens for a result). Its card
 * form is not in this build: the page shows where the card's details are (the help drawer), and on
 * leave asks the bind card question that it was opened with ([EXTRA_MARKETING_QUESTION]), whose
 * drawer ends the page as cancelled; without one, the page ends cancelled at once.
 */
class GlobalCreditCardAddOptV2Activity : GlobalBaseActivity() {

    companion object {
        const val EXTRA_MARKETING_QUESTION = "marketing_question"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = WalletTopNavigationBar(this)
        bar.configBackBtn { leave() }
        val title = TextView(this).apply { setText(R.string.one_payment_add_card_title) }
        val help = TextView(this).apply {
            id = R.id.tv_add_card_help
            setText(R.string.one_payment_add_card_help)
            setOnClickListener { showCardHelpDialog(this@GlobalCreditCardAddOptV2Activity) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(title)
            addView(help)
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = leave()

    private fun leave() {
        val question = intent.getSerializableExtra(EXTRA_MARKETING_QUESTION) as? MarketingQuestionEntity
        if (question == null) {
            setResult(RESULT_CANCELED)
            finish()
        } else {
            showMarkingDialog(this, question)
        }
    }
}
