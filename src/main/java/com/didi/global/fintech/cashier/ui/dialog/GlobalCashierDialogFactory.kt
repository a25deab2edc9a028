package com.didi.global.fintech.cashier.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/**
 * Shows the cashier's dialogs: a centred or bottom message, or the pay's success. The first
 * callback hears the main button and the cancel button; a second one, when given, hears the
 * dialog closing any other way.
 */
object GlobalCashierDialogFactory {

    enum class TYPE { CENTER, BOTTOM, SUCCESS }

    @JvmStatic
    fun showDialog(context: Context, type: TYPE, config: GlobalCashierDialogCommonConfig, vararg callbacks: GlobalCashierDialogCallback): AlertDialog? {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return null
        var answered = false
        val builder = AlertDialog.Builder(context)
            .setTitle(config.title)
            .setMessage(config.subTitle)
            .setCancelable(type != TYPE.CENTER)
            .setPositiveButton(config.btnText ?: context.getString(android.R.string.ok)) { _, _ ->
                answered = true
                callbacks.getOrNull(0)?.onBtnClick()
            }
        config.cancelText?.let {
            builder.setNegativeButton(it) { _, _ ->
                answered = true
                callbacks.getOrNull(0)?.onCancelClick()
            }
        }
        builder.setOnDismissListener {
            if (!answered) callbacks.getOrNull(1)?.onBtnClick()
        }
        return builder.show()
    }
}
