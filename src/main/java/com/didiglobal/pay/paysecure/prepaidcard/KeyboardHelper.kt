/*
 * Focuses a view and asks for the soft keyboard after a delay.
 */
package com.didiglobal.pay.paysecure.prepaidcard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 通用工具类（与业务无关）
 */
class KeyboardHelper {

    companion object {
        /**
         * 自动弹出键盘
         * @param editText 目标View
         * @param delayMs 延迟时间（默认50ms）
         */
        fun showKeyboard(editText: View, delayMs: Long = 50) {
            editText.let { view ->
                view.postDelayed({
                    view.requestFocus()
                    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // SHOW_IMPLICIT only requests the keyboard, and the system may decline to show
                    // it.
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                }, delayMs)
            }
        }
    }
}
