package com.didi.payment.wallet.global.wallet.view.view.home.version

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didi.payment.wallet.global.wallet.view.view.home.v3.WalletSideV3Activity

/** The wallet home of version 3: the side page, opened with the caller's source and ext (and for a result when a request code is given). */
open class V3Home : IVersion {
    override fun call(context: Context?, requestCode: Int, ext: String?, source: String?) {
        val from = context ?: return
        val intent = Intent(from, WalletSideV3Activity::class.java).putExtra("pub_source", source).putExtra("ext", ext)
        if (from is Activity && requestCode > 0) {
            from.startActivityForResult(intent, requestCode)
        } else {
            if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            from.startActivity(intent)
        }
    }
}

/** The homes of versions 1 and 2 are not in this program: they open the one home it has. */
class V1Home : V3Home()

class V2Home : V3Home()
