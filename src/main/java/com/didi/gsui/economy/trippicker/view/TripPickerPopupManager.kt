/*
 * Holds one process-wide bargain input dialog. showFromBundle reads the dialog's arguments and a
 * pull-order blocking flag from a Bundle and shows the dialog over the top activity. Callers can
 * then ask whether it is showing or blocking, and dismiss hides it.
 */
package com.didi.gsui.economy.trippicker.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didiglobal.driver.common.ActivityStackManager

/**
 * 订单弹层管理类，单例，用于在外部控制订单弹层的显示与隐藏
 */
class TripPickerPopupManager private constructor() {
    private var currentDialog: BargainInputDialog? = null
    private var blockPullOrder: Boolean = false

    companion object {
        val instance: TripPickerPopupManager = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = TripPickerPopupManager()
    }

    /**
     * 在 Activity 上请求一个弹层显示，弹框参数从 bundle 中获取
     */
    fun showFromBundle(bundle: Bundle) {
        // Stored before the activity check, so it is set even when no dialog is shown.
        blockPullOrder = bundle.getBoolean("block_pull_order")
        // The cast throws if the entry is missing or of another type.
        val popupInfo = bundle.getSerializable("popupInfo") as NPullOrdersResponse.PopupInfo
        val activity: Activity? = ActivityStackManager.getInstance().topActivity
        // With no usable activity, nothing is shown and currentDialog keeps its previous dialog.
        if (null != activity && !activity.isFinishing && !activity.isDestroyed) {
            val context: Context = activity
            val oid = bundle.getString("oid", "")
            val token = bundle.getString("cyborgToken", "")
            val isAppThemeWithApollo = bundle.getBoolean("appThemeWithApollo", false)
            val dialog = BargainInputDialog(context, oid, token, popupInfo, isAppThemeWithApollo)
            currentDialog = dialog
            dialog.show()
        }
    }

    /**
     * The reference is kept after dismissal, so the result depends on the dialog's own isShowing.
     */
    fun isDialogShowing(): Boolean = null != currentDialog && currentDialog!!.isShowing

    fun isBlockingPullOrder(): Boolean {
        return isDialogShowing() && blockPullOrder
    }

    fun dismiss() {
        // Clears the flag even when there is no dialog to dismiss.
        blockPullOrder = false
        currentDialog?.dismiss()
    }
}
