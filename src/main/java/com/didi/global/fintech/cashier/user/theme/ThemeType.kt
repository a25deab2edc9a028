package com.didi.global.fintech.cashier.user.theme

/**
 * The look that the host picks for the cashier when it initialises it; type is the code that the
 * 3DS screens map back with ThemeEnum.get.
 */
enum class ThemeType(val type: Int) {
    THEME_99(0),
    THEME_GLOBAL(1),
    THEME_LATOUR(2),
    THEME_99_SODA(3),
    THEME_GLOBAL_SODA(4),
    THEME_99_DRIVER(5),
    THEME_GLOBAL_DRIVER(6),
    THEME_99_SODA_RIDER(7),
    THEME_GLOBAL_SODA_RIDER(8);

    fun latour(): Boolean = this == THEME_LATOUR

    fun sodaRider(): Boolean = this == THEME_99_SODA_RIDER || this == THEME_GLOBAL_SODA_RIDER

    /** The 99 (Brazil) themes. */
    fun brazil(): Boolean = this == THEME_99 || this == THEME_99_SODA || this == THEME_99_DRIVER || this == THEME_99_SODA_RIDER

    fun global(): Boolean = this == THEME_GLOBAL || this == THEME_GLOBAL_SODA || this == THEME_GLOBAL_DRIVER || this == THEME_GLOBAL_SODA_RIDER
}
