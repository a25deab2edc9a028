package com.didiglobal.ui.text

/**
 * Font files under assets/fonts for each style bit of GlobalTextHelper, by stored font type.
 * Each map holds key 4 (regular), the fallback of every other style.
 */
object FontMaps {
    fun typeNoneMap(): Map<Int, String> = mapOf(4 to "Roboto-Regular.ttf")

    fun typeOneMap(): Map<Int, String> = mapOf(
        4 to "DiDiSans-Pro-Regular.ttf",
        8 to "DiDiSans-Pro-Medium.ttf",
        32 to "DiDiSans-Pro-Bold.ttf",
        160 to "DiDiSans-Pro-BoldItalic.ttf"
    )

    fun typeTwoMap(): Map<Int, String> = mapOf(
        1 to "DiDiSans-Pro-Thin.ttf",
        4 to "DiDiSans-Pro-Regular.ttf",
        132 to "DiDiSans-Pro-RegularItalic.ttf",
        8 to "DiDiSans-Pro-Medium.ttf",
        136 to "DiDiSans-Pro-MediumItalic.ttf",
        16 to "DiDiSans-Pro-Bold.ttf",
        32 to "DiDiSans-Pro-Bold.ttf",
        160 to "DiDiSans-Pro-BoldItalic.ttf"
    )
}
