/*
 * Image button whose dispatchTouchEvent always returns false, so it never handles a touch and each
 * event is left for its parent.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageButton

/**
 * 不可以点击的
 */
class NoTouchImageButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageButton(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
