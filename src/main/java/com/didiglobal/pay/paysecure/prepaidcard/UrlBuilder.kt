/*
 * Appends query parameters to a URL string and returns the input as it was if building fails.
 */
package com.didiglobal.pay.paysecure.prepaidcard

import android.net.Uri

/**
 * url工具类
 */
class UrlBuilder {

    companion object {

        /**
         * 解析url对其所带参数进行追加
         * @param baseUrl 基础url
         * @param params 要追加的参数
         * @return 处理后的url
         */
        fun appendParams(baseUrl: String?, params: Map<String, String>): String? {
            try {
                return baseUrl?.let {
                    val builder = Uri.parse(it).buildUpon()
                    params.forEach { (k, v) -> builder.appendQueryParameter(k, v) }
                    builder.build().toString()
                }
            } catch (ignore: Exception) {
                // ignore
            }

            // A null baseUrl returns null.
            return baseUrl
        }
    }

}
