/*
 * Turns a payment-method-change message into a floating tip. parseAndShow parses the JSON and
 * checks overlay permission, loadIconThenShow fetches the outbound icon through Glide, and
 * buildAndShow assembles a FloatingConfig and shows it. The parsed model lives in a field of the
 * singleton, and buildAndShow reads it when it runs, so it uses the latest parsed model rather
 * than the one that started the icon load.
 */
package com.didiglobal.driver.main.paymentfloat

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.didi.protobuf.model.PaymentMethodChangedModel
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager
import com.didiglobal.driverfloatingwindows.config.FloatingConfig
import com.didiglobal.kotlinext.json.JsonUtil
import com.didiglobal.kotlinext.dp

/**
 *  支付方式切换悬浮窗
 *  解析支付方式切换消息，有悬浮窗权限时展示悬浮窗
 */
class PaymentFloatManager private constructor() {

    /**
     * Written only after a successful parse; a failed parse leaves the previous model in place.
     */
    private var paymentChangedModel: PaymentMethodChangedModel? = null

    /**
     * Null, empty or unparsable content returns without showing anything; without overlay
     * permission nothing is shown either, but the model is still stored.
     */
    fun parseAndShow(content: String?) {
        if (content.isNullOrEmpty()) {
            return
        }
        val parsedModel = JsonUtil.parse(
            content,
            PaymentMethodChangedModel::class.java
        ) ?: return
        paymentChangedModel = parsedModel
        if (paymentChangedModel != null && DriverFloatViewManager.hasOverlayPermission(
                DriverApplication.getInstance()
            )
        ) {
            loadIconThenShow(paymentChangedModel!!.outIconUrl)
        }
    }

    /**
     * An empty URL skips Glide, and a failed load still shows the tip, with the default icon in
     * both cases.
     */
    private fun loadIconThenShow(iconUrl: String) {
        if (TextUtils.isEmpty(iconUrl)) {
            buildAndShow(null)
            return
        }
        // Loaded with the application context, so the request follows the application lifecycle
        // rather than an activity's, and decoded at 24 dp on each side.
        Glide.with(DriverApplication.getInstance()).asBitmap()
            .load(iconUrl)
            .override(24.dp, 24.dp)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    buildAndShow(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    buildAndShow(null)
                }
            })
    }

    private fun buildAndShow(resource: Bitmap?) {
        val floatViewManager =
            DriverFloatViewManager.getInstance(DriverApplication.getInstance())
        // 没有icon就使用默认的
        val icon = if (resource == null) BitmapFactory.decodeResource(
            DriverApplication.getInstance().resources,
            R.drawable.driver_payment_out_icon
        ) else resource
        // The !! reads expect parseAndShow to have stored a model first; back_time 5, for example,
        // becomes setCountDownMillis(5000).
        val floatingConfig: FloatingConfig = FloatingConfig.FloatingConfigBuilder()
            .setTitleText(paymentChangedModel!!.title)
            .setTrackingId(10011)
            .setContentText(paymentChangedModel!!.subtitle)
            .setTitleIcon(icon)
            .setViewType(FloatingConfig.MODE_MAX)
            .setBackgroundColor(R.color.float_view_change_point_bg)
            .setCountDownMillis(
                paymentChangedModel!!.back_time * 1000 // 秒 -> 毫秒
            ).build()
        floatViewManager.showTipsView(floatingConfig)
    }

    companion object {
        /**
         * Created eagerly with the companion; with the private constructor, getInstance is the
         * only way to reach it.
         */
        private val instance = PaymentFloatManager()

        @JvmStatic
        fun getInstance(): PaymentFloatManager {
            return instance
        }
    }
}
