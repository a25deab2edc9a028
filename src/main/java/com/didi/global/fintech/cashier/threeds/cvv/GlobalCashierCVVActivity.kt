/*
 * Builds its form in code: a title naming the card, a masked numeric field and a confirm button.
 * The posted flag records whether a code went out, so onDestroy sends the empty event only when
 * confirm never posted.
 */
package com.didi.global.fintech.cashier.threeds.cvv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.didi.global.fintech.cashier.model.net.request.CVVCardInfo
import com.didi.global.fintech.cashier.threeds.event.CvvNotifyEvent
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didiglobal.driver.au.R
import org.greenrobot.eventbus.EventBus

/**
 * Asks the security code of the card that a 3DS run needs it for, and posts it as a CvvNotifyEvent
 * when the user confirms; leaving the screen any other way posts an event without a code.
 */
class GlobalCashierCVVActivity : FragmentActivity() {

    companion object {
        /**
         * Shared by startIntent, which writes the card info, and onCreate, which reads it back.
         */
        const val ARGS_CARD_INFO = "args_card_info"

        @JvmStatic
        fun startIntent(context: Context, param: CashierParam?, cardInfo: CVVCardInfo?, uniqueId: String?): Intent =
            Intent(context, GlobalCashierCVVActivity::class.java)
                .putExtra("args_param", param)
                .putExtra(ARGS_CARD_INFO, cardInfo)
                .putExtra("args_unique_id", uniqueId)
    }

    /**
     * True once a code has been posted; guards onDestroy.
     */
    private var posted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val cardInfo = intent.getSerializableExtra(ARGS_CARD_INFO) as CVVCardInfo?
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(48, 48, 48, 48)
        }
        root.addView(TextView(this).apply {
            // Null parts are dropped: org VISA and suffix 1234 give "VISA 1234", the suffix alone
            // gives "1234", and with neither the title gets no card text.
            text = getString(R.string.global_cashier_cvv_title, listOfNotNull(cardInfo?.cardOrg, cardInfo?.cardSuffix).joinToString(" "))
        })
        val input = EditText(this).apply {
            id = R.id.global_cashier_cvv_input
            // Digits only, shown masked.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        root.addView(input)
        root.addView(Button(this).apply {
            id = R.id.global_cashier_cvv_confirm
            text = getString(R.string.global_cashier_confirm)
            setOnClickListener {
                val cvv = input.text?.toString()
                // An empty field does nothing: nothing is posted and the screen stays open.
                if (!cvv.isNullOrEmpty()) post(cvv)
            }
        })
        setContentView(root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Back, or any finish without a confirmed code, tells the listener with a null code.
        if (!posted) EventBus.getDefault().post(CvvNotifyEvent(null))
    }

    private fun post(cvv: String) {
        // Set before finish, so onDestroy does not post a second, empty event.
        posted = true
        EventBus.getDefault().post(CvvNotifyEvent(cvv))
        finish()
    }
}
