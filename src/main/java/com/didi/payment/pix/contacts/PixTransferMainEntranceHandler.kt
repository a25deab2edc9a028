/*
 * Handles a route request by opening the Pix transfer entrance screen from the current activity.
 * The target is the class registered under /pix_transfer in DiffManager, or
 * PixTransferMainEntranceActivity when no group or target class is found. request.a() is copied
 * into the intent's extras before the activity is started.
 */
package com.didi.payment.pix.contacts

import android.content.Intent
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.payment.wallet_ui.getCurActivity
import com.pribeno.diff_base.DiffManager

@Suppress("unused")
class PixTransferMainEntranceHandler : c {
    override fun handle(request: i, result: j) {

        val diffManager = DiffManager

        val jump2Class =
            diffManager.groups?.get("/pix_transfer")?.getTargetClass() ?: PixTransferMainEntranceActivity::class.java

        val curActivity = request.d().getCurActivity() ?: return
        val intent = Intent(
            curActivity,
            jump2Class
        )
        intent.putExtras(request.a())

        // When getCurActivity returns null, no intent is built and nothing is started.
        curActivity.startActivity(intent)
    }

}
