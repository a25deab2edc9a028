/*
 * Captures the full scrolled height of a web view as one bitmap and saves it to the photo album
 * for a JS bridge call. saveLongScreenShot logs an event and stores the activity, callback and web
 * view in fields. It then draws and saves at once if write permission is held, or asks for
 * permission first. The stored fields let the deferred permission callbacks reach the same view
 * later. The JS callback receives a JSON object whose result is 0 for a saved image and 1 for
 * denied permission or a failed save.
 */
package com.didi.payment.commonsdk.spi

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import com.didi.commoninterfacelib.permission.PermissionUtils
import com.didi.onehybrid.bridge.JsCallback
import com.didi.onehybrid.container.FusionWebView
import com.didi.payment.base.systemAdapter.TiramisuAdapter
import com.didi.payment.base.utils.ktx.requestPermissions
import com.didi.payment.base.web.WebLongScreenShotService
import com.didi.payment.commonsdk.utils.KycOmega
import com.didi.payment.commonsdk.utils.saveToAlbum
import com.didi.payment.commonsdk.widget.WalletToastNew
import com.didiglobal.driver.au.R
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebLongScreenShotServiceImpl : WebLongScreenShotService {
    private var mWebView: FusionWebView? = null
    private var activity: FragmentActivity? = null
    private var params: JSONObject? = null
    private var callback: JsCallback? = null

    override fun saveLongScreenShot(
        activity: FragmentActivity?,
        params: JSONObject?,
        callback: JsCallback?,
        webview: FusionWebView?
    ) {
        KycOmega.trackEvent("fin_phone_number_ck")//统计长截图信息
        // A missing activity, web view or callback ends the call before anything is stored, so the
        // JS side gets no result at all.
        if (activity == null || webview == null || callback == null) return
        initParams(activity, params, callback, webview)
        if (PermissionUtils.hasPermission(activity, TiramisuAdapter().getWritePermissionName())) {
            saveBitmapToGallery(drawBitmapView())
        } else {
            activity.requestPermissions(
                TiramisuAdapter().getWritePermissionName(), {
                callback.onCallBack(callbackResult(1))
                WalletToastNew.showFailedMsg(
                    activity,
                    activity.getString(R.string.Fintech_Payment_issues_dzBA_Yupp)
                )
            },
                { saveBitmapToGallery(drawBitmapView()) })
        }

    }

    private fun initParams(
        activity: FragmentActivity,
        params: JSONObject?,
        callback: JsCallback?,
        webview: FusionWebView?
    ) {
        this.activity = activity
        this.params = params
        this.callback = callback
        mWebView = webview
    }

    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        if (bitmap == null) return
        // "HH" is a 24-hour clock, so captures twelve hours apart get different file names.
        val format = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(Date())
        val kEYSTORE_NAME = "screenshot-"
        val kEYSTORE_TYPE_JPG = ".jpeg"
        val fileName: String = kEYSTORE_NAME + format + kEYSTORE_TYPE_JPG
        val savedUri = bitmap.saveToAlbum(activity, fileName)
        val currentActivity = activity
        // Both branches need a live activity; if it is null, no callback or toast is sent.
        if (savedUri != null && currentActivity != null) {
            callback?.onCallBack(callbackResult(0))
            WalletToastNew.showSuccessMsg(
                currentActivity,
                activity?.getString(R.string.Fintech_Payment_issues_Qban_vqdM)
            )
        } else if (savedUri == null && currentActivity != null) {
            callback?.onCallBack(callbackResult(1))

            WalletToastNew.showFailedMsg(
                currentActivity,
                activity?.getString(R.string.Fintech_Payment_issues_dzBA_Yupp)
            )
        }

    }

    @SuppressLint("WrongConstant")
    private fun drawBitmapView(): Bitmap? {
        if (mWebView == null) return null
        val scale: Float = mWebView!!.scale
        val width: Int = mWebView!!.width
        // Height is the content height scaled to pixels and rounded to the nearest whole number.
        // For example, contentHeight 2000 at scale 1.5 gives 3000.5, which is truncated to 3000.
        // RGB_565 uses two bytes per pixel, so a 1080 by 3000 capture needs about 6.5 MB.
        val height = (mWebView!!.contentHeight * scale + 0.5).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        mWebView?.draw(canvas)
        return bitmap
    }

    internal fun callbackResult(result: Int): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("result", result)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }
}
