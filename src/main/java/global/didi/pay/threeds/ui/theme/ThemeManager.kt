/*
 * Maps the chosen ThemeEnum to a style resource and applies it. initTheme sets the style on an
 * activity, and getContextThemeWrapper returns a themed wrapper around an existing context. Both
 * use the same mapping in getCurThemeResId, so a theme added to the enum also needs a branch
 * there, or it falls through to the 99 style.
 */
package global.didi.pay.threeds.ui.theme

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper

import com.didiglobal.driver.au.R

/**
 * With no argument, the manager uses THEME_99.
 */
class ThemeManager(private val curTheme: ThemeEnum = ThemeEnum.THEME_99) {

    /**
     * 在Activity#onCreate() 方法中调用
     */
    fun initTheme(activity: Activity) {
        // Activity.setTheme only affects views inflated after it runs, so it must be called before
        // the content view is set.
        activity.setTheme(getCurThemeResId())
    }

    fun getContextThemeWrapper(context: Context): Context {
        // The wrapper layers the style over the given context without changing that context's own
        // theme, so views inflated through it pick up the style.
        return ContextThemeWrapper(context, getCurThemeResId())
    }

    /**
     * Each enum constant has its own style. The else branch sends anything else to the 99 style.
     */
    private fun getCurThemeResId(): Int {
        return when (curTheme) {
            ThemeEnum.THEME_99 -> {
                R.style.GCUITheme_for_99
            }
            ThemeEnum.THEME_GLOBAL -> {
                R.style.GCUITheme_for_global
            }
            ThemeEnum.THEME_LATOUR -> {
                R.style.GCUITheme_for_latour
            }
            ThemeEnum.THEME_99_SODA -> {
                R.style.GCUITheme_for_99_soda
            }
            ThemeEnum.THEME_GLOBAL_SODA -> {
                R.style.GCUITheme_for_global_soda
            }
            ThemeEnum.THEME_99_DRIVER -> {
                R.style.GCUITheme_for_99_driver
            }
            ThemeEnum.THEME_GLOBAL_DRIVER -> {
                R.style.GCUITheme_for_global_driver
            }
            ThemeEnum.THEME_99_SODA_RIDER -> {
                R.style.GCUITheme_for_99_soda_rider
            }
            ThemeEnum.THEME_GLOBAL_SODA_RIDER -> {
                R.style.GCUITheme_for_global_soda_rider
            }
            else -> {
                R.style.GCUITheme_for_99
            }
        }
    }
}
