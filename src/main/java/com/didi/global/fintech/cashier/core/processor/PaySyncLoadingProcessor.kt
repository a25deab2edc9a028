/*
 * Shows and hides a cashier loading dialog for an operate processor, tied to the lifecycle of the
 * owner passed in. At construction, an observer is registered that sets a destroyed flag on
 * onDestroy. After that, loading requests are ignored. Show requests are posted to the UI thread
 * and skipped while the dialog is already visible. dismissLoading closes the same dialog instance
 * and allows state loss.
 */
package com.didi.global.fintech.cashier.core.processor

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.utils.CashierLog
import com.didi.global.fintech.cashier.ui.widget.GlobalCashierLoadingView
import com.didi.sdk.util.ThreadUtil

class PaySyncLoadingProcessor(private val context: Context, private val lifecycleOwner: LifecycleOwner) :
    ICashierOperateProcessor {

    companion object {
        private const val TAG = "PaySyncLoadingProcessor"
    }

    /**
     * Only the onDestroy observer sets this, and nothing resets it, so once destroyed this
     * processor never shows loading again.
     */
    private var isDestroyed = false
    /**
     * A single dialog is reused for every loading and dismiss pair, which is why its visibility
     * can guard against showing twice.
     */
    private val loadingView = GlobalCashierLoadingView()

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                CashierLog.i("PaySyncLoadingProcessor onDestroy")
                isDestroyed = true
                // The observer removes itself after firing, so the owner's lifecycle stops holding
                // it.
                lifecycleOwner.lifecycle.removeObserver(this)
            }
        })
    }

    override fun loading(isCancelable: Boolean, duration: Long) {
        if (isDestroyed) {
            CashierLog.i("PaySyncLoadingProcessor lifecycleOwner is Destroyed")
            return
        }

        CashierLog.i("PaySyncLoadingProcessor loading start")
        ThreadUtil.runOnUiThread {
            // Repeated loading calls while the dialog is shown do nothing. For two calls in a row,
            // the first call's cancelable flag and duration stay in effect.
            if (loadingView.isVisible) {
                return@runOnUiThread
            }
            val fm = (context as FragmentActivity?)?.supportFragmentManager
            loadingView.isCancelable = isCancelable
            // A duration of 0 shows the dialog until dismissLoading is called. Any other value is
            // handed to showDuration.
            if (duration == 0L) {
                loadingView.show(fm!!, null)
            } else {
                loadingView.showDuration(duration, fm!!, null)
            }
        }
    }

    override fun dismissLoading() {
        loadingView.dismissAllowingStateLoss()
    }
}
