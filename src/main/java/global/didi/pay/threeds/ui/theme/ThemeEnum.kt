/*
 * Lists the payment UI themes, each with a fixed integer code. get turns a stored code back into a
 * theme, and soda reports whether a theme is one of the two soda variants.
 */
package global.didi.pay.threeds.ui.theme

enum class ThemeEnum(val type: Int) {
    THEME_99(0),
    THEME_GLOBAL(1),
    THEME_LATOUR(2),
    THEME_99_SODA(3),
    THEME_GLOBAL_SODA(4),
    THEME_99_DRIVER(5),
    THEME_GLOBAL_DRIVER(6),
    THEME_99_SODA_RIDER(7),
    THEME_GLOBAL_SODA_RIDER(8);


    fun soda(): Boolean {
        // The soda-rider themes are not counted here; only THEME_99_SODA and THEME_GLOBAL_SODA
        // return true.
        return this == THEME_99_SODA || this == THEME_GLOBAL_SODA
    }

    companion object {
        @JvmStatic
        fun get(value: Int) = when (value) {
            THEME_99.type -> THEME_99
            THEME_GLOBAL.type -> THEME_GLOBAL
            THEME_LATOUR.type -> THEME_LATOUR
            THEME_99_SODA.type -> THEME_99_SODA
            THEME_GLOBAL_SODA.type -> THEME_GLOBAL_SODA
            THEME_99_DRIVER.type -> THEME_99_DRIVER
            THEME_GLOBAL_DRIVER.type -> THEME_GLOBAL_DRIVER
            THEME_99_SODA_RIDER.type -> THEME_99_SODA_RIDER
            THEME_GLOBAL_SODA_RIDER.type -> THEME_GLOBAL_SODA_RIDER
            else -> THEME_99
        }
    }
}
