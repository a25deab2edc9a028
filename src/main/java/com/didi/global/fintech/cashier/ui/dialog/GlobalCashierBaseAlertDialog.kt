package com.didi.global.fintech.cashier.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

/**
 * The cashier's alert dialogs: each gives its layout, binds its views in initView and its data in
 * initData, once the layout is inflated; a dialog may give its own theme.
 */
abstract class GlobalCashierBaseAlertDialog : DialogFragment() {

    @LayoutRes
    abstract fun layout(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    /** 0: the activity's dialog theme. */
    @StyleRes
    open fun getThemeRes(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getThemeRes() != 0) {
            setStyle(STYLE_NO_TITLE, getThemeRes())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }
}
