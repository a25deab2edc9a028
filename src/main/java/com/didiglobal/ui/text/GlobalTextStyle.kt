package com.didiglobal.ui.text

/**
 * Text presets of the UI kit, largest first: size in sp and the style bits of GlobalTextHelper
 * (4 regular, 8 medium, 32 bold). The order is the value of the globalFontPreset attribute.
 */
enum class GlobalTextStyle(val fontSize: Float, val fontStyle: Int) {
    DF0(22f, 32),
    DF1(20f, 32),
    DF2(18f, 32),
    DF3(16f, 4),
    DF4(14f, 8),
    DF5(14f, 4),
    DF6(12f, 4)
}
