/*
 * Shows a dialog anchored to the bottom of the screen at full width, holding a description and one
 * action button; tapping the button dismisses the dialog before the optional listener is called.
 */
package com.didiglobal.pay.paysecure.prepaidcard

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.didiglobal.driver.au.R

/** A drawer with the server's message and one button, which closes it and tells the listener. */
class BottomDialog(private val desc: String? = null, private val listener: OnActionListener? = null) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        // Inflating with no parent drops the root's layout params, so the window layout set below
        // decides the size instead.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_pwd_bottom, null)
        // A null desc leaves the text empty.
        view.findViewById<TextView>(R.id.tv_desc).text = desc
        view.findViewById<TextView>(R.id.btn_action).setOnClickListener {
            dismiss()
            listener?.onAction()
        }
        dialog.setContentView(view)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    /**
     * Being a fun interface, it lets Kotlin callers pass a lambda as the listener.
     */
    fun interface OnActionListener {
        fun onAction()
    }
}
