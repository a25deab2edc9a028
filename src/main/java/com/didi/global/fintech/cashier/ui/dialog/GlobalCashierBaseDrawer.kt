package com.didi.global.fintech.cashier.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.didi.global.fintech.cashier.ui.util.ThemeManager
import com.didiglobal.driver.au.R

/**
 * The cashier's drawers: a dialog at the bottom of the screen, inflated in themeContext when a
 * caller gives one, else in the cashier theme that the host picked; each gives its layout, binds
 * its views in initView and its data in initData.
 */
abstract class GlobalCashierBaseDrawer : DialogFragment() {

    var themeContext: Context? = null

    @LayoutRes
    abstract fun layout(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.global_cashier_drawer_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val themed = themeContext ?: ThemeManager.getContextThemeWrapper(requireContext())
        return inflater.cloneInContext(themed).inflate(layout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
