/*
 * Maps the theme held by CashierFacade to a style resource and applies it, either to an Activity
 * through setTheme or by wrapping a Context. Both entry points read the facade on every call, so a
 * theme change only affects later calls.
 */
package com.didi.global.fintech.cashier.ui.util

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper

import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.global.fintech.cashier.user.theme.ThemeType
import com.didiglobal.driver.au.R

object ThemeManager {

    fun initTheme(activity: Activity){
        // Must run before the activity inflates its views, or they will not pick up the style.
        activity.setTheme(getCurThemeResId())
    }

    @JvmStatic
    fun getContextThemeWrapper(context: Context):Context{
        return ContextThemeWrapper(context, getCurThemeResId())
    }

    private fun getCurThemeResId():Int{
        // Any theme value not listed here falls back to the _for_99 style.
        return when(CashierFacade.getInstance().theme){
            ThemeType.THEME_GLOBAL -> R.style.GlobalCashierActivityTheme_for_global
            ThemeType.THEME_LATOUR -> R.style.GlobalCashierActivityTheme_for_latour
            ThemeType.THEME_99_SODA -> R.style.GlobalCashierActivityTheme_for_99_soda
            ThemeType.THEME_GLOBAL_SODA -> R.style.GlobalCashierActivityTheme_for_global_soda
            ThemeType.THEME_99_DRIVER -> R.style.GlobalCashierActivityTheme_for_99_driver
            ThemeType.THEME_GLOBAL_DRIVER -> R.style.GlobalCashierActivityTheme_for_global_driver
            ThemeType.THEME_99_SODA_RIDER -> R.style.GlobalCashierActivityTheme_for_99_soda_rider
            ThemeType.THEME_GLOBAL_SODA_RIDER -> R.style.GlobalCashierActivityTheme_for_global_soda_rider
            else -> R.style.GlobalCashierActivityTheme_for_99
        }
    }
}
