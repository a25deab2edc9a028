/*
 * Shows short custom toasts that pair a message with a failure or success icon. Every public call
 * goes through makeToast, which returns null for a missing context or a null or empty message.
 * Because of that, the callers' ?.show() quietly does nothing in those cases. The messageId
 * overloads resolve the text through the context's resources first.
 */
package com.didiglobal.pay.paysecure.util

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.didiglobal.driver.au.R

object ToastHelper2 {
    /** The helper itself, for the callers that reach it as an instance. */
    val instance: ToastHelper2
        get() = this


    fun showFailure(context: Context?, message: String?) {
        makeToast(context, message, R.drawable.ic_toast_failure, Toast.LENGTH_SHORT)?.show()
    }

    fun showFailure(context: Context?, messageId: Int) {
        // A null context makes the message null as well, so makeToast returns null before the
        // string is ever used.
        makeToast(context, context?.resources?.getString(messageId), R.drawable.ic_toast_failure, Toast.LENGTH_SHORT)?.show()
    }

    fun showSuccess(context: Context?, messageId: Int) {
        makeToast(context, context?.resources?.getString(messageId), R.drawable.ic_toast_success, Toast.LENGTH_SHORT)?.show()
    }

    /**
     * Builds the toast on a view inflated from toast_pay_secure, setting the icon and text there
     * rather than using the default toast layout.
     */
    private fun makeToast(context: Context?, message: String?, iconRes: Int, duration: Int): Toast? {
        if (context == null) {
            return null
        }
        if (message.isNullOrEmpty()) {
            return null
        }
        val view = LayoutInflater.from(context).inflate(R.layout.toast_pay_secure, null)
        val icon: ImageView = view.findViewById(R.id.iv_pay_secure_toast)
        icon.setImageResource(iconRes)
        val messageTextView: TextView = view.findViewById(R.id.tv_pay_secure_toast)
        messageTextView.text = message

        val toast = Toast(context)
        toast.view = view
        toast.duration = duration
        return toast
    }

}
