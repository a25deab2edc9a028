package com.didiglobal.driver.common.router

import android.content.Context
import android.os.Bundle

/**
 * Thin entry point that forwards every call to UriRouter, so all routing rules live in one place.
 */
object Router {

    /**
     * 打开页面
     *
     * @param context 上下文
     * @param url url
     * @param pushId 推送 ID
     */
    @JvmStatic
    fun open(context: Context, url: String?, pushId: String? = null) {
        UriRouter.open(context, url, pushId)
    }

    /**
     * 打开页面
     *
     * @param context 上下文
     * @param url url
     * @param extras 额外数据
     */
    @JvmStatic
    fun open(context: Context, url: String?, extras: Bundle? = null) {
        UriRouter.open(context, url, extras)
    }

}
