package com.didi.payment.wallet_ui

import android.graphics.drawable.GradientDrawable

/**
 * The app's look of the wallet's pages (a DRouter service that the app registers): the theme
 * colour, the first-level button's gradient, the second button and toast settings, the buttons'
 * corners and the edit text's layout with its cursor.
 */
interface IWalletUI {
    fun getThemeBgColor(): Int
    fun getWalletFirstLevelButtonBgStartColor(): Int
    fun getWalletFirstLevelButtonBgEndColor(): Int
    fun getWalletFirstLevelButtonBgColorOrientation(): GradientDrawable.Orientation
    fun getWalletToastConfig(): IWalletToastConfig
    fun getWalletSecondButtonConfig(): IWalletSecondButtonConfig
    fun getBigBtnCornerFraction(): Float
    fun getMidBtnCornerFraction(): Float
    fun getSmallBtnCornerFraction(): Float
    fun getEditTextLayoutWithCursorDrawable(): Int
    fun isWhiteInThemeBg(): Boolean
}
