package com.didiglobal.pay.paysecure.prepaidcard.loading

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.didiglobal.pay.paysecure.ui.view.ProgressDialogHelper

/**
 * A page's request in flight: its loading view (or, without one, the progress dialog) shows until
 * [reset].
 */
class RequestState : LoadingDisplay {

    private var loadingView: View? = null

    var isLoading: Boolean = false
        private set

    fun showLoading(activity: FragmentActivity, parent: View?) = showLoading(activity, parent, "")

    override fun showLoading(activity: FragmentActivity, parent: View?, message: String?) {
        isLoading = true
        loadingView = parent
        if (parent != null) parent.visibility = View.VISIBLE
        else ProgressDialogHelper.instance.showProgress(activity, message, false)
    }

    fun reset() {
        if (!isLoading) return
        isLoading = false
        loadingView?.let { it.visibility = View.GONE } ?: ProgressDialogHelper.instance.hideProgress()
        loadingView = null
    }
}
