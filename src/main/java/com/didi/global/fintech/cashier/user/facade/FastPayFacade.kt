/*
 * Exposes the fast pay cashier through one shared instance. That instance forwards every pay,
 * order, setting and environment call to the FastPayProcessorImpl it was made with. init only
 * records the application. It affects nothing but exist, so the forwarding calls run whether or
 * not init came first.
 */
package com.didi.global.fintech.cashier.user.facade

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.didi.global.fintech.cashier.fastpay.spi.FastPayProcessorImpl
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.global.fintech.cashier.user.model.FastPayCashierEnv
import com.didi.global.fintech.cashier.user.model.FastPayParam
import com.didi.global.fintech.cashier.user.spi.IFastPayProcessor

/** The fast pay cashier's entry: its pay, order and setting pages, through the fast pay processor. */
class FastPayFacade private constructor(private val processor: IFastPayProcessor) : IFastPayFacade {

    /**
     * Null until init, and a later init replaces it. exist reads only this field and ignores its
     * context argument.
     */
    private var application: Application? = null

    override fun init(application: Application) {
        this.application = application
    }

    /** The fast pay cashier is there once it has been set up. */
    override fun exist(context: Context): Boolean = application != null

    override fun pay(activity: Activity, requestCode: Int, param: CashierParam) = processor.pay(activity, requestCode, param)

    override fun pay(fragment: Fragment, requestCode: Int, param: CashierParam) = processor.pay(fragment, requestCode, param)

    override fun order(activity: Activity, requestCode: Int, fastPayPageParam: FastPayParam) =
        processor.order(activity, requestCode, fastPayPageParam)

    override fun setting(activity: Activity, requestCode: Int, fastPayPageParam: FastPayParam) =
        processor.setting(activity, requestCode, fastPayPageParam)

    override fun cashierEnv(): FastPayCashierEnv = processor.cashierEnv()

    companion object {
        // Created when the companion loads, so the processor exists before the first getInstance
        // call and is shared by all callers.
        private val instance = FastPayFacade(FastPayProcessorImpl())

        @JvmStatic
        fun getInstance(): FastPayFacade = instance
    }
}
