/*
 * Keeps one shared ProgressDialogFragment behind synchronized show and hide calls. showProgress
 * creates the fragment on first use and reuses it afterwards. hideProgress dismisses it and clears
 * the reference, so the next show builds a fresh fragment.
 */
package com.didiglobal.pay.paysecure.ui.view

import androidx.fragment.app.FragmentActivity

internal object ProgressDialogHelper {
    /** The helper itself, for the callers that reach it as an instance. */
    val instance: ProgressDialogHelper
        get() = this


    private var progressDialog: ProgressDialogFragment? = null

    @Synchronized
    fun showProgress(activity: FragmentActivity?, message: String?, cancelable: Boolean) {
        if (activity == null) {
            return
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment()
        }
        // A fragment that is already added is left as it is, and the new message and cancelable
        // flag are not applied.
        if (progressDialog!!.isAdded) {
            return
        }

        // Any exception from configure or show is printed and swallowed.
        try {
            progressDialog!!.configure(message!!, cancelable)
            progressDialog!!.show(activity.supportFragmentManager, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            // The reference is cleared even when no dialog existed.
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
