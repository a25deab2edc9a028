package com.didi.payment.transfer.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The transfer pages' fragment base: it makes its presenter when created ([onCreatePresenter]),
 * lays out [getLayoutId] and hands the views to [initViews].
 */
abstract class TransBaseFragment<P : Any> : Fragment() {

    protected lateinit var mDefaultPresenter: P

    abstract fun onCreatePresenter(): P

    abstract fun getLayoutId(): Int

    open fun initViews(rootView: View?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDefaultPresenter = onCreatePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(getLayoutId(), container, false)
        initViews(rootView)
        return rootView
    }
}
