/*
 * Shows a toast with a custom layout that holds a text line and an optional success or failure
 * icon, anchored at the bottom center. displayToast builds a new instance, fills its views, picks
 * the icon and the night-mode background, and calls show. show skips display when the context is a
 * finishing Activity. On API 25 and below it first uses reflection on Toast's internal TN object
 * to wrap its message handling, or failing that its show runnable, so exceptions thrown there are
 * caught and dropped. getFieldValue2 and setFieldValue look a field up on the object's class, then
 * on its direct superclass, and log each failed step.
 */
package com.didiglobal.ui.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.didiglobal.driver.au.R
import com.didichuxing.driver.sdk.log.DriverLogger
import java.lang.reflect.Field

class CustomToast private constructor(private val context: Context?) : Toast(context) {
    private val toastView: View =
        LayoutInflater.from(context).inflate(R.layout.gdui_toast_layout, null)
    private val containerView: View = toastView.findViewById(R.id.gdui_toast_layout)
    private val textView: TextView = toastView.findViewById(R.id.toast_text)
    private val iconView: ImageView = toastView.findViewById(R.id.toast_icon)

    /**
     * The inflated layout replaces the default toast view; the duration and gravity set here are
     * defaults that displayToast may change.
     */
    init {
        setView(toastView)
        duration = LENGTH_SHORT
        setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    override fun show() {
        val activity = context
        if (activity is Activity && activity.isFinishing) {
            return
        }
        // Because of the finally block, super.show runs on every path through the try, including
        // the early return on newer APIs and any failed reflection step.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                return
            }

            // API 25 及以下：替换 TN 的 mHandler 回调，吞掉显示时抛出的异常
            val mTN: Any = getFieldValue2(this, "mTN") ?: return

            val mHandler: Any? = getFieldValue2(mTN, "mHandler")
            if (mHandler is Handler) {
                // The callback wraps the handler itself; since it returns true,
                // Handler.dispatchMessage stops there, and handleMessage runs only inside the
                // callback's try.
                var replaceOk: Boolean = setFieldValue(mHandler, "mCallback", SafeHandlerCallback(mHandler))
                // If mHandler is missing, is not a Handler, or its callback could not be written,
                // the code falls back to wrapping mShow.
                if (replaceOk) return
            }
            // 反射失败，尝试替换mShow方法
            val mShow: Any? = getFieldValue2(mTN, "mShow")
            if (mShow is Runnable) {
                setFieldValue(mTN, "mShow", SafeRunnable(mShow))
            }
        } finally {
            super.show()
        }
    }


    /**
     * Returns the named field's value from obj's class or its direct superclass, or null when
     * neither declares it or the read fails; each failed lookup or read is logged rather than
     * thrown.
     */
    private fun getFieldValue2(obj: Any, name: String?): Any? {
        var field: Field? = null
        try {
            field = obj.javaClass.getDeclaredField(name)
        } catch (e: Throwable) {
            DriverLogger.getInstance().logFile("getFieldValue()>> getClass().getDeclaredField")
        }
        if (field == null) {
            try {
                val superField: Field? = obj.javaClass.getSuperclass()?.getDeclaredField(name)
                field = superField
            } catch (e: Throwable) {
                DriverLogger.getInstance()
                    .logFile("getFieldValue >> getClass().getSuperclass().getDeclaredField");
            }
        }
        var value: Any? = null
        if (field != null) {
            try {
                field.setAccessible(true)
                return field.get(obj)
            } catch (e: Throwable) {
                DriverLogger.getInstance().logFile("getFieldValue >> field.get() ")

            }
        }
        return value
    }

    /**
     * Finds the field the same way as getFieldValue2 and writes value into it, returning true only
     * when the write succeeds.
     */
    private fun setFieldValue(obj: Any, name: String?, value: Any?): Boolean {
        var field: Field? = null
        try {
            field = obj.javaClass.getDeclaredField(name)
        } catch (e: Throwable) {
            DriverLogger.getInstance().logFile("setFieldValue >> getClass().getDeclaredField(name)")
        }
        if (field == null) {
            try {
                val superField: Field? = obj.javaClass.getSuperclass()?.getDeclaredField(name)
                field = superField
            } catch (e: Throwable) {
                DriverLogger.getInstance()
                    .logFile("setFieldValue >> getClass().getSuperclass().getDeclaredField(name)");
            }
        }
        if (field != null) {
            try {
                field.setAccessible(true)
                field.set(obj, value)
                return true
            } catch (e: Throwable) {
                DriverLogger.getInstance()
                    .logFile("setFieldValue >> getClass().getSuperclass().getDeclaredField(name)");
            }
        }
        return false
    }


    private class SafeHandlerCallback(private val handler: Handler) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            try {
                handler.handleMessage(msg)
            } catch (e: Throwable) {
            }
            // Returning true marks every message as handled, even one whose handling threw.
            return true
        }

    }

    private class SafeRunnable(private val runnable: Runnable) : Runnable {
        override fun run() {
            try {
                runnable.run()
            } catch (e: Throwable) {
            }
        }
    }

    companion object {
        /**
         * dur is passed on as shortTime, which picks the icon (1 success, 2 failure, otherwise
         * none), so the toast keeps LENGTH_SHORT.
         */
        @JvmStatic
        fun makeToast(context: Context, msg: String, dur: Int) {
            displayToast(context, msg, dur)
        }

        /**
         * shortTime selects the icon, isNightMode switches to the dark icon and background, and
         * longTime switches to LENGTH_LONG; each call creates a new toast.
         */
        fun displayToast(context: Context, message: String, shortTime: Int = 0, isNightMode: Boolean = false, longTime: Boolean = false) {
            val toast = CustomToast(context)

            if(longTime){
                toast.setDuration(Toast.LENGTH_LONG)
            }

            toast.textView.text = message

            when (shortTime) {
                1 -> {
                    toast.iconView.visibility = View.VISIBLE
                    if(isNightMode){
                        toast.iconView.setImageResource(R.drawable.gdui_toast_success_icon_dark)
                    }else{
                        toast.iconView.setImageResource(R.drawable.gdui_toast_success_icon)
                    }
                }
                2 -> {
                    toast.iconView.visibility = View.VISIBLE
                    if(isNightMode){
                        toast.iconView.setImageResource(R.drawable.gdui_toast_failure_icon_dark)
                    }else{
                        toast.iconView.setImageResource(R.drawable.gdui_toast_failure_icon)
                    }
                }
                else -> {
                    toast.iconView.visibility = View.GONE
                }
            }

            // Without night mode the background stays as the layout defines it.
            if (isNightMode) {
                toast.containerView.setBackgroundResource(R.drawable.gdui_toast_bg_dark)
            }

            toast.show()
        }
    }
}
