/*
 * Shows a modal loading spinner in a dialog with a transparent background and no visible dimming,
 * optionally with a message under it. The spinner drawable is picked at construction, from the
 * theme config if it gives one, otherwise the built-in default. onCreateView applies that drawable
 * and the message, so setMessageAndCancelable has to be called before the view is created. Showing
 * with a blank tag uses a fixed default tag, and the transaction overload declines to show a
 * fragment that is already added, visible or being removed.
 */
package com.didi.unifylogin.base.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.didi.sdk.view.dialog.DialogThemeManager
import com.didiglobal.driver.au.R

class ProgressDialogFragment : BaseDialogFragment() {
    private var message: String? = null
    private var progressDrawableRes = R.drawable.login_unify_loading_progress_bar
    private var translucent = false
    init {
        // A loading drawable of 0 means no drawable is configured, so the default resource stays
        // in place.
        if (DialogThemeManager.getInstance().getConfig().getLoadingDrawable() != 0) {
            progressDrawableRes = DialogThemeManager.getInstance().getConfig().getLoadingDrawable()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        val params = window!!.attributes
        // FLAG_DIM_BEHIND stays set but with a dim amount of 0, so the content behind the spinner
        // is not darkened at all.
        params.dimAmount = 0f
        params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = params
    }

    override fun show(manager: FragmentManager, tag: String?) {
        var dialogTag = tag
        if (TextUtils.isEmpty(dialogTag)) {
            dialogTag = "__didi_ProgressDialogFragment"
        }
        super.show(manager, dialogTag)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Returns 0 instead of a back stack id when the fragment is already added, visible or
        // being removed, so repeated show calls do not add it a second time.
        return if (!isAdded && !isVisible && !isRemoving) {
            super.show(transaction, tag)
        } else 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = getDialog() ?: return null
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it is done here, before the view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (translucent) {
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        val view = inflater.inflate(R.layout.login_unify_loading, container)

        val proBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        proBar.indeterminateDrawable = ResourcesCompat.getDrawable(resources, progressDrawableRes, null)
        // With a null or empty message the tv_msg text from the layout is left unchanged.
        if (!TextUtils.isEmpty(message)) {
            val tv = view.findViewById<TextView>(R.id.tv_msg)
            tv.text = message
        }
        return view
    }

    override fun dismiss() {
        try {
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state, and any exception is caught and dropped, so dismiss never throws.
            super.dismissAllowingStateLoss()
        } catch (throwable: Exception) {

        }
    }

    fun setMessageAndCancelable(msg: String, cancelable: Boolean) {
        this.message = msg
        setCancelable(cancelable)
    }


}
