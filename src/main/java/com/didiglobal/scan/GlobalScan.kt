/*
 * Starts GlobalScanActivity, passing the entry point, user type and manual input items as intent
 * extras. parseFrom turns a stored string back into a ScanFrom value.
 */
package com.didiglobal.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didiglobal.scan.data.ManualInputInfo
import com.didiglobal.scan.data.ManualInputInfoItem
import com.didiglobal.scan.view.activity.GlobalScanActivity

object GlobalScan {
    enum class ScanFrom(val from:String) {
        INDEX("index"),
        SIDEBAR("sidebar"),
        WALLET("wallet")
    }

    /**
     * Matching is exact and case sensitive, so an unknown string such as "Wallet" falls back to
     * INDEX.
     */
    fun parseFrom(fromStr:String):ScanFrom {
        with(fromStr) {
            return when {
                equals(ScanFrom.INDEX.from) -> ScanFrom.INDEX
                equals(ScanFrom.SIDEBAR.from) -> ScanFrom.SIDEBAR
                equals(ScanFrom.WALLET.from) -> ScanFrom.WALLET
                else -> ScanFrom.INDEX
            }
        }
    }

    fun launch(from: ScanFrom, context: Context, userType:Int, list:List<ManualInputInfoItem>?) {
        val i = Intent(context, GlobalScanActivity::class.java).apply {
            putExtra("key_from",from.from)
            putExtra("key_usertype",userType)
            // A ManualInputInfo is always attached, so the key_input_info extra exists even when
            // list is null.
            var mInfo = ManualInputInfo()
            list?.let {
                mInfo.items.addAll(list)
            }
            putExtra("key_input_info", mInfo)
        }

        //非Activity context无法直接打开Activity，需额外添加flag
        if (context !is Activity) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(i)
    }
}
