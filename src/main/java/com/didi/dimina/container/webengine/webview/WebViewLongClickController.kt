/*
 * Decides whether a Dimina page's WebView should block long-press, using two config values under
 * dimina_saga_enable_page_long_click. A nonzero disable_this_feature switch blocks every page.
 * Otherwise the page_info JSON is parsed into a list of PageEnableLongClickBean. The page is
 * allowed only when an entry's jsAppId equals the mini-program's app id and that entry's pageList
 * holds the page's URL path. Missing data, a failed match or any exception ends in blocking.
 */
package com.didi.dimina.container.webengine.webview

import android.text.TextUtils
import android.util.Log
import com.didi.dimina.container.DMMina
import com.didi.dimina.container.Dimina
import com.didi.dimina.container.mina.MinaUtil
import com.didi.dimina.container.page.DMPage
import com.didi.dimina.container.util.CollectionUtil
import com.didi.dimina.container.util.JSONUtil
import com.didi.dimina.container.util.LogUtil
import com.didi.dimina.container.util.UrlUtil

class WebViewLongClickController {

    companion object {
        private const val TAG = "WebViewLongClickController"
        /**
         *   页面是否允许长按事件
         *   1. @return false: 允许长按
         *   2. @return true: 禁止长按
         * */
        @JvmStatic
        fun shouldDisableLongClick(dmPage: DMPage?, dmMina: DMMina): Boolean {
            try {
                // The fallback passed in is 1, so unless config supplies 0 the feature stays off
                // and every page blocks. A value that is not a Number throws here and lands in the
                // catch.
                val disableLongClick =
                    (Dimina.getConfig().adapterConfig.configAdapter.getValue("dimina_saga_enable_page_long_click", "disable_this_feature", 1) as Number).toInt()
                if (disableLongClick != 0) {
                    LogUtil.i(TAG, "disableLongClick, dimina_saga_enable_page_long_click, disable_this_feature="+disableLongClick+", 禁止该功能,(即:default情况, 设置 禁止掉长按)")
                    return true
                }

                var pageInfo = Dimina.getConfig().adapterConfig.configAdapter.getValue("dimina_saga_enable_page_long_click", "page_info", "")
                LogUtil.i(TAG, "disableLongClick, url: ${dmPage?.url}, dimina_saga_enable_page_long_click, page_info 值是:$pageInfo")
                // A null or empty page_info means no page is allow-listed.
                if (pageInfo.isNullOrEmpty()) {
                    return true
                }

                val list: List<PageEnableLongClickBean> = JSONUtil.jsonToList(pageInfo, PageEnableLongClickBean::class.java)
                if (!CollectionUtil.isEmpty(list)) {
                    // The leading slash is dropped, so a URL path "/pages/home" becomes
                    // "pages/home" and must equal a pageList entry "pages/home" exactly.
                    var path =  UrlUtil.getPath(dmPage?.url)
                    if (path != null && path.indexOf("/") == 0) {
                        path = path.substring(1, path.length)
                    }
                    LogUtil.i(TAG, "路径信息: url:${dmPage?.url}, path:$path")
                    if (path == null) {
                        return true
                    }
                    val jsAppId = MinaUtil.getAppId(dmMina)
                    for (item in list) {
                        if (TextUtils.equals(jsAppId, item.jsAppId)) {
                            // A matching entry with a null pageList throws here, and the catch
                            // then makes the method return true.
                            for (pageName in item.pageList!!) {
                                if (TextUtils.equals(path, pageName)) {
                                    return false
                                }
                            }
                        }
                    }
                }

            } catch (exception: Exception) {
                LogUtil.e(TAG, "判断页面长按, 发生异常, ${Log.getStackTraceString(exception)}")
                exception.printStackTrace()
            }
            // Reached on an empty list, no match or an exception, so blocking is the default
            // result.
            return true
        }
    }
}
