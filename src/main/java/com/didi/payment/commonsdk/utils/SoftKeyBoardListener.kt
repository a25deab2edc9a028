/*
 * Detects soft keyboard show and hide by watching the activity window's visible height on each
 * global layout pass. init registers the listener on the decor view. The first pass records a
 * baseline height, and later passes compare against it. A drop of more than 200 pixels counts as
 * shown and a rise of more than 200 as hidden. Both notify the interface listener and the height
 * lambdas, then move the baseline.
 */
package com.didi.payment.commonsdk.utils

import android.app.Activity
import android.graphics.Rect

class SoftKeyBoardListener(val activity: Activity) {


    private var rootViewVisibleHeight = 0 //纪录根视图的显示高度
    private var onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener? = null
    var onKeyboardShown: ((Int) -> Unit)? = null
    var onKeyboardHidden: ((Int) -> Unit)? = null

    /**
     * Tracking starts only after this is called, and each call adds another layout listener.
     */
    fun init() {
        //获取decorView
        val contentView = activity.window.decorView
        //获取视图树
        val viewTreeObserver = contentView.viewTreeObserver

        //View树中全局布局发生改变或者View树中的某个View的可视状态发送改变时调用
        viewTreeObserver.addOnGlobalLayoutListener {
            // 获取当前根视图在屏幕上显示的大小
            val r = Rect()
            contentView.getWindowVisibleDisplayFrame(r)
            //可见高度
            val visibleHeight = r.height()

            if (rootViewVisibleHeight == 0) {
                //初始高度
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }

            //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
            if (rootViewVisibleHeight == visibleHeight) {
                return@addOnGlobalLayoutListener
            }

            //根视图显示高度变小超过200以后，可以看作软键盘显示了
            if (rootViewVisibleHeight - visibleHeight > 200) {
                onSoftKeyBoardChangeListener?.keyBoardShow()
                onKeyboardShown?.invoke(rootViewVisibleHeight - visibleHeight)
                // The baseline moves to the new height, so a change from 1800 to 1000 reports 800,
                // and the next hide is measured from 1000.
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }

            //根视图显示高度变大超过200以后，可以看作软键盘隐藏了
            if (visibleHeight - rootViewVisibleHeight > 200) {
                onSoftKeyBoardChangeListener?.keyBoardHide()
                onKeyboardHidden?.invoke(visibleHeight - rootViewVisibleHeight)
                rootViewVisibleHeight = visibleHeight
                return@addOnGlobalLayoutListener
            }
        }
    }

    fun setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener: OnSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow()
        fun keyBoardHide()
    }

    /**
     * Only the interface listener is dropped; the lambdas and the layout listener stay in place.
     */
    fun clear() {
        onSoftKeyBoardChangeListener = null
    }

}
