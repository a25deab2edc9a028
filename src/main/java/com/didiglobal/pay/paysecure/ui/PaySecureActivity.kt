package com.didiglobal.pay.paysecure.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.didiglobal.pay.paysecure.PaySecureFlowListener
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.pay.paysecure.base.PaySecureState
import com.didiglobal.pay.paysecure.base.PaySecureStateRouter

/**
 * The pay password pages' host: it shows the page of the step that PaySecureSdk asks for
 * (PaySecureStateRouter), with the scene and the caller's params, and tells the page's outcome to
 * the caller; leaving it is a cancel. The amount or the label of the step, if any, is its title.
 */
class PaySecureActivity : AppCompatActivity(), PaySecureFlowListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(Intent.EXTRA_TITLE)?.let { title = it }
        if (savedInstanceState != null) return
        val page = PaySecureStateRouter.instance.createFragment(intent.getSerializableExtra(KEY_STATE) as? PaySecureState)
            ?: return onFailure(-1, null)
        page.arguments = intent.extras
        supportFragmentManager.beginTransaction().add(android.R.id.content, page).commit()
    }

    override fun onSuccess(authToken: String?) = end { it.onSuccess(authToken) }

    override fun onFailure(resultCode: Int?, tip: String?) = end { it.onFailure(resultCode, tip) }

    override fun onCancel() = end { it.onCancel() }

    private fun end(tell: (PaySecureFlowListener) -> Unit) {
        finish()
        PaySecureSdk.endFlow(tell)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) PaySecureSdk.endFlow { it.onCancel() }
    }

    companion object {
        const val KEY_STATE = "pay_secure_state"
    }
}
