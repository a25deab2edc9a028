/*
 * Supplies the DiffToast styling hook: each toast passed in gets a custom inflated layout as its
 * view, is centred with zero offset, and the same instance is returned.
 */
package com.didi.payment.diff_driver

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.didiglobal.driver.au.R
import com.pribeno.diff_base.api.DiffToast

class DriverToast : DiffToast() {

    /**
     * @param context
     * @param toast   要初始化的Toast
     * @return 初始化配置后的Toast
     */
    override fun configToast(context: Context, toast: Toast): Toast {
        toast.view = LayoutInflater.from(context)
            .inflate(R.layout.w_common_toast_new, null)
        toast.setGravity(Gravity.CENTER, 0, 0)
        return toast
    }

}
