package com.didi.payment.commonsdk.spi

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.didi.payment.commonsdk.net.JumioCreateResultResp

/** The identity document check that an app may offer the wallet (a DRouter service; [JumioService] finds it). */
interface JumioServiceProvider {
    fun isSupportedPlatform(ctx: Activity): Boolean
    fun checkPermissions(ctx: Activity): Boolean
    fun showDialog(activity: FragmentActivity, listener: JumioDialogListener?)
    fun startDDCustomActivity(activity: Activity, data: JumioCreateResultResp.Data?)
}
