/*
 * An edit text that closes the soft keyboard and drops focus when it is set to GONE or when back
 * is released. Hiding while focused is deferred: the keyboard is closed at once, and 200 ms later
 * focus is cleared and the view really becomes GONE.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.didiglobal.ui.text.GlobalEditText

/**
 * 星级评价页面专用的 EditText，处理键盘显示/隐藏逻辑。
 *
 * 功能特性：
 * 1. 控制焦点获取：当 View 隐藏时自动隐藏键盘，当 View 显示时允许获取焦点
 * 2. 监听返回键：拦截返回按键，关闭键盘并清除焦点
 */
class StarEvaluationEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : GlobalEditText(context, attrs, defStyle) {

    /**
     * 监听 View 的可见性变化。
     *
     * 处理逻辑：
     * - 显示时：允许获取焦点，调用父类方法
     * - 隐藏时：若当前有焦点，立即禁用焦点并隐藏键盘，延迟清除焦点后再实际隐藏
     *
     * @param visibility 新的可见性状态
     */
    override fun setVisibility(visibility: Int) {
        // INVISIBLE counts as showing here; only GONE takes the keyboard-closing path.
        if (visibility != View.GONE) {
            // 显示时：重新设置可获取焦点
            isFocusableInTouchMode = true
            super.setVisibility(visibility)
        } else {
            // 隐藏时：如果当前有焦点，需要先处理键盘关闭
            if (isFocused) {
                // Stays false until a later non-GONE call sets it back, so the field cannot take
                // focus by touch during the delay.
                isFocusableInTouchMode = false
                // The nullable cast means a missing service simply skips the hide call.
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(windowToken, 0)
                // The posted action always applies GONE, even if a VISIBLE call arrives within the
                // 200 ms.
                postDelayed({
                    clearFocus()
                    super.setVisibility(visibility)
                }, 200)
            } else {
                super.setVisibility(visibility)
            }
        }
    }

    /**
     * 拦截键盘事件，处理返回键。
     *
     * 功能：
     * 1. 当用户按下返回键时，关闭键盘
     * 2. 延迟 200ms 清除焦点
     *
     * @param keyCode 键码
     * @param event 键盘事件
     * @return 是否消费了该事件
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // 监听返回键，取消输入并且取消焦点
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(windowToken, 0)
            postDelayed({
                clearFocus()
            }, 200)
            // The result of the superclass call is discarded.
            super.onKeyPreIme(keyCode, event)
            // Returning false leaves the back key unconsumed, so it continues through normal
            // dispatch.
            return false
        }
        // Other keys, and back on ACTION_DOWN, get the default handling.
        return super.onKeyPreIme(keyCode, event)
    }
}
