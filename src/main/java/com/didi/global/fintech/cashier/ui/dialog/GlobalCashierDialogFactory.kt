/*
 * showDialog builds a GlobalCashierCommonDialog, sets its type, config and the two callbacks as a
 * list, and shows it under the type's name as tag. onCreateDialog reads those fields to build an
 * AlertDialog: index 0 of the list answers the positive and negative buttons, index 1 the neutral
 * close.
 */
package com.didi.global.fintech.cashier.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.didiglobal.driver.au.R

/**
 * Shows the cashier's dialogs: a centred or bottom message, or the pay's success. view1Callback
 * hears the main button (and the cancel button, when the config gives one); a dialogCallback gets a
 * second button, the close. Null when the context is no activity to show it on.
 */
object GlobalCashierDialogFactory {

    /**
     * SUCCESS is centred like CENTER; only BOTTOM moves the window.
     */
    enum class TYPE { CENTER, BOTTOM, SUCCESS }

    @JvmStatic
    fun showDialog(
        context: Context,
        type: TYPE,
        commonConfig: GlobalCashierDialogCommonConfig,
        view1Callback: GlobalCashierDialogCallback?,
        dialogCallback: GlobalCashierDialogCallback? = null
    ): GlobalCashierBaseDialogFragment? {
        val activity = context as? FragmentActivity ?: return null
        // A finishing or destroyed activity gets no dialog, and null is returned.
        if (activity.isFinishing || activity.isDestroyed) return null
        val dialog = GlobalCashierCommonDialog().apply {
            this.type = type
            this.config = commonConfig
            // Nulls keep their place, so a missing view1Callback still leaves the close at index
            // 1.
            this.callbacks = listOf(view1Callback, dialogCallback)
            // Back and outside taps do not close it; only its buttons do.
            isCancelable = false
        }
        // Tagged with the type's name, e.g. "BOTTOM".
        dialog.show(activity.supportFragmentManager, type.name)
        return dialog
    }

    class GlobalCashierCommonDialog : GlobalCashierBaseDialogFragment() {
        var type = TYPE.CENTER
        var config: GlobalCashierDialogCommonConfig? = null
        var callbacks: List<GlobalCashierDialogCallback?> = emptyList()

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val context = requireContext()
            // With no config, title and message stay unset and the button reads the known string.
            val builder = AlertDialog.Builder(context)
                .setTitle(config?.title)
                .setMessage(config?.subTitle)
                .setPositiveButton(config?.btnText ?: context.getString(R.string.global_cashier_known)) { _, _ ->
                    callbacks.getOrNull(0)?.onBtnClick()
                }
            config?.cancelText?.let {
                // The negative button calls onCancelClick of the first callback.
                builder.setNegativeButton(it) { _, _ -> callbacks.getOrNull(0)?.onCancelClick() }
            }
            // The close calls the second callback's onBtnClick, not its onCancelClick.
            callbacks.getOrNull(1)?.let { close ->
                builder.setNeutralButton(R.string.global_cashier_close) { _, _ -> close.onBtnClick() }
            }
            return builder.create().apply {
                // Only BOTTOM moves the window, to the bottom of the screen.
                if (type == TYPE.BOTTOM) window?.setGravity(Gravity.BOTTOM)
            }
        }
    }
}
