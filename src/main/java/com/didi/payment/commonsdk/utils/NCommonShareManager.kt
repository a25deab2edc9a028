package com.didi.payment.commonsdk.utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/** Shares a text through the system's share sheet. */
class NCommonShareManager {

    fun showSimpleStrShareWindow(activity: FragmentActivity, text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
