/*
 * Only onLoadFailed must be implemented; the placeholder and success hooks default to no-ops.
 */
package com.didi.payment.base.utils

interface IImageLoadCallback {
    //默认占位
    fun onPlaceHold() {}

    //加载成功
    fun onLoadSuccess() {}

    //加载失败
    fun onLoadFailed()
}
