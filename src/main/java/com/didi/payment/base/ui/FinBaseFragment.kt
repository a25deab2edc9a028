package com.didi.payment.base.ui

import androidx.fragment.app.Fragment

/**
 * The wallet's fragments' base, beside [FinBaseActivity]: a fragment names its page (the page
 * name that its events carry).
 */
abstract class FinBaseFragment : Fragment() {

    abstract fun getPageName(): String
}
