/*
 * Adapts the wallet service's file-share interface onto the payment SDK's own helpers. File writes
 * and deletes go straight to FileUtil, and writes use the application context from
 * ApplicationContextProvider. The share window is shown through NCommonShareManager.
 */
package com.didi.payment.commonsdk.provider

import androidx.fragment.app.FragmentActivity
import com.didi.global.wallet.service.callback.VoidCallback
import com.didi.global.wallet.service.function.FileShareHelper
import com.didi.onekeyshare.entity.SharePlatform
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.utils.FileUtil
import com.didi.payment.commonsdk.utils.NCommonShareManager

class ShareProviderF  : FileShareHelper {
    override fun byteToFile(buf: ByteArray, fileName: String): String? {
        return FileUtil.byteToFile(buf,fileName,ApplicationContextProvider.getContext())
    }

    override fun deleteFile(filePath: String) {
        FileUtil.deleteFile(filePath)
    }

    override fun showCommonShareWindow(
        activity: FragmentActivity?,
        title: String?,
        content: String?,
        url: String?,
        imageUrl: String?,
        onComplete: VoidCallback?,
        onError: VoidCallback?,
        onCancel: VoidCallback?
    ) {
        // Each share-manager callback reports a SharePlatform, which is dropped. Each outcome only
        // fires the matching optional VoidCallback, so a null callback makes that outcome a no-op.
        NCommonShareManager.showCommonShareWindow(activity, title, content, url, imageUrl,object : NCommonShareManager.CommonShareCallback {
            override fun onComplete(platform: SharePlatform) {
                onComplete?.onCallback()
            }
            override fun onError(platform: SharePlatform) {
                onError?.onCallback()
            }
            override fun onCancel(platform: SharePlatform) {
                onCancel?.onCallback()
            }
        })
    }

}
