package com.didi.payment.wallet_ui.loading

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.didiglobal.driver.au.R

/** A page's empty or error state in place of its content: a message, a second line and a retry button. */
class WalletReplaceView(context: Context) : LinearLayout(context) {

    private val tvMsg: TextView
    private val tvSubMsg: TextView
    private val btn: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        View.inflate(context, R.layout.wallet_v_replace_view, this)
        tvMsg = findViewById(R.id.tv_replace_msg)
        tvSubMsg = findViewById(R.id.tv_replace_sub_msg)
        btn = findViewById(R.id.btn_replace)
    }

    /** The message, and the second line (none when null). */
    fun updateEmptyView(msg: String?, subMsg: String?) {
        tvMsg.text = msg
        tvSubMsg.text = subMsg
        tvSubMsg.visibility = if (subMsg.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun updateBtnVisible(visibility: Int) {
        btn.visibility = visibility
    }

    companion object {
        /** An empty state with [msg] and a button [btnMsg] that calls [onClick]. */
        @JvmStatic
        fun createEmptyView(context: Context, msg: String?, btnMsg: String?, onClick: () -> Unit): WalletReplaceView =
            WalletReplaceView(context).apply {
                updateEmptyView(msg, null)
                btn.text = btnMsg
                btn.setOnClickListener { onClick() }
            }
    }
}
