package com.didi.payment.commonsdk.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.didi.onekeyshare.entity.SharePlatform
import java.io.File

/** Shares a text, or a page with its picture, through the system's share sheet. */
class NCommonShareManager {

    fun showSimpleStrShareWindow(activity: FragmentActivity, text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, null))
    }

    /** What became of a share, by the platform it went to. */
    interface CommonShareCallback {
        fun onComplete(platform: SharePlatform)
        fun onError(platform: SharePlatform)
        fun onCancel(platform: SharePlatform)
    }

    companion object {
        /**
         * The title, text and link, with the picture at [imagePath] (a file that the app's file
         * provider serves) when there is one. The sheet tells no choice back: a sheet that opens
         * completes the share as a system message; none to open is an error.
         */
        @JvmStatic
        fun showCommonShareWindow(activity: FragmentActivity?, title: String?, content: String?, url: String?,
                                  imagePath: String?, callback: CommonShareCallback?) {
            if (activity == null) {
                callback?.onError(SharePlatform.UNKNOWN)
                return
            }
            val text = listOf(content, url).filter { !it.isNullOrEmpty() }.joinToString("\n")
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text)
            try {
                val image = imagePath?.takeIf { it.isNotEmpty() }?.let { File(it) }?.takeIf { it.exists() }
                if (image != null) {
                    val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", image)
                    send.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                activity.startActivity(Intent.createChooser(send, title))
                callback?.onComplete(SharePlatform.SYSTEM_MESSAGE)
            } catch (e: IllegalArgumentException) {
                callback?.onError(SharePlatform.SYSTEM_MESSAGE)
            } catch (e: ActivityNotFoundException) {
                callback?.onError(SharePlatform.SYSTEM_MESSAGE)
            }
        }
    }
}
