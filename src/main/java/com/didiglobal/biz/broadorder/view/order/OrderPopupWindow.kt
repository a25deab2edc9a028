/*
 * Builds and immediately shows, from its constructor, a full-width popup at the bottom of the
 * screen that holds the order view in WINDOW container mode. It uses a system overlay window type,
 * so it can appear without any activity window. Creating an instance is what displays it, and any
 * failure while adding the window propagates out of the constructor.
 */
package com.didiglobal.biz.broadorder.view.order

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.widget.PopupWindowCompat
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.util.KvStore
import com.didiglobal.biz.broadorder.view.BroadOrderContainerType
import com.didiglobal.biz.broadorder.view.BroadOrderRenderType

class OrderPopupWindow(context: Context, bundle: Bundle?) : PopupWindow(context) {

    init {
        val renderType = if (KvStore.getBoolean("app_order_info", "use_hummer_render", false)) {
            BroadOrderRenderType.HUMMER
        } else {
            BroadOrderRenderType.XML
        }
        val layoutView = OrderViewCreator.Builder()
                .setContext(context)
                .setBundle(bundle)
                .setContainerType(BroadOrderContainerType.WINDOW)
                .setRenderType(renderType)
                .setCloseCallback { state, reflashBundle ->
                    dismiss()
                }
                .build()
                .createView()
        contentView = layoutView

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Non-focusable, so key and input focus stay with whatever is underneath.
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val windowSystemType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // The type must be set before showAtLocation, because it is applied when the window is
        // added.
        PopupWindowCompat.setWindowLayoutType(this, windowSystemType)
        // The anchor FrameLayout is never attached and so supplies no window token; the overlay
        // type is what lets the window be added anyway.
        showAtLocation(FrameLayout(DriverApplication.getInstance()), Gravity.BOTTOM, 0, 0)
    }
}
