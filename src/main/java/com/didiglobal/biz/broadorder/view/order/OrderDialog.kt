/*
 * Shows the order view as a non-cancelable dialog pinned to the bottom of the screen, full width
 * and without dimming. The content comes from OrderViewCreator in DIALOG container mode, and the
 * render type is read from a stored flag each time onCreate runs. The view's close callback simply
 * dismisses the dialog.
 */
package com.didiglobal.biz.broadorder.view.order

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.didichuxing.driver.sdk.util.KvStore
import com.didiglobal.biz.broadorder.view.BroadOrderContainerType
import com.didiglobal.biz.broadorder.view.BroadOrderRenderType

class OrderDialog(context: Context, private val bundle: Bundle?, themeResId: Int = 0) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing flag reads as false, so XML rendering is the default.
        val renderType = if (KvStore.getBoolean("app_order_info", "use_hummer_render", false)) {
            BroadOrderRenderType.HUMMER
        } else {
            BroadOrderRenderType.XML
        }
        val layoutView = OrderViewCreator.Builder()
                .setContext(context)
                .setBundle(bundle)
                .setContainerType(BroadOrderContainerType.DIALOG)
                .setRenderType(renderType)
                .setCloseCallback { state, reflashBundle ->
                    dismiss()
                }
                .build()
                .createView()
        setContentView(layoutView)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(0.0f)
            setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            setGravity(Gravity.BOTTOM)
        }
        // Back presses and outside touches cannot cancel it, so it closes only through the close
        // callback or an explicit dismiss.
        setCancelable(false)
    }
}
